package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.State.o;

/**
 * Stand-in backend handlers for the cart, orders (create, verify, confirm with the pay password,
 * cash payment, cancel, lists, details, logistics), coupons and the flash-sale order. Cash
 * payment goes through Alipay or WeChat, which never complete here, so such orders stay unpaid.
 * A paid order ships a short time after payment (State.shipSeconds), when it is next read.
 */
final class OrderApi {

    private OrderApi() {
    }

    static final int DRAFT = 1;
    static final int UNPAID = 3;
    static final int PAID = 6;
    static final int SHIPPED = 7;
    static final int DONE = 8;
    static final int CANCELLED = 9;

    static final int TYPE_GOODS = 0;
    static final int TYPE_VIRTUAL = 1;
    /** Goods bought as a group buy (every item's SPU listed under "groupBuySpus" in the catalogue). */
    static final int TYPE_GROUP = 15;

    private static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);

    static void register(StubServer s, final State st) {

        // ---- cart: every call answers the whole cart ----

        s.on("queryShoppingCart", "cart", r -> cart(st, r, true));
        s.on("addShoppingCartItem", "cart", r -> cart(st, r, false));
        s.on("changeShoppingCartItem", "cart", r -> cart(st, r, false));
        s.on("updateShoppingCartItem", "cart", r -> cart(st, r, false));
        s.on("deleteShoppingCartItem", "cart", r -> cart(st, r, false));

        s.on("getShoppingCartItem", "spuId,skuId", r -> {
            JSONObject sku = st.catalogue.skuOrFirst(r.str("skuId"), r.str("spuId"));
            if (sku == null) {
                throw new ApiError(400, "商品不存在或已下架");
            }
            int quantity = 1;
            State.User u = r.userOrNull();
            if (u != null) {
                for (JSONObject row : u.cart) {
                    if (row.getString("id").equals(sku.getString("skuId"))) {
                        quantity = row.getIntValue("amount");
                    }
                }
            }
            return CatalogueApi.commodityBean(st, sku, quantity);
        });

        s.on("getShoppingCartQuantity", "", r -> {
            int n = 0;
            for (JSONObject row : r.user().cart) {
                n += row.getIntValue("amount");
            }
            return o("quantity", n, "sku", null);
        });

        // ---- orders ----

        // Checkout: item list, then the delivery region's province, city and district codes.
        // Two forms share this path. Checkout: items, then the delivery region's province, city and
        // district codes. Virtual goods (no items): product id, type, and the number / account to top up.
        s.on("createOrder", "items=list,provinceCode,cityCode,districtCode,skuId,type,merchantId", r -> {
            State.User u = r.user();
            if (!r.params.containsKey("list") && r.has("skuId")) {
                return RechargeApi.createVirtual(st, u, r.str("skuId"), r.str("merchantId"));
            }
            return createOrder(st, u, r.arr("list"), null, r.str("provinceCode"), r.str("cityCode"), r.str("districtCode"));
        });

        s.on("createOrderWithAddress", "items=list,receiverName,receiverMobile,addressId,couponId,remark", r -> {
            State.User u = r.user();
            return createOrder(st, u, r.arr("list"), r.str("addressId"), "", "", "");
        });

        s.on("createOrderWithDetails", "items=info,addressId,couponId,remark,receiverName,receiverMobile,invoiceTitle", r -> {
            State.User u = r.user();
            JSONArray list = r.arr("info");
            if (list.isEmpty() && r.obj("info").size() > 0) {
                list.add(r.obj("info"));
            }
            return createOrder(st, u, list, r.str("addressId"), "", "", "");
        });

        s.on("getOrderVerify", "orderId,addressId", r -> {
            State.User u = r.user();
            JSONObject order = order(u, r.str("orderId"));
            JSONObject addr = UserApi.findAddress(u, r.str("addressId"));
            if (addr != null && order.getIntValue("status") == DRAFT) {
                setAddress(order, addr);
            }
            return verify(st, u, order, order.getString("couponId"));
        });

        s.on("getOrderVerifyResult", "couponId,orderId", r -> {
            State.User u = r.user();
            JSONObject order = order(u, r.str("orderId"));
            String couponId = r.str("couponId").trim();
            JSONObject c = userCoupon(u, couponId);
            if (!couponId.isEmpty() && (c == null || !couponFits(st, c, order))) {
                order.put("couponId", "");
                throw new ApiError(456, "该代金券不可用于本订单");
            }
            order.put("couponId", couponId);
            price(st, u, order);
            return verify(st, u, order, couponId);
        });

        // Pay: order, address, pay password (encoded by the app, may be empty), session id, coupon.
        // Two forms share this path: order, address, pay password, session id, coupon; or (recharge
        // orders) creditsType carrying the order id, creditsValue, pay password.
        s.on("confirmOrder", "orderId,addressId,payPassword,sessionId,couponId,creditsType,creditsValue", r -> {
            State.User u = r.user();
            JSONObject order = order(u, r.has("orderId") ? r.str("orderId") : r.str("creditsType"));
            if (order.getIntValue("orderType") == TYPE_VIRTUAL) {
                RechargeApi.pay(st, u, order, r.str("payPassword"));
                return confirmBean(u, order);
            }
            return confirm(st, u, order, r.str("addressId"), r.str("couponId"), r.str("payPassword"));
        });

        s.on("checkOrder", "orderId,mobile,verifyCode", r -> {
            State.User u = r.user();
            order(u, r.str("orderId"));
            st.checkSms(r.str("mobile", u.mobile), r.str("verifyCode"));
            return true;
        });

        s.on("getShortOrderList", "filter=page,pageSize,page=orderType", r -> {
            State.User u = r.user();
            int filter = r.num("orderType", 3);
            List<JSONObject> shown = new ArrayList<JSONObject>();
            for (JSONObject order : u.orders) {
                expire(st, u, order);
                ship(st, order);
                int status = order.getIntValue("status");
                if (status == DRAFT) {
                    continue;
                }
                boolean keep = filter == 0 ? status == UNPAID
                        : filter == 1 ? status == PAID || status == SHIPPED
                        : filter == 2 ? MiscApi.hasAfterSale(u, order.getString("orderId"))
                        : true;
                if (keep) {
                    shown.add(order);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject order : State.page(shown, r.num("page", 1), r.num("pageSize", 10))) {
                list.add(details(st, u, order));
            }
            return o("list", list);
        });

        s.on("getFullOrderDetails", "orderId", r -> {
            State.User u = r.user();
            JSONObject order = order(u, r.str("orderId"));
            expire(st, u, order);
            ship(st, order);
            return details(st, u, order);
        });

        s.on("getTrainOrderDetails", "orderId", r -> {
            State.User u = r.user();
            JSONObject order = order(u, r.str("orderId"));
            JSONObject d = details(st, u, order);
            return o("orderCode", d.getString("orderCode"), "orderState", d.getString("orderState"),
                    "createTime", State.date(order.getLongValue("createTime"), "yyyy-MM-dd HH:mm"), "totalPrice", d.get("totalPrice"),
                    "payCashAmt", d.get("payCashAmt"), "payVcardAmt", d.get("payVcardAmt"), "showAftersale", trainReturnable(order) ? 1 : 0,
                    "attrs", d.get("attrs"));
        });

        s.on("getDeliveryList", "orderId", r -> {
            State.User u = r.user();
            JSONObject order = order(u, r.str("orderId"));
            ship(st, order);
            return delivery(order);
        });

        // Cancel takes a bill bean that carries only the order id.
        s.on("cancelOrder", "order=bill", r -> {
            State.User u = r.user();
            String orderId = r.obj("bill").getString("orderId");
            JSONObject order = order(u, orderId == null ? r.str("orderId") : orderId);
            int status = order.getIntValue("status");
            if (status != DRAFT && status != UNPAID) {
                throw new ApiError(400, "该订单当前不能取消");
            }
            cancel(st, u, order, "订单已取消");
            return o("orderId", order.getString("orderId"), "outBillStatus", 0, "billingPeriod", "",
                    "toRepayAmount", ZERO, "repaidAmount", ZERO, "details", new JSONArray());
        });

        // Cash part of an order at the cashier: order id, pay type (wechat/alipay), amount, title, description.
        s.on("requestPay", "orderId,payType,amount,payTitle=title,payDesc=desc", r -> {
            State.User u = r.user();
            JSONObject order = order(u, r.str("orderId"));
            expire(st, u, order);
            if (order.getIntValue("status") != UNPAID) {
                throw new ApiError(461, "订单状态已变更，请到订单列表查看");
            }
            String payNo = "P" + st.nextId();
            order.put("payNo", payNo);
            order.put("payChannel", r.str("payType"));
            return o("payNo", payNo, "orderId", order.getString("orderId"),
                    "params4pay", payParams(st, payNo, order.getBigDecimal("cashAmt"), order.getString("orderId")));
        });

        s.on("queryOrder", "orderNo,orderType", r -> {
            State.User u = r.user();
            JSONObject order = order(u, r.str("orderNo"));
            JSONObject p = payParams(st, order.getString("payNo") == null ? "" : order.getString("payNo"),
                    order.getBigDecimal("cashAmt"), order.getString("orderId"));
            p.put("orderType", String.valueOf(order.getIntValue("orderType")));
            p.put("stmt", stateText(order.getIntValue("status")));
            return p;
        });

        s.on("upgradeGroupOrder", "orderNo", r -> {
            State.User u = r.user();
            order(u, r.str("orderNo"));
            return false;
        });

        s.on("getWallet", "", r -> {
            r.user();
            return new JSONObject();
        });

        s.on("requestPayment", "tid,payType,areaId,mobile,name", r -> {
            r.user();
            return o("commodityList", new JSONArray(), "next", new JSONObject(), "current", new JSONObject());
        });

        // Flash-sale order, paid from the credit wallet: session id, sku, address, pay password.
        s.on("submitSpikeOrder", "spikeId,commodityId=skuId,addressId,payPassword", r -> {
            State.User u = r.user();
            JSONObject f = CatalogueApi.flashSession(st.catalogue, r.str("spikeId"));
            JSONObject item = f == null ? null : CatalogueApi.flashItem(f, r.str("skuId"));
            if (item == null) {
                throw new ApiError(400, "秒杀活动不存在");
            }
            if (!"2".equals(CatalogueApi.flashStatus(f))) {
                throw new ApiError(400, "1".equals(CatalogueApi.flashStatus(f)) ? "秒杀尚未开始" : "秒杀已结束");
            }
            if (u.cardStatus != 1) {
                throw new ApiError(408, "请先开通信用钱包");
            }
            JSONArray list = new JSONArray();
            list.add(o("commodityId", item.getString("sku"), "amount", "1"));
            createOrder(st, u, list, r.str("addressId"), "", "", "");
            JSONObject order = u.orders.get(0);
            return confirm(st, u, order, r.str("addressId"), "", r.str("payPassword"));
        });

        // ---- coupons ----

        s.on("getAccountCoupons", "page,pageSize,type", r -> {
            State.User u = r.user();
            int wanted = "102".equals(r.str("type")) ? 1 : "103".equals(r.str("type")) ? 2 : 0;
            int[] counts = new int[3];
            List<JSONObject> shown = new ArrayList<JSONObject>();
            for (JSONObject c : u.coupons) {
                int state = couponState(c);
                counts[state]++;
                if (state == wanted) {
                    shown.add(c);
                }
            }
            int size = r.num("pageSize", 10);
            JSONArray vo = new JSONArray();
            for (JSONObject c : State.page(shown, r.num("page", 1), size)) {
                vo.add(accountCoupon(u, c));
            }
            return o("couponDtoPageVo", o("recordCount", shown.size(), "pageSize", size, "pageCount", (shown.size() + size - 1) / size,
                    "currentPage", r.num("page", 1), "orderby", null, "ascORdesc", 0, "voList", vo),
                    "totalCount", String.valueOf(u.coupons.size()), "validCount", String.valueOf(counts[0]),
                    "usedCount", String.valueOf(counts[1]), "expiredCount", String.valueOf(counts[2]));
        });

        // Coupons offered on a product page: page, page size, sku id. A claimed coupon carries its id.
        s.on("getCommodityCoupons", "commodityId=page,pageSize,type=skuId", r -> {
            State.User u = r.userOrNull();
            JSONObject sku = st.catalogue.sku(r.str("skuId"));
            List<JSONObject> offered = new ArrayList<JSONObject>();
            for (Object o : st.catalogue.list("coupons")) {
                JSONObject c = (JSONObject) o;
                if (sku == null || couponApplies(st, c, st.catalogue.spuOf(sku))) {
                    offered.add(c);
                }
            }
            int size = r.num("pageSize", 30);
            JSONArray vo = new JSONArray();
            for (JSONObject c : State.page(offered, r.num("page", 1), size)) {
                JSONObject mine = u == null ? null : ownedCoupon(u, c.getString("batchNumber"));
                vo.add(o("id", mine == null ? "" : mine.getString("id"), "batchNumber", c.getString("batchNumber"),
                        "couponDescDto", desc(c, null), "activityCode", "", "amount", c.getIntValue("amount"), "valid", true));
            }
            return o("recordCount", offered.size(), "pageSize", size, "pageCount", (offered.size() + size - 1) / size,
                    "currentPage", r.num("page", 1), "orderby", null, "ascORdesc", 0, "voList", vo);
        });

        s.on("requestCoupon", "activityId,couponId=batchNumber", r -> {
            State.User u = r.user();
            String batch = r.need("batchNumber", "代金券不存在");
            if (st.catalogue.coupon(batch) == null) {
                throw new ApiError(400, "代金券不存在");
            }
            if (ownedCoupon(u, batch) != null) {
                throw new ApiError(400, "你已领取过该代金券");
            }
            JSONObject c = grantCoupon(st, u, batch);
            JSONArray vo = new JSONArray();
            vo.add(accountCoupon(u, c));
            return o("couponDtoPageVo", o("recordCount", 1, "pageSize", 1, "pageCount", 1, "currentPage", 1, "orderby", null,
                    "ascORdesc", 0, "voList", vo), "totalCount", String.valueOf(u.coupons.size()), "validCount", "", "usedCount", "", "expiredCount", "");
        });

        // Coupons for an order being placed: {orderDto: {commodityDtoList: [{id, price, quantity}], addressDto}, pageIndex, pageSize}.
        s.on("getOrderCoupons", "request", r -> {
            State.User u = r.user();
            JSONObject req = r.obj("request");
            JSONObject dto = req.getJSONObject("orderDto");
            JSONObject pseudo = o("items", new JSONArray(), "commoditySum", ZERO);
            BigDecimal sum = ZERO;
            if (dto != null && dto.getJSONArray("commodityDtoList") != null) {
                for (Object o : dto.getJSONArray("commodityDtoList")) {
                    JSONObject c = (JSONObject) o;
                    JSONObject sku = st.catalogue.sku(c.getString("id"));
                    if (sku != null) {
                        pseudo.getJSONArray("items").add(o("skuId", sku.getString("skuId"), "spuId", sku.getString("spuId")));
                        sum = sum.add(CatalogueApi.salePrice(st, sku).multiply(new BigDecimal(c.getIntValue("quantity"))));
                    }
                }
            }
            pseudo.put("commoditySum", sum);
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject c : u.coupons) {
                if (couponState(c) == 0) {
                    mine.add(c);
                }
            }
            int size = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 10;
            int page = req.getIntValue("pageIndex") > 0 ? req.getIntValue("pageIndex") : 1;
            JSONArray vo = new JSONArray();
            for (JSONObject c : State.page(mine, page, size)) {
                vo.add(o("id", c.getString("id"), "batchNumber", c.getString("batchNumber"), "couponDescDto", desc(c, c),
                        "activityCode", "", "amount", c.getIntValue("amount"), "valid", couponFits(st, c, pseudo)));
            }
            return o("recordCount", mine.size(), "pageSize", size, "pageCount", (mine.size() + size - 1) / size,
                    "currentPage", page, "orderby", null, "ascORdesc", 0, "voList", vo);
        });

        // A campaign-page coupon: claims it and answers the cell in its new state.
        s.on("getCoupon", "couponId=batchNumber", r -> {
            State.User u = r.user();
            String batch = r.need("batchNumber", "代金券不存在");
            if (st.catalogue.coupon(batch) == null) {
                throw new ApiError(400, "代金券不存在");
            }
            if (ownedCoupon(u, batch) == null) {
                grantCoupon(st, u, batch);
            }
            return campaignCoupon(st, u, batch);
        });

        // Promo code ("口令"): grants the coupons it stands for, once per user.
        s.on("requestCipher", "cipher", r -> {
            State.User u = r.user();
            String cipher = r.need("cipher", "请输入口令").toUpperCase();
            JSONArray batches = st.catalogue.obj("ciphers").getJSONArray(cipher);
            if (batches == null) {
                throw new ApiError(400, "口令无效");
            }
            if (u.profile.getJSONArray("ciphers") == null) {
                u.profile.put("ciphers", new JSONArray());
            }
            if (u.profile.getJSONArray("ciphers").contains(cipher)) {
                throw new ApiError(400, "你已使用过该口令");
            }
            u.profile.getJSONArray("ciphers").add(cipher);
            JSONArray records = new JSONArray();
            for (Object b : batches) {
                JSONObject c = grantCoupon(st, u, String.valueOf(b));
                records.add(o("couponDto", o("name", c.getString("name"), "amount", String.valueOf(c.getIntValue("amount")),
                        "threshold", String.valueOf(c.getIntValue("threshold")),
                        "expireTime", String.valueOf(c.getLongValue("expireTime")))));
            }
            return o("cipherRecordList", records);
        });

        s.on("checkCipher", "cipher,source", r -> {
            r.user();
            String cipher = r.str("cipher").trim().toUpperCase();
            JSONArray batches = st.catalogue.obj("ciphers").getJSONArray(cipher);
            if (batches == null) {
                throw new ApiError(400, "口令无效");
            }
            JSONObject c = st.catalogue.coupon(batches.getString(0));
            return o("type", "coupon", "title", c.getString("name"), "image", "/img/coupon-" + c.getString("batchNumber") + ".png", "sku", null);
        });
    }

    // ---- cart ----

    /** Applies the request's rows to the user's cart (or to a guest's list) and answers the cart. */
    private static JSONObject cart(State st, Req r, boolean add) {
        State.User u = r.userOrNull();
        JSONObject req = r.obj("cart");
        JSONArray rows = req.getJSONArray("sciDtoList");
        List<JSONObject> result;
        if (u != null) {
            if (rows != null) {
                for (Object o : rows) {
                    JSONObject row = (JSONObject) o;
                    String id = row.getString("id");
                    if (id == null || st.catalogue.sku(id) == null) {
                        continue;
                    }
                    JSONObject mine = null;
                    for (JSONObject c : u.cart) {
                        if (c.getString("id").equals(id)) {
                            mine = c;
                        }
                    }
                    if (row.getBooleanValue("deleted")) {
                        if (mine != null) {
                            u.cart.remove(mine);
                        }
                        continue;
                    }
                    int amount = Math.max(1, Math.min(200, row.getIntValue("amount")));
                    if (mine == null) {
                        mine = o("id", id, "amount", amount, "selected", row.getBooleanValue("selected"));
                        u.cart.add(0, mine);
                    } else {
                        mine.put("amount", Math.min(200, add ? mine.getIntValue("amount") + amount : amount));
                        mine.put("selected", row.getBooleanValue("selected"));
                    }
                }
            }
            result = u.cart;
        } else {
            result = new ArrayList<JSONObject>();
            if (rows != null) {
                for (Object o : rows) {
                    JSONObject row = (JSONObject) o;
                    if (!row.getBooleanValue("deleted") && st.catalogue.sku(row.getString("id")) != null) {
                        result.add(o("id", row.getString("id"), "amount", Math.max(1, row.getIntValue("amount")),
                                "selected", row.getBooleanValue("selected")));
                    }
                }
            }
        }
        JSONArray list = new JSONArray();
        BigDecimal total = ZERO;
        for (JSONObject c : result) {
            JSONObject sku = st.catalogue.sku(c.getString("id"));
            BigDecimal price = CatalogueApi.salePrice(st, sku);
            boolean inStock = Catalogue.stock(sku) > 0;
            list.add(o("id", sku.getString("skuId"), "spuId", sku.getString("spuId"), "name", st.catalogue.spuOf(sku).getString("name"),
                    "imagePath", st.catalogue.image(sku), "saleAttribute", Catalogue.attrText(sku), "price", price,
                    "amount", c.getIntValue("amount"), "cashTip", "", "status", 2, "sotckStatus", inStock ? 1 : 0,
                    "selected", c.getBooleanValue("selected"), "editsel", false, "isedit", false, "deleted", false));
            if (c.getBooleanValue("selected")) {
                total = total.add(price.multiply(new BigDecimal(c.getIntValue("amount"))));
            }
        }
        BigDecimal credit = u == null ? ZERO : u.availableCredit();
        BigDecimal cash = total.subtract(credit).max(BigDecimal.ZERO).setScale(2);
        JSONObject credits = st.catalogue.credit();
        BigDecimal freeFrom = credits.getBigDecimal("freightFreeFrom");
        String freeDesc = total.compareTo(freeFrom) >= 0 ? "已满" + freeFrom.intValue() + "元，免运费"
                : "满" + freeFrom.intValue() + "元免运费，还差" + freeFrom.subtract(total).setScale(2) + "元";
        JSONObject addr = req.getJSONObject("addressDto");
        if (addr == null || addr.getIntValue("province") == 0) {
            JSONObject a = u == null ? null : UserApi.defaultAddress(u);
            JSONObject def = st.catalogue.obj("defaultRegion");
            addr = a == null ? o("province", def.getIntValue("province"), "city", def.getIntValue("city"), "district", def.getIntValue("district"))
                    : o("province", CatalogueApi.num(a.getString("province")), "city", CatalogueApi.num(a.getString("city")),
                    "district", CatalogueApi.num(a.getString("county")));
        }
        // The cash part beyond the user's available credit; not known for a guest.
        String cashText = u == null ? "" : "首付现金: " + cash.toPlainString() + "元";
        return o("sciDtoList", list, "grandTotal", total, "cashPaymentTotal", cashText,
                "shoppingCartDescDto", o("freeShippingDesc", freeDesc), "addressDto", addr);
    }

    // ---- orders ----

    static JSONObject order(State.User u, String orderId) throws ApiError {
        for (JSONObject o : u.orders) {
            if (o.getString("orderId").equals(orderId == null ? "" : orderId.trim())) {
                return o;
            }
        }
        throw new ApiError(400, "订单不存在");
    }

    /** Creates a draft order from [{commodityId, skuId, amount}] and answers CreateOrderBean. */
    static JSONObject createOrder(State st, State.User u, JSONArray list, String addressId, String province, String city,
                                  String district) throws ApiError {
        if (u.cardStatus != 1) {
            throw new ApiError(408, "请先开通信用钱包");
        }
        JSONArray items = new JSONArray();
        boolean thirdParty = false;
        for (Object o : list) {
            JSONObject line = (JSONObject) o;
            JSONObject sku = st.catalogue.sku(line.getString("commodityId"));
            if (sku == null) {
                sku = st.catalogue.sku(line.getString("skuId"));
            }
            if (sku == null) {
                throw new ApiError(400, "商品不存在或已下架");
            }
            int amount = Math.max(1, line.getIntValue("amount"));
            JSONObject shop = st.catalogue.shops.get(st.catalogue.spuOf(sku).getString("shopId"));
            thirdParty |= shop != null && shop.getBooleanValue("thirdParty");
            items.add(o("skuId", sku.getString("skuId"), "spuId", sku.getString("spuId"), "name", st.catalogue.spuOf(sku).getString("name"),
                    "attr", Catalogue.attrText(sku), "image", st.catalogue.image(sku), "price", CatalogueApi.salePrice(st, sku), "amount", amount));
        }
        if (items.isEmpty()) {
            throw new ApiError(400, "请选择商品");
        }
        boolean group = true;
        for (Object o : items) {
            group &= st.catalogue.list("groupBuySpus").contains(((JSONObject) o).getString("spuId"));
        }
        JSONObject order = o("orderId", st.nextId(), "orderType", group ? TYPE_GROUP : TYPE_GOODS, "status", DRAFT,
                "createTime", System.currentTimeMillis(),
                "items", items, "thirdParty", thirdParty, "couponId", "", "events", new JSONArray());
        order.put("orderCode", "YY" + State.date(System.currentTimeMillis(), "yyyyMMdd") + order.getString("orderId"));
        JSONObject addr = addressId == null ? null : UserApi.findAddress(u, addressId);
        boolean needNew = false;
        if (addr == null) {
            addr = UserApi.defaultAddress(u);
            if (province != null && !province.trim().isEmpty() && !"0".equals(province.trim()) && !u.addresses.isEmpty()) {
                JSONObject match = null;
                for (JSONObject a : u.addresses) {
                    if (a.getString("province").equals(province.trim()) && a.getString("city").equals(city.trim())
                            && a.getString("county").equals(district.trim())) {
                        match = a;
                    }
                }
                needNew = match == null;
                if (match != null) {
                    addr = match;
                }
            }
        }
        setAddress(order, addr);
        price(st, u, order);
        u.orders.add(0, order);

        JSONArray outlines = outlines(st, order);
        JSONArray vo = new JSONArray();
        for (JSONObject c : u.coupons) {
            if (couponState(c) == 0) {
                vo.add(orderCoupon(st, c, order));
            }
        }
        JSONObject credits = st.catalogue.credit();
        BigDecimal available = u.availableCredit();
        return o("orderId", order.getString("orderId"), "addressId", order.getString("addressId"), "address", order.getString("address"),
                "buyerName", order.getString("buyerName"), "mobile", order.getString("mobile"), "needNewAddr", needNew,
                "outlines", outlines, "payType", payType(order), "price", order.get("commoditySum"), "totalPrice", order.get("total"),
                "commoditySum", order.get("commoditySum"), "freight", order.get("freight"), "discount", order.get("discount"),
                "acitivityDiscount", "-¥0.00", "balance", available, "cashAmt", order.get("cashAmt"), "vcardAmt", order.get("vcardAmt"),
                "vcardStatus", 1, "vcardTip", "",
                "tip", "满" + credits.getIntValue("freightFreeFrom") + "元免运费", "coupon", o("voList", vo));
    }

    private static void setAddress(JSONObject order, JSONObject addr) {
        order.put("addressId", addr == null ? "" : addr.getString("id"));
        order.put("buyerName", addr == null ? "" : addr.getString("acceptUserName"));
        order.put("mobile", addr == null ? "" : addr.getString("acceptMobile"));
        order.put("address", UserApi.fullAddress(addr));
    }

    /** Works out sum, freight, coupon discount, total and the credit / cash split of an order. */
    static void price(State st, State.User u, JSONObject order) {
        BigDecimal sum = ZERO;
        for (Object o : order.getJSONArray("items")) {
            JSONObject i = (JSONObject) o;
            sum = sum.add(i.getBigDecimal("price").multiply(new BigDecimal(i.getIntValue("amount"))));
        }
        JSONObject credits = st.catalogue.credit();
        BigDecimal freight = goods(order) && sum.compareTo(credits.getBigDecimal("freightFreeFrom")) < 0
                ? credits.getBigDecimal("freight").setScale(2) : ZERO;
        BigDecimal discount = ZERO;
        JSONObject c = userCoupon(u, order.getString("couponId"));
        order.put("commoditySum", sum);
        if (c != null && couponFits(st, c, order)) {
            discount = new BigDecimal(c.getIntValue("amount")).min(sum).setScale(2);
        }
        BigDecimal total = sum.add(freight).subtract(discount).max(BigDecimal.ZERO).setScale(2);
        BigDecimal vcard = total.min(u.availableCredit()).setScale(2);
        order.put("freight", freight);
        order.put("discount", discount);
        order.put("total", total);
        order.put("vcardAmt", vcard);
        order.put("cashAmt", total.subtract(vcard).setScale(2));
    }

    /** Orders of goods to deliver (plain or group buy). */
    static boolean goods(JSONObject order) {
        int type = order.getIntValue("orderType");
        return type == TYPE_GOODS || type == TYPE_GROUP;
    }

    /** 1 credit only, 2 cash only, 3 credit and cash. */
    static int payType(JSONObject order) {
        boolean vcard = order.getBigDecimal("vcardAmt").signum() > 0;
        boolean cash = order.getBigDecimal("cashAmt").signum() > 0;
        return vcard && cash ? 3 : cash ? 2 : 1;
    }

    private static JSONObject verify(State st, State.User u, JSONObject order, String couponId) {
        JSONArray states = new JSONArray();
        for (Object o : order.getJSONArray("items")) {
            JSONObject i = (JSONObject) o;
            JSONObject sku = st.catalogue.sku(i.getString("skuId"));
            if (Catalogue.stock(sku) < i.getIntValue("amount")) {
                states.add(o("skuId", i.getString("skuId"), "state", 2));
            }
        }
        JSONArray vo = new JSONArray();
        for (JSONObject c : u.coupons) {
            if (couponState(c) == 0) {
                JSONObject v = orderCoupon(st, c, order);
                v.put("selected", c.getString("id").equals(couponId));
                vo.add(v);
            }
        }
        return o("coupon", o("voList", vo), "skuStates", states, "vcardAmt", order.get("vcardAmt"), "cashAmt", order.get("cashAmt"),
                "totalPrice", order.get("total"), "discount", order.get("discount"));
    }

    /** Places a draft order: checks address, stock, coupon and pay password, then pays the credit part. */
    static JSONObject confirm(State st, State.User u, JSONObject order, String addressId, String couponId, String payPassword)
            throws ApiError {
        if (order.getIntValue("status") != DRAFT) {
            throw new ApiError(461, "该订单已提交，请到订单列表查看");
        }
        JSONObject addr = UserApi.findAddress(u, addressId);
        if (addr == null) {
            addr = UserApi.findAddress(u, order.getString("addressId"));
        }
        if (addr == null) {
            throw new ApiError(400, "请先设置收货地址");
        }
        setAddress(order, addr);
        for (Object o : order.getJSONArray("items")) {
            JSONObject i = (JSONObject) o;
            if (Catalogue.stock(st.catalogue.sku(i.getString("skuId"))) < i.getIntValue("amount")) {
                throw new ApiError(461, i.getString("name") + " 库存不足");
            }
        }
        couponId = couponId == null ? "" : couponId.trim();
        JSONObject c = userCoupon(u, couponId);
        if (!couponId.isEmpty() && (c == null || !couponFits(st, c, order))) {
            throw new ApiError(456, "该代金券不可用于本订单");
        }
        order.put("couponId", couponId);
        price(st, u, order);
        boolean vcard = order.getBigDecimal("vcardAmt").signum() > 0;
        if (vcard || payPassword != null && !payPassword.isEmpty() || c != null) {
            checkPayPassword(u, payPassword);
        }
        for (Object o : order.getJSONArray("items")) {
            JSONObject i = (JSONObject) o;
            JSONObject sku = st.catalogue.sku(i.getString("skuId"));
            sku.put("stock", Catalogue.stock(sku) - i.getIntValue("amount"));
            st.catalogue.spuOf(sku).put("sales", st.catalogue.spuOf(sku).getIntValue("sales") + i.getIntValue("amount"));
            for (Iterator<JSONObject> it = u.cart.iterator(); it.hasNext(); ) {
                if (it.next().getString("id").equals(i.getString("skuId"))) {
                    it.remove();
                }
            }
        }
        if (c != null) {
            c.put("status", 1);
            c.put("orderId", order.getString("orderId"));
        }
        u.usedCredit = u.usedCredit.add(order.getBigDecimal("vcardAmt"));
        order.put("creditTaken", true);
        order.put("createTime", System.currentTimeMillis());
        event(order, "订单已提交");
        boolean toCashier = order.getBigDecimal("cashAmt").signum() > 0;
        if (toCashier) {
            order.put("status", UNPAID);
            st.message(u, "order", "订单待付款", "订单" + order.getString("orderCode") + "还需现金支付¥" + order.getBigDecimal("cashAmt").toPlainString()
                    + "，请在" + st.catalogue.credit().getIntValue("payMinutes") + "分钟内完成支付。").put("orderId", order.getString("orderId"));
        } else {
            paid(st, u, order);
        }
        return confirmBean(u, order);
    }

    /** The order is fully paid: goods wait for shipping. */
    static void paid(State st, State.User u, JSONObject order) {
        order.put("status", PAID);
        order.put("paidTime", System.currentTimeMillis());
        event(order, "订单已支付，等待商家发货");
        st.message(u, "order", "订单支付成功", "订单" + order.getString("orderCode") + "已支付成功，我们将尽快为你发货。")
                .put("orderId", order.getString("orderId"));
    }

    /** A paid order ships State.shipSeconds after payment, by the catalogue's first courier. */
    static void ship(State st, JSONObject order) {
        if (order.getIntValue("status") != PAID
                || System.currentTimeMillis() - order.getLongValue("paidTime") < st.shipSeconds * 1000L) {
            return;
        }
        JSONObject courier = st.catalogue.list("expressCompanies").getJSONObject(0);
        order.put("status", SHIPPED);
        order.put("courier", courier.getString("expressName"));
        event(order, "商家已发货，" + courier.getString("expressName") + " 运单号：" + courier.getString("expressCode") + st.digits(10));
    }

    static JSONObject confirmBean(State.User u, JSONObject order) {
        boolean toCashier = order.getIntValue("status") == UNPAID && order.getBigDecimal("cashAmt").signum() > 0;
        JSONArray items = order.getJSONArray("items");
        String title = items == null || items.isEmpty() ? order.getString("commodityDesc")
                : ((JSONObject) items.get(0)).getString("name") + (items.size() > 1 ? "等" + items.size() + "件商品" : "");
        return o("payType", payType(order), "totalAmt", order.get("total"), "payCashAmt", order.get("cashAmt"),
                "payVcardAmt", order.get("vcardAmt"), "orderType", String.valueOf(order.getIntValue("orderType")),
                "payDesc", "订单号" + order.getString("orderCode"), "toCashier", toCashier, "payTitle", title,
                "stmt", toCashier ? "额度已支付¥" + order.getBigDecimal("vcardAmt").toPlainString() + "，请支付剩余现金"
                        : order.getIntValue("orderType") == TYPE_GROUP ? "拼团订单已支付，邀请好友参团吧" : "",
                "buyerId", u.userid, "orderId", order.getString("orderId"));
    }

    /**
     * The pay password arrives either encoded as it was set (CodecUtil.encode: SHA-256 as hex) or,
     * from the order confirm page, under the transport encryption (CodecUtil.encrypt); the latter
     * is decrypted and encoded before the compare.
     */
    static void checkPayPassword(State.User u, String given) throws ApiError {
        if (u.payPassword == null) {
            throw new ApiError(400, "请先设置支付密码");
        }
        if (given == null || given.isEmpty()) {
            throw new ApiError(600, "请输入支付密码");
        }
        if (!given.equals(u.payPassword)) {
            String clear = decryptTransport(given);
            if (clear == null || !u.payPassword.equals(encode(clear))) {
                throw new ApiError(600, "支付密码错误，请重新输入");
            }
        }
    }

    /**
     * The r_s value that keys the transport encryption. This server sends no r_s header, so the
     * app keys it from the empty value.
     */
    static final String RS = "";

    /**
     * Undoes the app's transport encryption: Base64 of a 16-byte IV followed by AES/CBC/PKCS5
     * cipher text, keyed with the first 16 bytes of SHA-256(r_s). Null when the text is not such.
     */
    static String decryptTransport(String text) {
        try {
            byte[] all = Base64.getDecoder().decode(text);
            if (all.length <= 16) {
                return null;
            }
            byte[] key = Arrays.copyOf(sha256(RS), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return null;
        }
    }

    /** The app's one-way encoding of a password (CodecUtil.encode): SHA-256 as lowercase hex. */
    static String encode(String text) {
        StringBuilder b = new StringBuilder();
        for (byte x : sha256(text)) {
            b.append(String.format("%02x", x & 0xff));
        }
        return b.toString();
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Unpaid orders are cancelled once their pay time is over. */
    static void expire(State st, State.User u, JSONObject order) {
        if (order.getIntValue("status") == UNPAID && payDeadline(st, order) <= System.currentTimeMillis()) {
            cancel(st, u, order, "订单超时未支付，已自动取消");
        }
    }

    private static long payDeadline(State st, JSONObject order) {
        return order.getLongValue("createTime") + st.catalogue.credit().getLongValue("payMinutes") * 60 * 1000;
    }

    /** Cancels an order and gives back credit, coupon and stock. */
    static void cancel(State st, State.User u, JSONObject order, String why) {
        int status = order.getIntValue("status");
        if (order.getBooleanValue("creditTaken")) {
            BigDecimal back = order.getBigDecimal("vcardAmt").subtract(returnedCredit(order));
            u.usedCredit = u.usedCredit.subtract(back).max(BigDecimal.ZERO);
            order.put("vcardReturned", order.getBigDecimal("vcardAmt"));
            JSONArray items = order.getJSONArray("items");
            for (Object o : items == null ? new JSONArray() : items) {
                JSONObject i = (JSONObject) o;
                JSONObject sku = st.catalogue.sku(i.getString("skuId"));
                if (sku != null) {
                    sku.put("stock", Catalogue.stock(sku) + i.getIntValue("amount"));
                }
            }
            JSONObject c = userCoupon(u, order.getString("couponId"));
            if (c != null) {
                c.put("status", 0);
                c.remove("orderId");
            }
        }
        order.put("status", CANCELLED);
        event(order, why);
        if (status != DRAFT) {
            st.message(u, "order", "订单已取消", "订单" + order.getString("orderCode") + "：" + why + "。").put("orderId", order.getString("orderId"));
        }
    }

    /** Credit already given back for an order (cancelled or refunded). */
    static BigDecimal returnedCredit(JSONObject order) {
        BigDecimal r = order.getBigDecimal("vcardReturned");
        return r == null ? ZERO : r;
    }

    static void event(JSONObject order, String content) {
        if (order.getJSONArray("events") == null) {
            order.put("events", new JSONArray());
        }
        order.getJSONArray("events").add(o("msgTime", State.now(), "content", content));
    }

    static String stateText(int status) {
        switch (status) {
            case DRAFT:
                return "待确认";
            case UNPAID:
                return "待付款";
            case PAID:
                return "待发货";
            case SHIPPED:
                return "已发货";
            case DONE:
                return "已完成";
            case CANCELLED:
                return "已取消";
            default:
                return "";
        }
    }

    private static JSONArray outlines(State st, JSONObject order) {
        JSONArray out = new JSONArray();
        JSONArray items = order.getJSONArray("items");
        for (Object o : items == null ? new JSONArray() : items) {
            JSONObject i = (JSONObject) o;
            JSONObject sku = st.catalogue.sku(i.getString("skuId"));
            int state = sku == null ? 3 : Catalogue.stock(sku) < i.getIntValue("amount") && order.getIntValue("status") == DRAFT ? 2 : 1;
            out.add(o("id", i.getString("skuId"), "commodityName", i.getString("name"), "commodityOutline", i.getString("attr"),
                    "imagePath", i.getString("image"), "price", i.get("price"), "amount", i.getIntValue("amount"), "state", state, "cashTip", ""));
        }
        return out;
    }

    /** FullOrderDetails of an order (also the rows of the order list). */
    static JSONObject details(State st, State.User u, JSONObject order) {
        int status = order.getIntValue("status");
        JSONArray outlines = outlines(st, order);
        int amount = 0;
        for (Object o : outlines) {
            amount += ((JSONObject) o).getIntValue("amount");
        }
        JSONObject first = outlines.isEmpty() ? null : outlines.getJSONObject(0);
        boolean goods = goods(order);
        JSONArray attrs = new JSONArray();
        attrs.add(o("label", "订单编号", "value", order.getString("orderCode")));
        attrs.add(o("label", "下单时间", "value", State.date(order.getLongValue("createTime"), "yyyy-MM-dd HH:mm:ss")));
        if (!goods && order.getJSONObject("trip") == null) {
            attrs.add(o("label", "充值号码", "value", order.getString("rechargeMobile")));
        }
        BigDecimal vcard = order.getBigDecimal("vcardAmt");
        BigDecimal cash = order.getBigDecimal("cashAmt");
        JSONObject afterSale = MiscApi.latestAfterSale(u, order.getString("orderId"));
        long countDown = status == UNPAID ? Math.max(0, (payDeadline(st, order) - System.currentTimeMillis()) / 1000) : 0;
        return o("orderId", order.getString("orderId"), "orderCode", order.getString("orderCode"), "pid", "",
                "orderType", order.getIntValue("orderType"), "orderStatus", status, "orderState", stateText(status),
                "createTime", order.getLongValue("createTime"), "countDown", countDown,
                "commodityName", first == null ? order.getString("commodityDesc") : first.getString("commodityName"),
                "commodityAttr", first == null ? "" : first.getString("commodityOutline"), "commodityAmount", Math.max(amount, 1),
                "imageUrl", first == null ? order.getString("imageUrl") : first.getString("imagePath"), "outlines", outlines, "attrs", attrs,
                "buyerName", order.getString("buyerName"), "mobile", order.getString("mobile"), "address", order.getString("address"),
                "cmark", "", "price", order.get("commoditySum"), "totalPrice", order.get("total"),
                "totalPriceTip", "共" + Math.max(amount, 1) + "件商品 合计:¥" + order.getBigDecimal("total").toPlainString(),
                "freight", order.get("freight"), "discount", order.get("discount"), "acitivityDiscount", "-¥0.00",
                "payCashAmt", cash, "payCashTip", cash.signum() > 0 ? "现金支付:¥" + cash.toPlainString() : "",
                "payVcardAmt", vcard, "payVcardTip", vcard.signum() > 0 ? "额度支付:¥" + vcard.toPlainString() : "",
                "refundAmount", afterSale == null ? ZERO : afterSale.get("refundAmount"),
                "checkoutCounterData", status == UNPAID ? confirmBean(u, order) : null,
                "delivery", goods ? delivery(order) : null, "deliveryInfor", goods && status >= PAID && status != CANCELLED,
                "customExpress", false, "enableAf", goods && !order.getBooleanValue("thirdParty") && (status == PAID || status == SHIPPED || status == DONE),
                "aftersaleStep", afterSale == null ? "" : afterSale.getString("statusText"),
                "show", goods && (status == PAID || status == SHIPPED || status == DONE));
    }

    /** A train order may be returned while a ticket is not returned yet and the train has not left. */
    private static boolean trainReturnable(JSONObject order) {
        JSONObject trip = order.getJSONObject("trip");
        JSONArray tickets = order.getJSONArray("tickets");
        if (trip == null || tickets == null || trip.getLongValue("departTime") <= System.currentTimeMillis()) {
            return false;
        }
        for (Object t : tickets) {
            if (!((JSONObject) t).getBooleanValue("returned")) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject delivery(JSONObject order) {
        int status = order.getIntValue("status");
        JSONArray events = order.getJSONArray("events");
        return o("exCompanyName", order.getString("courier") == null ? "" : order.getString("courier"), "expressState", stateText(status),
                "orderCode", order.getString("orderCode"), "infor", events == null ? new JSONArray() : events);
    }

    static JSONObject payParams(State st, String payNo, BigDecimal amount, String orderId) {
        return o("order", orderId, "orderId", orderId, "payNo", payNo, "prepaydata", "prepay-" + payNo, "partnerid", "stub-partner",
                "packagename", "Sign=WXPay", "noncestr", st.newTicket().substring(0, 16), "timestamp", System.currentTimeMillis() / 1000,
                "sign", st.newTicket(), "amount", amount == null ? "0.00" : amount.toPlainString());
    }

    // ---- coupons ----

    /** 0 usable, 1 used, 2 expired. */
    static int couponState(JSONObject c) {
        if (c.getIntValue("status") == 1) {
            return 1;
        }
        return c.getLongValue("expireTime") < System.currentTimeMillis() ? 2 : 0;
    }

    static JSONObject grantCoupon(State st, State.User u, String batch) {
        JSONObject t = st.catalogue.coupon(batch);
        if (t == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        JSONObject c = o("id", st.nextId(), "batchNumber", batch, "name", t.getString("name"), "amount", t.getIntValue("amount"),
                "threshold", t.getIntValue("threshold"), "validDay", t.getIntValue("validDays"), "effectiveTime", now,
                "expireTime", now + t.getLongValue("validDays") * 24L * 3600 * 1000, "status", 0,
                "categoryIds", t.getJSONArray("categoryIds"));
        u.coupons.add(0, c);
        return c;
    }

    static JSONObject ownedCoupon(State.User u, String batch) {
        for (JSONObject c : u.coupons) {
            if (c.getString("batchNumber").equals(batch)) {
                return c;
            }
        }
        return null;
    }

    static JSONObject userCoupon(State.User u, String id) {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        for (JSONObject c : u.coupons) {
            if (c.getString("id").equals(id.trim())) {
                return c;
            }
        }
        return null;
    }

    /** A catalogue coupon applies to a SPU unless restricted to other categories. */
    static boolean couponApplies(State st, JSONObject coupon, JSONObject spu) {
        JSONArray cats = coupon.getJSONArray("categoryIds");
        if (cats == null || cats.isEmpty()) {
            return true;
        }
        for (Object c : cats) {
            if (st.catalogue.inCategory(spu.getString("categoryId"), String.valueOf(c))) {
                return true;
            }
        }
        return false;
    }

    /** A user's coupon fits an order when usable, the threshold is met and a restriction allows an item. */
    static boolean couponFits(State st, JSONObject c, JSONObject order) {
        if (couponState(c) != 0 && !order.getString("orderId").equals(c.getString("orderId"))) {
            return false;
        }
        BigDecimal sum = order.getBigDecimal("commoditySum");
        if (sum == null || sum.compareTo(new BigDecimal(c.getIntValue("threshold"))) < 0) {
            return false;
        }
        JSONArray items = order.getJSONArray("items");
        if (items == null) {
            return false;
        }
        for (Object o : items) {
            JSONObject sku = st.catalogue.sku(((JSONObject) o).getString("skuId"));
            if (sku != null && couponApplies(st, c, st.catalogue.spuOf(sku))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject orderCoupon(State st, JSONObject c, JSONObject order) {
        boolean fits = couponFits(st, c, order);
        JSONObject d = desc(c, c);
        d.put("invalidReasonDesc", fits ? "" : "未满足使用条件");
        return o("id", c.getString("id"), "amount", String.valueOf(c.getIntValue("amount")), "valid", fits,
                "selected", c.getString("id").equals(order.getString("couponId")), "couponDescDto", d);
    }

    private static JSONObject accountCoupon(State.User u, JSONObject c) {
        int state = couponState(c);
        return o("id", c.getString("id"), "couponId", c.getString("id"), "userId", u.userid, "batchNumber", c.getString("batchNumber"),
                "activity", null, "quantity", null, "amount", c.getIntValue("amount"), "threshold", c.getIntValue("threshold"),
                "activityCode", null, "name", c.getString("name"), "validDay", c.getIntValue("validDay"),
                "effectiveTime", c.getLongValue("effectiveTime"), "expireTime", c.getLongValue("expireTime"), "type", 1,
                "categoryRestricted", c.getJSONArray("categoryIds") != null && !c.getJSONArray("categoryIds").isEmpty(), "category", 0,
                "status", c.getIntValue("status"), "ownerStatus", state, "valid", state == 0, "obtainable", false,
                "couponDescDto", desc(c, c));
    }

    /** The description texts of a coupon (template t; a user's copy c gives the dates). */
    private static JSONObject desc(JSONObject t, JSONObject c) {
        String valid;
        String remind = "";
        if (c != null) {
            valid = State.date(c.getLongValue("effectiveTime"), "yyyy.MM.dd") + "-" + State.date(c.getLongValue("expireTime"), "yyyy.MM.dd");
            long left = (c.getLongValue("expireTime") - System.currentTimeMillis()) / (24L * 3600 * 1000);
            if (couponState(c) == 0 && left < 3) {
                remind = "即将过期";
            }
        } else {
            valid = "领取后" + t.getIntValue("validDays") + "天内有效";
        }
        JSONArray cats = t.getJSONArray("categoryIds");
        return o("stampDesc", "", "regionRestrictionDesc", "", "nameDesc", t.getString("name"),
                "categoryRestrictionDesc", cats == null || cats.isEmpty() ? "全品类可用" : "限指定品类使用",
                "titleDesc", t.getString("name"), "thresholdDesc", "满" + t.getIntValue("threshold") + "元可用",
                "validPeriodDesc", valid, "expireReminderDesc", remind, "restrictionDesc", "");
    }

    /** A coupon cell of a campaign page: status 1 can be claimed, 2 claimed already. */
    static JSONObject campaignCoupon(State st, State.User u, String batch) {
        JSONObject t = st.catalogue.coupon(batch);
        boolean owned = u != null && ownedCoupon(u, batch) != null;
        return o("couponSeq", batch, "img", "/img/coupon-" + batch + ".png",
                "msg", owned ? "你已领取过该代金券" : t == null ? "代金券已领完" : t.getString("name"), "status", owned || t == null ? 2 : 1);
    }
}
