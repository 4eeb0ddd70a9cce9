package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import static stubserver.State.o;

/**
 * Stand-in backend handlers for recharge: phone credit and mobile data by number, QQ coins and
 * game cards. A recharge order is a virtual order (type 1); paid from the credit wallet with the
 * pay password it completes at once, paid in cash it waits at the cashier (and stays unpaid).
 */
final class RechargeApi {

    private RechargeApi() {
    }

    static void register(StubServer s, final State st) {
        final Catalogue cat = st.catalogue;

        // Products for a number: source, phone number, type. Without a (known) number the grid
        // comes without operator, so nothing can be ordered from it.
        s.on("getChargeGrid", "source,mobile,type", r -> {
            String mobile = r.str("mobile").replace(" ", "");
            JSONObject recharge = cat.obj("recharge");
            String operator = "";
            if (mobile.matches("1\\d{10}")) {
                operator = operator(cat, mobile);
            }
            JSONObject grid = o("merchant", operator, "document", recharge.getString("document"),
                    "bill", entries(recharge.getJSONArray("bill"), operator, mobile, 1),
                    "flow", entries(recharge.getJSONArray("flow"), operator, mobile, 2),
                    "jumpDTO", o("jumpType", 0, "jumpUri", "", "androidImage", "", "groupParchaseEntry", 0), "flag", 1);
            if (mobile.matches("1\\d{10}") && operator.isEmpty()) {
                throw new ApiError(606, "暂不支持该号码充值", grid);
            }
            return grid;
        });

        // Order for phone credit or data: campaign id, phone number, product id, campaign flag.
        s.on("buyNow", "campaignId,mobile,commodityId,campaign", r -> {
            State.User u = r.user();
            String mobile = r.need("mobile", "请输入手机号").replace(" ", "");
            if (!mobile.matches("1\\d{10}")) {
                throw new ApiError(400, "手机号不合法");
            }
            String operator = operator(cat, mobile);
            if (operator.isEmpty()) {
                throw new ApiError(606, "暂不支持该号码充值");
            }
            JSONObject product = product(cat, r.str("commodityId"));
            if (product == null) {
                throw new ApiError(400, "商品不存在");
            }
            BigDecimal price = State.money(product.get("price"));
            BigDecimal discount = BigDecimal.ZERO.setScale(2);
            if (r.bool("campaign") && product.get("campaignPrice") != null && product.getString("campaignid").equals(r.str("campaignId"))) {
                discount = price.subtract(State.money(product.get("campaignPrice")));
            }
            JSONObject order = virtualOrder(st, u, product.getString("commodityName"), "/img/recharge-" + product.getString("commodityId") + ".png",
                    mobile, operator, price, discount);
            return xuni(st, u, order);
        });

        // Credit-wallet payment of a recharge order: ticket, type, order id, pay password.
        s.on("getWeChatPayParams", "ticket,payType,orderId,payPassword", r -> {
            State.User u = r.user();
            return pay(st, u, OrderApi.order(u, r.str("orderId")), r.str("payPassword"));
        });

        s.on("weChatPay", "orderId,payPassword", r -> {
            State.User u = r.user();
            return pay(st, u, OrderApi.order(u, r.str("orderId")), r.str("payPassword"));
        });

        // ---- QQ coins and games ----

        s.on("getDefaultQq", "type=gameId", r -> gameBean(st, r.userOrNull(), game(cat, r.str("gameId", "4"))));
        s.on("getGameQqCommodities", "gameId", r -> gameBean(st, r.userOrNull(), game(cat, r.str("gameId"))));

        // The Tencent products (QQ coins, membership) the QQ page can switch between.
        s.on("getGameQqProducts", "type", r -> {
            JSONArray list = new JSONArray();
            for (Object o : cat.list("games")) {
                JSONObject g = (JSONObject) o;
                if (g.getBooleanValue("tencent")) {
                    list.add(o("gameId", g.getString("gameId"), "gameName", g.getString("gameName")));
                }
            }
            return list;
        });

        s.on("getGameCardProducts", "type", r -> gameCards(cat, ""));
        s.on("searchGameQqProducts", "name", r -> gameCards(cat, r.str("name").trim()));

        // QQ / game order: account, its confirmation, product id, contact phone, remark (the game's
        // area/server, needed where the game has them).
        s.on("createVirtualGameqqOrder", "account,accountConfirm,commodityId,mobile,remark", r -> {
            State.User u = r.user();
            String account = r.need("account", "请输入充值账号");
            JSONObject game = null;
            JSONObject product = null;
            for (Object o : cat.list("games")) {
                JSONObject g = (JSONObject) o;
                for (Object p : g.getJSONArray("products")) {
                    if (((JSONObject) p).getString("commodityId").equals(r.str("commodityId"))) {
                        game = g;
                        product = (JSONObject) p;
                    }
                }
            }
            if (product == null) {
                throw new ApiError(400, "商品不存在");
            }
            String area = r.str("remark").trim();
            JSONArray areas = game.getJSONArray("areaServer");
            if (!areas.isEmpty() && !areas.contains(area)) {
                throw new ApiError(400, "请选择游戏区服");
            }
            u.rechargeAccounts.remove(account);
            u.rechargeAccounts.add(0, account);
            JSONObject order = virtualOrder(st, u, game.getString("gameName") + " " + product.getString("commodityName")
                            + (area.isEmpty() ? "" : "（" + area + "）"),
                    "/img/game-" + game.getString("gameId") + ".png", account, game.getString("gameName"),
                    State.money(product.getString("salePrice")), BigDecimal.ZERO.setScale(2));
            order.put("remark", area);
            return xuni(st, u, order);
        });

        // Pays a QQ / game order from the wallet: order id, pay password, points.
        s.on("submitVirtualGameqqOrder", "orderId,payPassword,points", r -> {
            State.User u = r.user();
            return pay(st, u, OrderApi.order(u, r.str("orderId")), r.str("payPassword"));
        });
    }

    /** A virtual order for a product id (phone credit, data or game product) and the number / account to top up. */
    static JSONObject createVirtual(State st, State.User u, String productId, String account) throws ApiError {
        Catalogue cat = st.catalogue;
        JSONObject product = product(cat, productId);
        if (product != null) {
            String mobile = account.replace(" ", "");
            String operator = mobile.matches("1\\d{10}") ? operator(cat, mobile) : "";
            if (operator.isEmpty()) {
                throw new ApiError(400, "手机号不合法");
            }
            return xuni(st, u, virtualOrder(st, u, product.getString("commodityName"), "/img/recharge-" + productId + ".png",
                    mobile, operator, State.money(product.get("price")), BigDecimal.ZERO.setScale(2)));
        }
        for (Object o : cat.list("games")) {
            JSONObject g = (JSONObject) o;
            for (Object p : g.getJSONArray("products")) {
                JSONObject gp = (JSONObject) p;
                if (gp.getString("commodityId").equals(productId)) {
                    if (account.trim().isEmpty()) {
                        throw new ApiError(400, "请输入充值账号");
                    }
                    return xuni(st, u, virtualOrder(st, u, g.getString("gameName") + " " + gp.getString("commodityName"),
                            "/img/game-" + g.getString("gameId") + ".png", account.trim(), g.getString("gameName"),
                            State.money(gp.getString("salePrice")), BigDecimal.ZERO.setScale(2)));
                }
            }
        }
        throw new ApiError(400, "商品不存在");
    }

    private static String operator(Catalogue cat, String mobile) {
        for (Object o : cat.obj("recharge").getJSONArray("operators")) {
            JSONObject op = (JSONObject) o;
            if (op.getJSONArray("prefixes").contains(mobile.substring(0, 3))) {
                return op.getString("name");
            }
        }
        return "";
    }

    private static JSONArray entries(JSONArray products, String operator, String mobile, int type) {
        JSONArray list = new JSONArray();
        for (Object o : products) {
            JSONObject p = (JSONObject) o;
            boolean campaign = p.get("campaignPrice") != null;
            BigDecimal price = State.money(campaign ? p.get("campaignPrice") : p.get("price"));
            list.add(o("commodityName", p.getString("commodityName"), "denominationPrice", p.getString("denomination"),
                    "isPhoneLegal", !operator.isEmpty(), "operatorCompany", operator, "commodityId", p.getString("commodityId"),
                    "campaign", campaign, "campaignid", campaign ? p.getString("campaignid") : "",
                    "documents", campaign ? "活动价¥" + price.toPlainString() : "", "price", price.doubleValue(), "type", 0, "jumpDTO", null));
        }
        return list;
    }

    private static JSONObject product(Catalogue cat, String id) {
        JSONObject recharge = cat.obj("recharge");
        for (String k : new String[]{"bill", "flow"}) {
            for (Object o : recharge.getJSONArray(k)) {
                if (((JSONObject) o).getString("commodityId").equals(id)) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private static JSONObject game(Catalogue cat, String id) throws ApiError {
        for (Object o : cat.list("games")) {
            if (((JSONObject) o).getString("gameId").equals(id.trim())) {
                return (JSONObject) o;
            }
        }
        throw new ApiError(400, "游戏不存在");
    }

    private static JSONObject gameBean(State st, State.User u, JSONObject g) {
        JSONArray list = new JSONArray();
        for (Object o : g.getJSONArray("products")) {
            JSONObject p = (JSONObject) o;
            list.add(o("commodityId", p.getString("commodityId"), "commodityName", p.getString("commodityName"),
                    "salePrice", p.getString("salePrice"), "selectable", true));
        }
        return o("gameId", g.getString("gameId"), "gameName", g.getString("gameName"), "accountText", g.getString("accountText"),
                "areaServer", g.getJSONArray("areaServer"), "gameList", list);
    }

    private static JSONArray gameCards(Catalogue cat, String name) {
        JSONArray list = new JSONArray();
        for (Object o : cat.list("games")) {
            JSONObject g = (JSONObject) o;
            if (!g.getBooleanValue("tencent") && (name.isEmpty() || g.getString("gameName").contains(name))) {
                list.add(o("gameId", g.getString("gameId"), "gameKey", g.getString("gameKey"), "gameName", g.getString("gameName"),
                        "hot", g.getString("hot"), "gemeNum", String.valueOf(g.getJSONArray("products").size())));
            }
        }
        return list;
    }

    /** A new virtual order waiting for payment; the wallet pays what its credit covers. */
    private static JSONObject virtualOrder(State st, State.User u, String desc, String image, String account, String operator,
                                           BigDecimal price, BigDecimal discount) {
        JSONObject order = o("orderId", st.nextId(), "orderType", OrderApi.TYPE_VIRTUAL, "status", OrderApi.UNPAID,
                "createTime", System.currentTimeMillis(), "items", new JSONArray(), "couponId", "", "events", new JSONArray(),
                "commodityDesc", desc, "imageUrl", image, "rechargeMobile", account, "operator", operator,
                "buyerName", "", "mobile", u.mobile, "address", "", "addressId", "");
        order.put("orderCode", "CZ" + State.date(System.currentTimeMillis(), "yyyyMMdd") + order.getString("orderId"));
        BigDecimal total = price.subtract(discount).max(BigDecimal.ZERO).setScale(2);
        BigDecimal vcard = total.min(u.availableCredit()).setScale(2);
        order.put("commoditySum", price);
        order.put("freight", BigDecimal.ZERO.setScale(2));
        order.put("discount", discount);
        order.put("total", total);
        order.put("vcardAmt", vcard);
        order.put("cashAmt", total.subtract(vcard).setScale(2));
        OrderApi.event(order, "订单已提交");
        u.orders.add(0, order);
        return order;
    }

    private static JSONObject xuni(State st, State.User u, JSONObject order) {
        JSONObject confirm = OrderApi.confirmBean(u, order);
        return o("orderId", order.getString("orderId"), "commodityDesc", order.getString("commodityDesc"), "imageUrl", order.getString("imageUrl"),
                "operatorCompany", order.getString("operator"), "rechargeMobile", order.getString("rechargeMobile"),
                "price", order.get("commoditySum"), "discount", order.get("discount"), "totalPrice", order.get("total"),
                "balance", u.availableCredit(), "payTypeDesc", OrderApi.payType(order) == 1 ? "额度支付" : OrderApi.payType(order) == 2 ? "现金支付" : "额度+现金支付",
                "ruleDesc", "充值成功后不支持退款", "vcardStatus", u.cardStatus == 1 ? 1 : 0,
                "vcardStatusDesc", u.cardStatus == 1 ? "" : "未开通信用钱包", "orderRespDTO", confirm);
    }

    /** Pays a virtual order from the credit wallet with the pay password; the recharge completes. */
    static JSONObject pay(State st, State.User u, JSONObject order, String payPassword) throws ApiError {
        OrderApi.expire(st, u, order);
        if (order.getIntValue("status") != OrderApi.UNPAID) {
            throw new ApiError(461, "订单状态已变更，请到订单列表查看");
        }
        if (order.getBigDecimal("cashAmt").signum() > 0) {
            throw new ApiError(400, "钱包额度不足，请使用现金支付");
        }
        OrderApi.checkPayPassword(u, payPassword);
        u.usedCredit = u.usedCredit.add(order.getBigDecimal("vcardAmt"));
        order.put("creditTaken", true);
        order.put("status", OrderApi.DONE);
        order.put("paidTime", System.currentTimeMillis());
        OrderApi.event(order, "充值成功");
        st.message(u, "order", "充值成功", order.getString("commodityDesc") + "已充值到" + order.getString("rechargeMobile") + "。")
                .put("orderId", order.getString("orderId"));
        JSONObject p = OrderApi.payParams(st, "V" + order.getString("orderId"), order.getBigDecimal("total"), order.getString("orderId"));
        p.put("orderType", String.valueOf(OrderApi.TYPE_VIRTUAL));
        p.put("payType", 1);
        p.put("stmt", order.getString("commodityDesc") + "已充值到" + order.getString("rechargeMobile"));
        return p;
    }
}
