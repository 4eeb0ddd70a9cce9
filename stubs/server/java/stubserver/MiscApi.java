package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static stubserver.State.o;

/**
 * Stand-in backend handlers for the message centre, after-sale (the store's own return/exchange
 * flow, third-party refunds, train-ticket returns), app version, action logs and the remaining
 * small calls.
 */
final class MiscApi {

    private MiscApi() {
    }

    /** After-sale states: 1 waiting for review, 2 waiting for the goods to be sent back, 3 waiting for the merchant, 8 done, 9 withdrawn. */
    static final int AS_REVIEW = 1;
    static final int AS_SEND_BACK = 2;
    static final int AS_RECEIVING = 3;
    static final int AS_DONE = 8;
    static final int AS_CANCELLED = 9;

    private static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);

    static void register(StubServer s, final State st) {
        final Catalogue cat = st.catalogue;

        // ---- messages ----

        s.on("getLatestMessages", "", r -> {
            State.User u = r.user();
            return o("order", latest(u, "order"), "account", latest(u, "account"),
                    "yybenefit", latestOf(cat.list("benefits")), "sysnotify", latestOf(cat.list("notices")));
        });

        s.on("getAccountMessages", "page,pageSize", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject m : State.page(messages(u, "account"), r.num("page", 1), r.num("pageSize", 10))) {
                m.put("read", true);
                list.add(o("title", m.getString("title"), "content", m.getString("content"), "createTime", m.getString("createTime")));
            }
            return o("list", list);
        });

        s.on("getOrderMessages", "page,pageSize", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject m : State.page(messages(u, "order"), r.num("page", 1), r.num("pageSize", 10))) {
                m.put("read", true);
                JSONObject order = null;
                for (JSONObject o : u.orders) {
                    if (o.getString("orderId").equals(m.getString("orderId"))) {
                        order = o;
                    }
                }
                String afsId = m.getString("afsId");
                boolean afterSale = afsId != null;
                JSONArray items = order == null ? null : order.getJSONArray("items");
                String img = order == null ? "" : items == null || items.isEmpty() ? order.getString("imageUrl")
                        : ((JSONObject) items.get(0)).getString("image");
                list.add(o("headingText", m.getString("title"), "content", m.getString("content"), "createTime", m.getString("createTime"),
                        "img", img, "status", order != null && order.getIntValue("status") == OrderApi.UNPAID ? "1" : "3",
                        "statusShowText", m.getString("title"), "orderType", afterSale ? "2" : "3",
                        "showTextNo", order == null ? "" : order.getString("orderCode"),
                        "linkUrlType", afterSale ? m.getString("linkType") : "", "linkUrlNo", afterSale ? afsId : m.getString("orderId")));
            }
            return o("list", list);
        });

        s.on("getSysNotifyMessages", "page,pageSize", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (JSONObject n : State.page(CatalogueApi.toList(cat.list("notices")), r.num("page", 1), r.num("pageSize", 10))) {
                list.add(o("title", n.getString("title"), "content", n.getString("content"), "createTime", n.getString("date"), "url", n.getString("url")));
            }
            return o("list", list);
        });

        s.on("getBenefitMessages", "page,pageSize", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (JSONObject n : State.page(CatalogueApi.toList(cat.list("benefits")), r.num("page", 1), r.num("pageSize", 10))) {
                list.add(o("title", n.getString("title"), "content", n.getString("content"), "createTime", n.getString("date"),
                        "img", n.getString("img"), "actType", n.getString("actType"), "url", n.getString("url"), "endStatus", n.getString("endStatus")));
            }
            return o("list", list);
        });

        // The number of unread messages, as text.
        s.on("getUnreadTime", "", r -> {
            int n = 0;
            for (JSONObject m : r.user().messages) {
                n += m.getBooleanValue("read") ? 0 : 1;
            }
            return String.valueOf(n);
        });

        // ---- the store's own after-sale flow ----

        s.on("getAftersaleSkuList", "orderId", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            JSONArray skus = new JSONArray();
            for (Object o : order.getJSONArray("items")) {
                JSONObject i = (JSONObject) o;
                int left = i.getIntValue("amount") - returned(u, order.getString("orderId"), i.getString("skuId"));
                skus.add(o("skuId", Long.parseLong(i.getString("skuId")), "skuName", i.getString("name") + " " + i.getString("attr"),
                        "img", i.getString("image"), "price", i.getBigDecimal("price").intValue(), "amount", Math.max(0, left),
                        "availableType", left > 0 ? "1" : "0"));
            }
            return o("orderCode", order.getString("orderId"), "orderTime", State.date(order.getLongValue("createTime"), "yyyy-MM-dd HH:mm:ss"),
                    "skus", skus);
        });

        s.on("getAftersaleOrderInfo", "orderId", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            return o("orderType", String.valueOf(order.getIntValue("orderType")), "returnType", "上门取件",
                    "buyerName", order.getString("buyerName"), "buyerMobile", order.getString("mobile"), "buyerAddress", order.getString("address"));
        });

        // Apply: order, quantity, type (1 return, 2 exchange), sku, description, photo files.
        s.on("applyAftersale", "orderId,count,aftersaleType=type,skuId,description,filePaths=photos", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            JSONObject item = item(order, r.str("skuId"));
            int count = r.num("count", 1);
            int left = item.getIntValue("amount") - returned(u, order.getString("orderId"), item.getString("skuId"));
            if (count < 1 || count > left) {
                throw new ApiError(400, "申请数量超出可申请范围");
            }
            String desc = r.str("description").trim();
            if (desc.isEmpty()) {
                throw new ApiError(400, "请描述问题");
            }
            JSONObject a = newAfterSale(st, u, order, item, count, r.num("type", 1) == 2 ? "换货" : "退货", desc, false);
            a.put("photos", r.str("photos"));
            return a.getString("afsId");
        });

        s.on("queryAftersaleList", "page,pageSize", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject a : State.page(afterSales(u, false), r.num("page", 1), r.num("pageSize", 10))) {
                list.add(o("afsId", a.getLongValue("afsId"), "commodityName", a.getString("name"), "img", a.getString("image"),
                        "state", a.getString("statusText"), "progress", lastProgress(a), "requestTime", a.getLongValue("time")));
            }
            return o("afoutlines", list);
        });

        s.on("getRefundList", "page,pageSize", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject a : State.page(u.afterSales, r.num("page", 1), r.num("pageSize", 10))) {
                JSONArray goods = new JSONArray();
                goods.add(o("commodityName", a.getString("name"), "subTitle", a.getString("attr"), "img", a.getString("image"),
                        "amount", a.getIntValue("count")));
                list.add(o("afsId", a.getLongValue("afsId"), "statusText", a.getString("statusText"), "progress", lastProgress(a),
                        "requestTime", a.getLongValue("time"), "price", a.get("refundAmount"), "thirdParty", a.getBooleanValue("thirdParty"),
                        "commodityList", goods));
            }
            return list;
        });

        s.on("getAftersaleDetail", "afsId", r -> {
            State.User u = r.user();
            JSONObject a = afterSale(u, r.str("afsId"));
            JSONArray progress = new JSONArray();
            for (Object o : a.getJSONArray("progress")) {
                JSONObject p = (JSONObject) o;
                progress.add(o("op", p.getString("operator"), "desc", p.getString("desc"), "time", p.getString("opTime")));
            }
            return o("requestTime", a.getLongValue("time"), "progress", progress);
        });

        // ---- third-party refunds ----

        // Which page the after-sale button opens: 1 refund form, 2 choose goods, 3 choose whether the goods arrived.
        s.on("checkRefundApply", "orderId", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            int status = order.getIntValue("status");
            return o("pageType", status == OrderApi.PAID ? (order.getJSONArray("items").size() > 1 ? 2 : 1) : 3);
        });

        s.on("getAftersaleCommodity", "orderId", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            JSONArray list = new JSONArray();
            for (Object o : order.getJSONArray("items")) {
                JSONObject i = (JSONObject) o;
                int left = i.getIntValue("amount") - returned(u, order.getString("orderId"), i.getString("skuId"));
                list.add(o("skuId", i.getString("skuId"), "skuName", i.getString("name") + " " + i.getString("attr"), "img", i.getString("image"),
                        "amount", i.getIntValue("amount"), "refundFlag", left > 0));
            }
            return o("orderId", order.getString("orderId"), "orderTime", State.date(order.getLongValue("createTime"), "yyyy-MM-dd HH:mm:ss"),
                    "state", OrderApi.stateText(order.getIntValue("status")), "commodityDtoList", list);
        });

        // Refund form: order and sku (empty sku = the whole order).
        s.on("getRefundTemplate", "orderId,skuId", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            List<JSONObject> items = items(order, r.str("skuId"));
            int count = 0;
            BigDecimal total = ZERO;
            JSONArray goods = new JSONArray();
            for (JSONObject i : items) {
                int left = i.getIntValue("amount") - returned(u, order.getString("orderId"), i.getString("skuId"));
                count += left;
                total = total.add(i.getBigDecimal("price").multiply(new BigDecimal(left)));
                goods.add(o("skuName", i.getString("name") + " " + i.getString("attr"), "img", i.getString("image"),
                        "price", i.getBigDecimal("price"), "amount", left));
            }
            boolean shipped = order.getIntValue("status") != OrderApi.PAID;
            JSONArray buttons = new JSONArray();
            buttons.add(o("key", 1, "available", true, "focus", !shipped));
            buttons.add(o("key", 2, "available", shipped, "focus", shipped));
            buttons.add(o("key", 3, "available", !shipped, "focus", !shipped));
            buttons.add(o("key", 4, "available", shipped, "focus", shipped));
            return o("notice", "退款将原路退回，额度支付部分退回信用钱包", "freight", "0.00", "refundAmount", total.min(order.getBigDecimal("total")),
                    "maxCount", count, "orderCommodityListDto", o("commodityAmount", count, "totalPrice", total, "commodityDtoList", goods),
                    "refundButtonDtoList", buttons);
        });

        s.on("getRefundReasons", "orderId,serviceType=type,receiveState=received", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (Object o : cat.list("refundReasons")) {
                JSONObject reason = (JSONObject) o;
                // Goods that did not arrive cannot be broken or wrong.
                if ("1".equals(r.str("received")) && (reason.getIntValue("id") == 3 || reason.getIntValue("id") == 4)) {
                    continue;
                }
                list.add(o("id", reason.getIntValue("id"), "reason", reason.getString("reason")));
            }
            return o("refundReasonDtoList", list);
        });

        // Refund amount: quantity ("" = all), order, operation, sku.
        s.on("calcRefund", "quantity=count,orderId,operation=oper,skuId", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            BigDecimal amount = ZERO;
            for (JSONObject i : items(order, r.str("skuId"))) {
                int left = i.getIntValue("amount") - returned(u, order.getString("orderId"), i.getString("skuId"));
                int n = r.has("count") ? Math.min(left, r.num("count", left)) : left;
                amount = amount.add(i.getBigDecimal("price").multiply(new BigDecimal(Math.max(0, n))));
            }
            return o("refundAmount", amount.min(order.getBigDecimal("total")), "freight", "0.00", "notice", "");
        });

        // Apply: quantity, problem, photos, freight, order, reason id, reason type, amount, service type (1 refund, 2 return), sku.
        s.on("applyRefund", "commodityNum=count,problem,photos,freight,orderId,refundReasonId=reasonId,refundReasonType=reasonType,returnMoney=amount,serviceType,skuId", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            List<JSONObject> items = items(order, r.str("skuId"));
            JSONObject item = items.get(0);
            int left = item.getIntValue("amount") - returned(u, order.getString("orderId"), item.getString("skuId"));
            int count = r.has("count") ? r.num("count", left) : left;
            if (count < 1 || count > left) {
                throw new ApiError(400, "申请数量超出可申请范围");
            }
            BigDecimal amount = r.money("amount", ZERO).setScale(2, RoundingMode.HALF_UP);
            BigDecimal max = item.getBigDecimal("price").multiply(new BigDecimal(count)).min(order.getBigDecimal("total"));
            if (amount.signum() <= 0 || amount.compareTo(max) > 0) {
                throw new ApiError(400, "退款金额不能超过可申请范围");
            }
            String reason = "";
            for (Object o : cat.list("refundReasons")) {
                if (((JSONObject) o).getString("id").equals(r.str("reasonId"))) {
                    reason = ((JSONObject) o).getString("reason");
                }
            }
            if (reason.isEmpty()) {
                throw new ApiError(400, "请选择退款原因");
            }
            boolean returnGoods = "2".equals(r.str("serviceType"));
            JSONObject a = newAfterSale(st, u, order, item, count, returnGoods ? "退货退款" : "仅退款", reason + " " + r.str("problem"), true);
            a.put("refundAmount", amount);
            a.put("photos", r.str("photos"));
            if (!returnGoods && order.getIntValue("status") == OrderApi.PAID) {
                // Not shipped yet: the merchant refunds at once.
                refund(st, u, order, a, amount);
            } else if (returnGoods) {
                a.put("status", AS_SEND_BACK);
                a.put("statusText", "请寄回商品");
                progress(a, "商家", "商家已同意退货，请在7天内寄回商品并填写物流单号");
            }
            return o("refundId", a.getString("afsId"), "refundType", a.getString("type"), "applyTime", State.date(a.getLongValue("time"), "yyyy-MM-dd HH:mm:ss"));
        });

        s.on("getRefundDetails", "progressId=refundId", r -> {
            State.User u = r.user();
            JSONObject a = afterSale(u, r.str("refundId"));
            int status = a.getIntValue("status");
            long left = a.getLongValue("time") + 7L * 24 * 3600 * 1000 - System.currentTimeMillis();
            return o("refundId", a.getLongValue("afsId"), "applyDate", State.date(a.getLongValue("time"), "yyyy-MM-dd HH:mm:ss"),
                    "refundStatus", a.getString("statusText"), "optType", status == AS_REVIEW ? 1 : status == AS_SEND_BACK ? 2 : 0,
                    "leftTime", String.valueOf(Math.max(0, left / 1000)), "cancelNotice", "撤销后将不能再次申请，确定撤销吗？",
                    "progress", a.getJSONArray("progress"));
        });

        s.on("getExpressInfo", "", r -> {
            JSONArray groups = new JSONArray();
            for (Object o : cat.list("expressCompanies")) {
                JSONObject c = (JSONObject) o;
                String head = c.getString("expressCode").substring(0, 1);
                JSONObject group = null;
                for (Object g : groups) {
                    if (((JSONObject) g).getString("headChar").equals(head)) {
                        group = (JSONObject) g;
                    }
                }
                if (group == null) {
                    group = o("title", head, "headChar", head, "expressDicDTOList", new JSONArray());
                    groups.add(group);
                }
                group.getJSONArray("expressDicDTOList").add(o("expressCode", c.getString("expressCode"), "expressName", c.getString("expressName")));
            }
            return o("expressRecordList", groups);
        });

        // Tracking number of goods sent back: company code, company name, number, refund id.
        s.on("commitExpress", "companyId=companyCode,companyName,expressNo,serviceId=refundId", r -> {
            State.User u = r.user();
            JSONObject a = afterSale(u, r.str("refundId"));
            if (a.getIntValue("status") != AS_SEND_BACK) {
                throw new ApiError(400, "当前状态不能填写物流信息");
            }
            String no = r.need("expressNo", "请输入物流单号");
            a.put("status", AS_RECEIVING);
            a.put("statusText", "等待商家收货");
            a.put("express", r.str("companyName") + " " + no);
            progress(a, "用户", "已寄回商品，" + r.str("companyName") + "：" + no);
            return "true";
        });

        s.on("cancelRefund", "progressId=refundId", r -> {
            State.User u = r.user();
            JSONObject a = afterSale(u, r.str("refundId"));
            if (a.getIntValue("status") == AS_DONE || a.getIntValue("status") == AS_CANCELLED) {
                throw new ApiError(400, "当前状态不能撤销");
            }
            a.put("status", AS_CANCELLED);
            a.put("statusText", "已撤销");
            progress(a, "用户", "撤销了申请");
            return "true";
        });

        // ---- train tickets (no train orders are made by this server, so the order is not found) ----

        s.on("getApplyReturnTickets", "orderId", r -> {
            State.User u = r.user();
            trainOrder(u, r.str("orderId"));
            return null;
        });
        s.on("calculateReturnTickets", "commodityIds,orderId", r -> {
            State.User u = r.user();
            trainOrder(u, r.str("orderId"));
            return null;
        });
        s.on("submitThirdPartyApply", "orderId,backMoney,commodityIds", r -> {
            State.User u = r.user();
            trainOrder(u, r.str("orderId"));
            return null;
        });

        // ---- app, logs, promotions ----

        s.on("checkVersion", "", r -> cat.obj("appVersion"));

        s.on("uploadLogs", "logs", r -> true);

        s.on("getPromotionPage", "title,content,activityId,hisId", r -> o("type", 0, "guideTip", "", "isOverdue", 0, "shoppingCartquantity", ""));

        s.on("getNewUserAccess", "", r -> {
            JSONArray details = new JSONArray();
            details.add(o("androidIconUrl", "/img/newcomer-coupon.png", "iosIconUrl", "/img/newcomer-coupon.png",
                    "goToUrl", "yyfq://type?action=gotoHome", "goToUrlType", 2, "canClick", 1));
            return o("picPath", "/img/newcomer.png", "picUrl", "", "buttonName", "去逛逛", "buttonUrl", "yyfq://type?action=gotoHome",
                    "detailDtos", details);
        });
    }

    // ---- messages ----

    private static List<JSONObject> messages(State.User u, String kind) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject m : u.messages) {
            if (kind.equals(m.getString("kind"))) {
                out.add(m);
            }
        }
        return out;
    }

    private static JSONObject latest(State.User u, String kind) {
        List<JSONObject> list = messages(u, kind);
        boolean unread = false;
        for (JSONObject m : list) {
            unread |= !m.getBooleanValue("read");
        }
        return list.isEmpty() ? o("content", "暂无消息", "createTime", "", "readStatus", "1")
                : o("content", list.get(0).getString("content"), "createTime", list.get(0).getString("createTime"), "readStatus", unread ? "0" : "1");
    }

    private static JSONObject latestOf(JSONArray notices) {
        if (notices.isEmpty()) {
            return o("content", "暂无消息", "createTime", "", "readStatus", "1");
        }
        JSONObject n = notices.getJSONObject(0);
        return o("content", n.getString("title"), "createTime", n.getString("date"), "readStatus", "1");
    }

    // ---- after-sale ----

    static boolean hasAfterSale(State.User u, String orderId) {
        return latestAfterSale(u, orderId) != null;
    }

    static JSONObject latestAfterSale(State.User u, String orderId) {
        for (JSONObject a : u.afterSales) {
            if (a.getString("orderId").equals(orderId)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject afterSaleOrder(State.User u, String orderId) throws ApiError {
        JSONObject order = OrderApi.order(u, orderId);
        int status = order.getIntValue("status");
        if (order.getIntValue("orderType") != OrderApi.TYPE_GOODS
                || status != OrderApi.PAID && status != OrderApi.SHIPPED && status != OrderApi.DONE) {
            throw new ApiError(400, "该订单暂不支持售后");
        }
        return order;
    }

    private static JSONObject trainOrder(State.User u, String orderId) throws ApiError {
        JSONObject order = OrderApi.order(u, orderId);
        if (order.getIntValue("orderType") != 10 && order.getIntValue("orderType") != 11) {
            throw new ApiError(400, "该订单不是火车票订单");
        }
        return order;
    }

    private static JSONObject item(JSONObject order, String skuId) throws ApiError {
        for (Object o : order.getJSONArray("items")) {
            if (((JSONObject) o).getString("skuId").equals(skuId == null ? "" : skuId.trim())) {
                return (JSONObject) o;
            }
        }
        throw new ApiError(400, "订单中没有该商品");
    }

    /** The order's item with this sku, or all items for an empty sku. */
    private static List<JSONObject> items(JSONObject order, String skuId) throws ApiError {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (skuId == null || skuId.trim().isEmpty()) {
            for (Object o : order.getJSONArray("items")) {
                out.add((JSONObject) o);
            }
        } else {
            out.add(item(order, skuId));
        }
        return out;
    }

    /** Pieces of a sku already under a live or finished after-sale request. */
    private static int returned(State.User u, String orderId, String skuId) {
        int n = 0;
        for (JSONObject a : u.afterSales) {
            if (a.getString("orderId").equals(orderId) && a.getString("skuId").equals(skuId) && a.getIntValue("status") != AS_CANCELLED) {
                n += a.getIntValue("count");
            }
        }
        return n;
    }

    private static JSONObject newAfterSale(State st, State.User u, JSONObject order, JSONObject item, int count, String type, String reason,
                                           boolean thirdParty) {
        JSONObject a = o("afsId", st.nextId(), "orderId", order.getString("orderId"), "skuId", item.getString("skuId"),
                "name", item.getString("name"), "attr", item.getString("attr"), "image", item.getString("image"), "count", count,
                "type", type, "reason", reason, "thirdParty", thirdParty, "status", AS_REVIEW, "statusText", "等待商家审核",
                "refundAmount", item.getBigDecimal("price").multiply(new BigDecimal(count)).setScale(2), "time", System.currentTimeMillis(),
                "progress", new JSONArray());
        progress(a, "用户", "提交了" + type + "申请：" + reason);
        u.afterSales.add(0, a);
        st.message(u, "order", "售后申请已提交", "你的" + type + "申请已提交，请等待商家处理。")
                .fluentPut("orderId", order.getString("orderId")).fluentPut("afsId", a.getString("afsId"))
                .put("linkType", thirdParty ? "2" : "1");
        return a;
    }

    private static void progress(JSONObject a, String operator, String desc) {
        a.getJSONArray("progress").add(0, o("desc", desc, "opTime", State.now(), "operator", operator,
                "exInfoDto", o("colorDesc1", "", "colorDesc2", "", "colorDesc3", "", "csTelephone", "400-000-0000")));
    }

    private static String lastProgress(JSONObject a) {
        JSONArray p = a.getJSONArray("progress");
        return p.isEmpty() ? "" : p.getJSONObject(0).getString("desc");
    }

    /** Refunds money of an order: credit first, then cash; the order closes when nothing is left. */
    private static void refund(State st, State.User u, JSONObject order, JSONObject a, BigDecimal amount) {
        BigDecimal vcard = order.getBigDecimal("vcardAmt").subtract(OrderApi.returnedCredit(order)).max(BigDecimal.ZERO);
        BigDecimal back = amount.min(vcard);
        u.usedCredit = u.usedCredit.subtract(back).max(BigDecimal.ZERO);
        order.put("vcardReturned", OrderApi.returnedCredit(order).add(back));
        a.put("status", AS_DONE);
        a.put("statusText", "退款成功");
        progress(a, "商家", "退款¥" + amount.toPlainString() + "已原路退回");
        JSONObject sku = st.catalogue.sku(a.getString("skuId"));
        if (sku != null) {
            sku.put("stock", Catalogue.stock(sku) + a.getIntValue("count"));
        }
        boolean all = true;
        for (Object o : order.getJSONArray("items")) {
            JSONObject i = (JSONObject) o;
            all &= returned(u, order.getString("orderId"), i.getString("skuId")) >= i.getIntValue("amount");
        }
        if (all) {
            order.put("status", OrderApi.CANCELLED);
            OrderApi.event(order, "订单已全额退款，交易关闭");
        }
        st.message(u, "order", "退款成功", "退款¥" + amount.toPlainString() + "已原路退回。").put("orderId", order.getString("orderId"));
    }

    private static JSONObject afterSale(State.User u, String id) throws ApiError {
        for (JSONObject a : u.afterSales) {
            if (a.getString("afsId").equals(id == null ? "" : id.trim())) {
                return a;
            }
        }
        throw new ApiError(400, "售后单不存在");
    }

    private static List<JSONObject> afterSales(State.User u, boolean thirdParty) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject a : u.afterSales) {
            if (a.getBooleanValue("thirdParty") == thirdParty) {
                out.add(a);
            }
        }
        return out;
    }
}
