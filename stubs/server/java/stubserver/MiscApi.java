/*
 * Answers the app's message, after-sale, train-ticket return, app-version and small calls from the
 * in-memory State and its catalogue. register binds each call name to a handler on the StubServer,
 * and the handlers read and change the user's orders, messages and after-sale records in place.
 * newAfterSale opens a request in state 1 and files an order message. refund then marks the
 * request done, gives back the part paid by credit and, for goods, the stock, and cancels the
 * order once everything in it is refunded. The promotion, newcomer and log calls answer fixed
 * values and ignore their arguments. page builds a small HTML page for any path it is given.
 */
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

        // The message lists answer a page of messages (createTime in milliseconds, as text), or
        // null past the last one: the app shows its empty view for a null first page.
        s.on("getAccountMessages", "page,pageSize", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject m : State.page(messages(u, "account"), r.num("page", 1), r.num("pageSize", 10))) {
                m.put("read", true);
                list.add(o("title", m.getString("title"), "content", m.getString("content"), "createTime", m.getString("time")));
            }
            return list.isEmpty() ? null : o("list", list);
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
                String heading = items == null || items.isEmpty() ? m.getString("title") : ((JSONObject) items.get(0)).getString("name");
                list.add(o("headingText", heading, "content", m.getString("content"), "createTime", m.getString("time"),
                        "img", img, "status", order != null && order.getIntValue("status") == OrderApi.UNPAID ? "1" : "3",
                        "statusShowText", m.getString("title"), "orderType", afterSale ? "2" : "3",
                        "showTextNo", order == null ? "" : order.getString("orderCode"),
                        "linkUrlType", afterSale ? m.getString("linkType") : "", "linkUrlNo", afterSale ? afsId : m.getString("orderId")));
            }
            return list.isEmpty() ? null : o("list", list);
        });

        s.on("getSysNotifyMessages", "page,pageSize", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (JSONObject n : State.page(CatalogueApi.toList(cat.list("notices")), r.num("page", 1), r.num("pageSize", 10))) {
                list.add(o("title", n.getString("title"), "content", n.getString("content"), "createTime", millis(n.getString("date")), "url", n.getString("url")));
            }
            return list.isEmpty() ? null : o("list", list);
        });

        s.on("getBenefitMessages", "page,pageSize", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (JSONObject n : State.page(CatalogueApi.toList(cat.list("benefits")), r.num("page", 1), r.num("pageSize", 10))) {
                list.add(o("title", n.getString("title"), "content", n.getString("content"), "createTime", millis(n.getString("date")),
                        "img", n.getString("img"), "actType", n.getString("actType"), "url", n.getString("url"), "endStatus", n.getString("endStatus")));
            }
            return list.isEmpty() ? null : o("list", list);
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

        // Commodities of an order with what each still allows: 10 return, 20 exchange, 30 repair ("" = nothing left).
        s.on("getAftersaleSkuList", "orderId", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            JSONArray skus = new JSONArray();
            for (Object o : order.getJSONArray("items")) {
                JSONObject i = (JSONObject) o;
                int left = left(u, order, i);
                skus.add(o("skuId", Long.parseLong(i.getString("skuId")), "skuName", i.getString("name") + " " + i.getString("attr"),
                        "img", i.getString("image"), "price", i.getBigDecimal("price").intValue(), "amount", left > 0 ? left : i.getIntValue("amount"),
                        "availableType", left > 0 ? ownTypes(order) : ""));
            }
            return o("orderCode", order.getString("orderCode"), "orderTime", State.date(order.getLongValue("createTime"), "yyyy-MM-dd HH:mm:ss"),
                    "skus", skus);
        });

        s.on("getAftersaleOrderInfo", "orderId", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            return o("orderType", String.valueOf(order.getIntValue("orderType")), "returnType", "上门取件",
                    "buyerName", order.getString("buyerName"), "buyerMobile", order.getString("mobile"), "buyerAddress", order.getString("address"));
        });

        // Apply: order, quantity, type (10 return, 20 exchange, 30 repair), sku, description; the photos come as file parts "filePaths".
        s.on("applyAftersale", "orderId,count,aftersaleType=type,skuId,description,filePaths", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            JSONObject item = item(order, r.str("skuId"));
            int type = r.num("type", 0);
            if (type != 10 && type != 20 && type != 30 || !ownTypes(order).contains(String.valueOf(type))) {
                throw new ApiError(400, "该商品不支持此服务类型");
            }
            int count = r.num("count", 0);
            if (count < 1 || count > left(u, order, item)) {
                throw new ApiError(400, "申请数量超出可申请范围");
            }
            String desc = r.str("description").trim();
            if (desc.isEmpty()) {
                throw new ApiError(400, "请描述一下商品的问题");
            }
            JSONArray photos = new JSONArray();
            List<byte[]> files = r.files.get("filePaths");
            for (byte[] f : files == null ? new ArrayList<byte[]>() : files) {
                String name = "afs" + st.nextId() + ".jpg";
                st.uploads.put(name, f);
                photos.add("/img/" + name);
            }
            String typeText = type == 10 ? "退货" : type == 20 ? "换货" : "维修";
            JSONArray lines = new JSONArray();
            lines.add(line(item, count));
            JSONObject a = newAfterSale(st, u, order, lines, typeText, desc, false);
            a.put("refundAmount", type == 10 ? goodsValue(lines).min(refundable(u, order)) : ZERO);
            a.put("photos", photos);
            return a.getString("afsId");
        });

        // The store's own requests (return/exchange list).
        s.on("queryAftersaleList", "page,pageSize", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject a : State.page(afterSales(u, false), r.num("page", 1), r.num("pageSize", 10))) {
                JSONObject first = a.getJSONArray("lines").getJSONObject(0);
                list.add(o("afsId", a.getLongValue("afsId"), "commodityName", first.getString("name"), "img", first.getString("image"),
                        "state", a.getString("statusText"), "progress", lastProgress(a), "requestTime", a.getLongValue("time")));
            }
            return o("afoutlines", list);
        });

        // Every request, own and third-party (train tickets included).
        s.on("getRefundList", "page,pageSize", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject a : State.page(u.afterSales, r.num("page", 1), r.num("pageSize", 10))) {
                JSONArray goods = new JSONArray();
                for (Object o : a.getJSONArray("lines")) {
                    JSONObject l = (JSONObject) o;
                    goods.add(o("commodityName", l.getString("name"), "subTitle", l.getString("attr"), "img", l.getString("image"),
                            "amount", l.getIntValue("count")));
                }
                list.add(o("afsId", a.getLongValue("afsId"), "statusText", a.getString("statusText"), "progress", lastProgress(a),
                        "requestTime", a.getLongValue("time"), "price", a.get("refundAmount"), "thirdParty", a.getBooleanValue("thirdParty"),
                        "commodityList", goods));
            }
            return list;
        });

        // Timeline of a request, oldest step first (the page shows it newest first).
        s.on("getAftersaleDetail", "afsId", r -> {
            State.User u = r.user();
            JSONObject a = afterSale(u, r.str("afsId"));
            JSONArray progress = new JSONArray();
            for (Object o : a.getJSONArray("progress")) {
                JSONObject p = (JSONObject) o;
                progress.add(0, o("op", p.getString("operator"), "desc", p.getString("desc"), "time", p.getString("opTime")));
            }
            return o("requestTime", a.getLongValue("time"), "progress", progress);
        });

        // ---- third-party refunds ----

        // Which page the after-sale button opens: 1 refund form for the whole order, 2 choose goods
        // (not shipped, several goods), 3 choose whether the goods arrived (shipped).
        s.on("checkRefundApply", "orderId", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            if (refundable(u, order).signum() <= 0) {
                throw new ApiError(400, "该订单已全部申请售后");
            }
            return o("pageType", shipped(order) ? 3 : order.getJSONArray("items").size() > 1 ? 2 : 1);
        });

        s.on("getAftersaleCommodity", "orderId", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            JSONArray list = new JSONArray();
            for (Object o : order.getJSONArray("items")) {
                JSONObject i = (JSONObject) o;
                int left = left(u, order, i);
                list.add(o("skuId", i.getString("skuId"), "skuName", i.getString("name") + " " + i.getString("attr"), "img", i.getString("image"),
                        "amount", left > 0 ? left : i.getIntValue("amount"), "refundFlag", left > 0));
            }
            return o("orderId", order.getString("orderCode"), "orderTime", State.date(order.getLongValue("createTime"), "yyyy-MM-dd HH:mm:ss"),
                    "state", OrderApi.stateText(order.getIntValue("status")), "commodityDtoList", list);
        });

        // Refund form of one sku, or of the whole order (empty sku: goods not received, only a refund).
        // Buttons: 1 only refund, 2 return goods, 3 not received, 4 received.
        s.on("getRefundTemplate", "orderId,skuId", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            boolean whole = r.str("skuId").trim().isEmpty();
            JSONArray lines = new JSONArray();
            JSONArray goods = new JSONArray();
            int count = 0;
            for (JSONObject i : items(order, r.str("skuId"))) {
                int left = left(u, order, i);
                if (left > 0) {
                    lines.add(line(i, left));
                    goods.add(o("skuName", i.getString("name") + " " + i.getString("attr"), "img", i.getString("image"),
                            "price", i.getBigDecimal("price"), "amount", left));
                    count += left;
                }
            }
            if (count == 0) {
                throw new ApiError(400, "该商品已申请售后");
            }
            boolean shipped = shipped(order);
            // One sku starts at one piece (the form's quantity starts at 1); the whole order refunds all.
            BigDecimal max = whole ? refundable(u, order) : lines.getJSONObject(0).getBigDecimal("price").min(refundable(u, order));
            BigDecimal freight = whole && !shipped ? order.getBigDecimal("freight") : ZERO;
            JSONArray buttons = new JSONArray();
            buttons.add(o("key", 1, "available", true, "focus", whole || !shipped));
            buttons.add(o("key", 2, "available", shipped && !whole, "focus", shipped && !whole));
            buttons.add(o("key", 3, "available", whole || !shipped, "focus", whole || !shipped));
            buttons.add(o("key", 4, "available", shipped && !whole, "focus", shipped && !whole));
            return o("notice", "最多可退¥" + max.toPlainString() + "，退款原路退回，额度支付的部分退回信用钱包",
                    "freight", freight.toPlainString(), "refundAmount", max, "maxCount", count,
                    "orderCommodityListDto", o("commodityAmount", count, "totalPrice", goodsValue(lines), "commodityDtoList", goods),
                    "refundButtonDtoList", buttons);
        });

        // Reasons by service type (2 only refund, 3 return goods) and receipt (1 not received, 2 received).
        s.on("getRefundReasons", "orderId,serviceType=type,receiveState=received", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (Object o : cat.list("refundReasons")) {
                JSONObject reason = (JSONObject) o;
                if (reasonFits(reason.getIntValue("id"), r.str("type"), r.str("received"))) {
                    list.add(o("id", reason.getIntValue("id"), "reason", reason.getString("reason")));
                }
            }
            return o("refundReasonDtoList", list);
        });

        // Refund amount of a sku for the quantity given (operation 3, return goods) or for one piece (operation 2, only refund, no quantity).
        s.on("calcRefund", "quantity=count,orderId,operation=oper,skuId", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            JSONObject item = item(order, r.str("skuId"));
            int left = left(u, order, item);
            int n = "3".equals(r.str("oper")) ? r.num("count", 0) : 1;
            if (n < 1 || n > left) {
                throw new ApiError(400, "申请数量超出可申请范围");
            }
            JSONArray lines = new JSONArray();
            lines.add(line(item, n));
            BigDecimal amount = goodsValue(lines).min(refundable(u, order));
            return o("refundAmount", amount, "freight", "0.00", "notice", "最多可退¥" + amount.toPlainString());
        });

        // Apply: quantity, problem, photos, freight, order, reason id, receipt (1/2), amount, service type (2 only refund, 3 return goods), sku.
        s.on("applyRefund", "commodityNum=count,problem,photos,freight,orderId,refundReasonId=reasonId,refundReasonType=received,returnMoney=amount,serviceType,skuId", r -> {
            State.User u = r.user();
            JSONObject order = afterSaleOrder(u, r.str("orderId"));
            String type = r.str("serviceType");
            boolean returnGoods = "3".equals(type);
            boolean whole = r.str("skuId").trim().isEmpty();
            if (!returnGoods && !"2".equals(type)) {
                throw new ApiError(400, "请选择服务类型");
            }
            if (returnGoods && (whole || !shipped(order))) {
                throw new ApiError(400, "商品尚未发货，请选择仅退款");
            }
            JSONArray lines = new JSONArray();
            int left = 0;
            for (JSONObject i : items(order, r.str("skuId"))) {
                int n = left(u, order, i);
                left += n;
                if (n > 0) {
                    lines.add(line(i, whole ? n : Math.min(n, r.num("count", 0))));
                }
            }
            int count = r.num("count", 0);
            if (left == 0 || count < 1 || count > left || whole && count != left) {
                throw new ApiError(400, "申请数量超出可申请范围");
            }
            BigDecimal max = whole ? refundable(u, order) : goodsValue(lines).min(refundable(u, order));
            BigDecimal amount = r.money("amount", ZERO).setScale(2, RoundingMode.HALF_UP);
            if (amount.signum() <= 0 || amount.compareTo(max) > 0) {
                throw new ApiError(400, "退款金额不能超过可申请范围");
            }
            String reason = "";
            for (Object o : cat.list("refundReasons")) {
                JSONObject x = (JSONObject) o;
                if (x.getString("id").equals(r.str("reasonId")) && reasonFits(x.getIntValue("id"), type, r.str("received"))) {
                    reason = x.getString("reason");
                }
            }
            if (reason.isEmpty()) {
                throw new ApiError(400, "请选择退款原因");
            }
            String problem = r.str("problem").trim();
            JSONObject a = newAfterSale(st, u, order, lines, returnGoods ? "退货退款" : "仅退款", problem.isEmpty() ? reason : reason + "：" + problem, true);
            a.put("refundAmount", amount);
            a.put("photos", r.str("photos"));
            if (returnGoods) {
                a.put("status", AS_SEND_BACK);
                a.put("statusText", "请寄回商品");
                a.put("sendBackTime", System.currentTimeMillis());
                progress(a, "商家", "商家已同意退货，请在7天内寄回商品并填写物流单号", o("colorDesc1", "退货地址：" + RETURN_ADDRESS,
                        "colorDesc2", "收件人：" + RETURN_CONTACT, "colorDesc3", "请勿寄到付件", "csTelephone", MERCHANT_PHONE));
            } else if (!shipped(order)) {
                // Not shipped yet: the merchant refunds at once.
                refund(st, u, order, a, amount);
            }
            return o("refundId", a.getString("afsId"), "refundType", a.getString("type"), "applyTime", State.date(a.getLongValue("time"), "yyyy-MM-dd HH:mm:ss"));
        });

        // Progress of a request, newest step first; optType 1 may be withdrawn, 2 waits for the goods' tracking number.
        s.on("getRefundDetails", "progressId=refundId", r -> {
            State.User u = r.user();
            JSONObject a = afterSale(u, r.str("refundId"));
            int status = a.getIntValue("status");
            long left = a.getLongValue("sendBackTime") + 7L * 24 * 3600 * 1000 - System.currentTimeMillis();
            return o("refundId", a.getLongValue("afsId"), "applyDate", State.date(a.getLongValue("time"), "yyyy-MM-dd HH:mm:ss"),
                    "refundStatus", a.getString("statusText"), "optType", status == AS_REVIEW ? 1 : status == AS_SEND_BACK ? 2 : 0,
                    "leftTime", status == AS_SEND_BACK ? String.valueOf(Math.max(0, left / 1000)) : "",
                    "cancelNotice", "撤销后本次申请将关闭，确定撤销吗？", "progress", a.getJSONArray("progress"));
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

        // Tracking number of goods sent back: company code, company name, number, request id.
        s.on("commitExpress", "companyId=companyCode,companyName,expressNo,serviceId=refundId", r -> {
            State.User u = r.user();
            JSONObject a = afterSale(u, r.str("refundId"));
            if (a.getIntValue("status") != AS_SEND_BACK) {
                throw new ApiError(400, "当前状态不能填写物流信息");
            }
            String company = "";
            for (Object o : cat.list("expressCompanies")) {
                if (((JSONObject) o).getString("expressCode").equals(r.str("companyCode"))) {
                    company = ((JSONObject) o).getString("expressName");
                }
            }
            if (company.isEmpty()) {
                throw new ApiError(400, "请选择快递公司");
            }
            String no = r.need("expressNo", "请输入快递单号");
            a.put("status", AS_RECEIVING);
            a.put("statusText", "等待商家收货");
            a.put("express", company + " " + no);
            progress(a, "用户", "已寄回商品，" + company + "：" + no, null);
            return "true";
        });

        s.on("cancelRefund", "progressId=refundId", r -> {
            State.User u = r.user();
            JSONObject a = afterSale(u, r.str("refundId"));
            if (a.getIntValue("status") != AS_REVIEW && a.getIntValue("status") != AS_SEND_BACK) {
                throw new ApiError(400, "当前状态不能撤销");
            }
            a.put("status", AS_CANCELLED);
            a.put("statusText", "已撤销");
            progress(a, "用户", "撤销了申请", null);
            return "true";
        });

        // ---- train tickets (orders made by State.bookTrain) ----

        // The tickets of a train order; those that may still be returned come chosen (status 2), returned ones are 4.
        s.on("getApplyReturnTickets", "orderId", r -> {
            State.User u = r.user();
            JSONObject order = trainOrder(u, r.str("orderId"));
            JSONObject trip = order.getJSONObject("trip");
            if (trip.getLongValue("departTime") <= System.currentTimeMillis()) {
                throw new ApiError(400, "列车已发车，不能在线退票");
            }
            JSONArray passengers = new JSONArray();
            List<JSONObject> open = new ArrayList<JSONObject>();
            for (Object o : order.getJSONArray("tickets")) {
                JSONObject t = (JSONObject) o;
                boolean returned = t.getBooleanValue("returned");
                String id = t.getString("idCard");
                passengers.add(o("commodityId", t.getString("commodityId"), "name", t.getString("name"),
                        "idCard", id.length() > 8 ? id.substring(0, 4) + "**********" + id.substring(id.length() - 4) : id,
                        "status", returned ? "4" : "2", "check", !returned));
                if (!returned) {
                    open.add(t);
                }
            }
            if (open.isEmpty()) {
                throw new ApiError(400, "车票已全部退票");
            }
            JSONArray ticket = new JSONArray();
            ticket.add(trip.getString("trainNo") + " " + trip.getString("from") + " → " + trip.getString("to"));
            ticket.add("发车时间：" + State.date(trip.getLongValue("departTime"), "yyyy-MM-dd HH:mm"));
            ticket.add(trip.getString("seat") + " 票价¥" + State.money(trip.get("price")).toPlainString());
            return o("passangers", passengers, "ticket", ticket, "refundFee", ticketRefund(order, open),
                    "refundMsg", "手续费按离发车时间收取，点击查看收费标准", "disclaimer", "退票提交后不能撤销，请阅读《退票须知》");
        });

        // Refund of the chosen tickets ("id,id,").
        s.on("calculateReturnTickets", "commodityIds,orderId", r -> {
            State.User u = r.user();
            JSONObject order = trainOrder(u, r.str("orderId"));
            return ticketRefund(order, chosenTickets(order, r.str("commodityIds")));
        });

        // Return the chosen tickets: the railway takes them back at once and the money goes back the way it was paid.
        s.on("submitThirdPartyApply", "orderId,backMoney,commodityIds", r -> {
            State.User u = r.user();
            JSONObject order = trainOrder(u, r.str("orderId"));
            JSONObject trip = order.getJSONObject("trip");
            if (trip.getLongValue("departTime") <= System.currentTimeMillis()) {
                throw new ApiError(400, "列车已发车，不能在线退票");
            }
            List<JSONObject> tickets = chosenTickets(order, r.str("commodityIds"));
            JSONObject refund = ticketRefund(order, tickets);
            JSONArray lines = new JSONArray();
            for (JSONObject t : tickets) {
                lines.add(o("skuId", t.getString("commodityId"), "name", trip.getString("trainNo") + " " + trip.getString("from") + "-" + trip.getString("to"),
                        "attr", t.getString("name") + " " + trip.getString("seat"), "image", order.getString("imageUrl"), "count", 1,
                        "price", trip.getBigDecimal("price")));
            }
            JSONObject a = newAfterSale(st, u, order, lines, "退票", "退票" + tickets.size() + "张，手续费¥" + refund.getBigDecimal("fee").toPlainString(), true);
            a.put("refundAmount", refund.getBigDecimal("totalRefund"));
            for (JSONObject t : tickets) {
                t.put("returned", true);
            }
            refund(st, u, order, a, refund.getBigDecimal("totalRefund"));
            return o("refundId", a.getString("afsId"), "refundType", a.getString("type"), "applyTime", State.date(a.getLongValue("time"), "yyyy-MM-dd HH:mm:ss"));
        });

        // ---- app, logs, promotions ----

        // The offered version (State.offeredVersion) when it is newer than the version the app's
        // User-Agent names, with its download; else the app's own version (up to date).
        s.on("checkVersion", "", r -> {
            JSONObject v = (JSONObject) cat.obj("appVersion").clone();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("-app-([0-9.]+)-client").matcher(r.userAgent);
            String running = m.find() ? m.group(1) : "";
            if (!st.offeredVersion.isEmpty() && newer(st.offeredVersion, running)) {
                String apk = "app-" + st.offeredVersion + ".apk";
                v.put("version", st.offeredVersion);
                v.put("apkName", apk);
                v.put("url", "/page/download/" + apk);
                v.put("description", "1. 优化购物体验\n2. 修复已知问题");
            } else {
                v.put("version", running);
            }
            return v;
        });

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

    /** Whether dotted version a is newer than b (numeric parts; an empty b is older than anything). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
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
                : o("content", list.get(0).getString("content"), "createTime", list.get(0).getString("time"), "readStatus", unread ? "0" : "1");
    }

    private static JSONObject latestOf(JSONArray notices) {
        if (notices.isEmpty()) {
            return o("content", "暂无消息", "createTime", "", "readStatus", "1");
        }
        JSONObject n = notices.getJSONObject(0);
        return o("content", n.getString("title"), "createTime", millis(n.getString("date")), "readStatus", "1");
    }

    /** A catalogue date ("yyyy-MM-dd HH:mm:ss") in milliseconds, as text. */
    private static String millis(String date) {
        try {
            return String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime());
        } catch (java.text.ParseException e) {
            throw new IllegalStateException("bad date in the catalogue: " + date, e);
        }
    }

    // ---- after-sale ----

    /** Where the goods of a return go, and the merchant's service phone. */
    private static final String RETURN_ADDRESS = "上海市浦东新区张江路88号 售后仓";
    private static final String RETURN_CONTACT = "售后部 021-50000000";
    private static final String MERCHANT_PHONE = "400-000-0000";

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

    /** Whether the goods have left the merchant. */
    private static boolean shipped(JSONObject order) {
        return order.getIntValue("status") != OrderApi.PAID;
    }

    /** What the store's own after-sale offers for goods: a return before delivery; return, exchange or repair after. */
    private static String ownTypes(JSONObject order) {
        return shipped(order) ? "10,20,30" : "10";
    }

    private static JSONObject trainOrder(State.User u, String orderId) throws ApiError {
        JSONObject order = OrderApi.order(u, orderId);
        if (order.getIntValue("orderType") != 10 && order.getIntValue("orderType") != 11 || order.getJSONArray("tickets") == null) {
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

    /** A line of a request: pieces of one order item. */
    private static JSONObject line(JSONObject item, int count) {
        return o("skuId", item.getString("skuId"), "name", item.getString("name"), "attr", item.getString("attr"),
                "image", item.getString("image"), "count", count, "price", item.getBigDecimal("price"));
    }

    private static BigDecimal goodsValue(JSONArray lines) {
        BigDecimal sum = ZERO;
        for (Object o : lines) {
            JSONObject l = (JSONObject) o;
            sum = sum.add(l.getBigDecimal("price").multiply(new BigDecimal(l.getIntValue("count"))));
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    /** Pieces of an order item that no request (but a withdrawn one) holds yet. */
    private static int left(State.User u, JSONObject order, JSONObject item) {
        return Math.max(0, item.getIntValue("amount") - pieces(u, order.getString("orderId"), item.getString("skuId"), false));
    }

    /** Pieces of a sku of the order under its requests: all but withdrawn ones, or only those refunded. */
    private static int pieces(State.User u, String orderId, String skuId, boolean refundedOnly) {
        int n = 0;
        for (JSONObject a : u.afterSales) {
            boolean counts = refundedOnly ? a.getBooleanValue("refunded") : a.getIntValue("status") != AS_CANCELLED;
            if (a.getString("orderId").equals(orderId) && counts) {
                for (Object o : a.getJSONArray("lines")) {
                    JSONObject l = (JSONObject) o;
                    n += l.getString("skuId").equals(skuId) ? l.getIntValue("count") : 0;
                }
            }
        }
        return n;
    }

    /** Money of the order that no request (but a withdrawn one) claims yet. */
    private static BigDecimal refundable(State.User u, JSONObject order) {
        BigDecimal claimed = ZERO;
        for (JSONObject a : u.afterSales) {
            if (a.getString("orderId").equals(order.getString("orderId")) && a.getIntValue("status") != AS_CANCELLED) {
                claimed = claimed.add(a.getBigDecimal("refundAmount"));
            }
        }
        return order.getBigDecimal("total").subtract(claimed).max(ZERO).setScale(2, RoundingMode.HALF_UP);
    }

    /** Goods that did not arrive cannot be broken (3) or wrong (4). */
    private static boolean reasonFits(int reasonId, String serviceType, String received) {
        return !("2".equals(serviceType) && "1".equals(received)) || reasonId != 3 && reasonId != 4;
    }

    private static JSONObject newAfterSale(State st, State.User u, JSONObject order, JSONArray lines, String type, String reason,
                                           boolean thirdParty) {
        JSONObject a = o("afsId", st.nextId(), "orderId", order.getString("orderId"), "lines", lines, "type", type, "reason", reason,
                "thirdParty", thirdParty, "status", AS_REVIEW, "statusText", "等待商家审核", "refundAmount", ZERO,
                "time", System.currentTimeMillis(), "progress", new JSONArray());
        progress(a, "用户", "提交了" + type + "申请：" + reason, null);
        u.afterSales.add(0, a);
        st.message(u, "order", "售后申请已提交", "你的" + type + "申请已提交，请等待商家处理。")
                .fluentPut("orderId", order.getString("orderId")).fluentPut("afsId", a.getString("afsId"))
                .put("linkType", thirdParty ? "2" : "1");
        return a;
    }

    /** Adds a step, newest first; the merchant's steps carry its service phone. */
    private static void progress(JSONObject a, String operator, String desc, JSONObject extra) {
        JSONObject ex = o("colorDesc1", "", "colorDesc2", "", "colorDesc3", "", "csTelephone", "商家".equals(operator) ? MERCHANT_PHONE : "");
        if (extra != null) {
            ex.putAll(extra);
        }
        a.getJSONArray("progress").add(0, o("desc", desc, "opTime", State.now(), "operator", operator, "exInfoDto", ex));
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
        a.put("refunded", true);
        progress(a, "商家", "退款¥" + amount.toPlainString() + "已原路退回" + (back.signum() > 0 ? "，其中额度¥" + back.toPlainString() + "退回信用钱包" : ""), null);
        boolean all = true;
        JSONArray tickets = order.getJSONArray("tickets");
        if (tickets != null) {
            for (Object o : tickets) {
                all &= ((JSONObject) o).getBooleanValue("returned");
            }
        } else {
            for (Object o : a.getJSONArray("lines")) {
                JSONObject sku = st.catalogue.sku(((JSONObject) o).getString("skuId"));
                if (sku != null) {
                    sku.put("stock", Catalogue.stock(sku) + ((JSONObject) o).getIntValue("count"));
                }
            }
            for (Object o : order.getJSONArray("items")) {
                JSONObject i = (JSONObject) o;
                all &= pieces(u, order.getString("orderId"), i.getString("skuId"), true) >= i.getIntValue("amount");
            }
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

    // ---- train tickets ----

    /**
     * A paid train order (type 10) of a trip in the data file's trainTrips, leaving at departTime,
     * one ticket per passenger ("name:idCard"); the wallet pays what its credit covers.
     */
    static JSONObject newTrainOrder(State st, State.User u, String trainNo, long departTime, String... passengers) {
        JSONObject trip = null;
        for (Object o : st.catalogue.list("trainTrips")) {
            if (((JSONObject) o).getString("trainNo").equals(trainNo)) {
                trip = (JSONObject) o;
            }
        }
        if (trip == null || passengers.length == 0) {
            throw new IllegalArgumentException("no train " + trainNo + " or no passenger");
        }
        BigDecimal price = State.money(trip.get("price"));
        JSONArray tickets = new JSONArray();
        for (String p : passengers) {
            String[] f = p.split(":");
            tickets.add(o("commodityId", st.nextId(), "name", f[0], "idCard", f.length > 1 ? f[1] : "", "returned", false));
        }
        BigDecimal total = price.multiply(new BigDecimal(tickets.size()));
        BigDecimal vcard = total.min(u.availableCredit()).setScale(2, RoundingMode.HALF_UP);
        long now = System.currentTimeMillis();
        JSONObject order = o("orderId", st.nextId(), "orderType", 10, "status", OrderApi.DONE, "createTime", now, "paidTime", now,
                "items", new JSONArray(), "couponId", "", "events", new JSONArray(),
                "commodityDesc", trainNo + " " + trip.getString("from") + "-" + trip.getString("to"), "imageUrl", "/img/train.png",
                "rechargeMobile", u.mobile, "operator", "", "buyerName", tickets.getJSONObject(0).getString("name"), "mobile", u.mobile,
                "address", "", "addressId", "", "commoditySum", total, "freight", ZERO, "discount", ZERO, "total", total,
                "vcardAmt", vcard, "cashAmt", total.subtract(vcard), "creditTaken", true,
                "trip", o("trainNo", trainNo, "from", trip.getString("from"), "to", trip.getString("to"), "seat", trip.getString("seat"),
                        "price", price, "departTime", departTime), "tickets", tickets);
        order.put("orderCode", "HC" + State.date(now, "yyyyMMdd") + order.getString("orderId"));
        u.usedCredit = u.usedCredit.add(vcard);
        OrderApi.event(order, "出票成功");
        u.orders.add(0, order);
        return order;
    }

    /** The order's tickets named in "id,id," that may still be returned; code 400 for none or one that may not. */
    private static List<JSONObject> chosenTickets(JSONObject order, String ids) throws ApiError {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JSONObject found = null;
            for (Object o : order.getJSONArray("tickets")) {
                if (((JSONObject) o).getString("commodityId").equals(id.trim()) && !((JSONObject) o).getBooleanValue("returned")) {
                    found = (JSONObject) o;
                }
            }
            if (found == null) {
                throw new ApiError(400, "所选车票不能退票");
            }
            if (!out.contains(found)) {
                out.add(found);
            }
        }
        if (out.isEmpty()) {
            throw new ApiError(400, "请选择要退的车票");
        }
        return out;
    }

    /**
     * Price, fee and refund of tickets. The fee rate goes by the time left before departure:
     * 15 days or more none, 48 hours or more 5%, 24 hours or more 10%, less 20%.
     */
    private static JSONObject ticketRefund(JSONObject order, List<JSONObject> tickets) {
        JSONObject trip = order.getJSONObject("trip");
        long hours = (trip.getLongValue("departTime") - System.currentTimeMillis()) / (3600L * 1000);
        BigDecimal rate = new BigDecimal(hours >= 15 * 24 ? "0" : hours >= 48 ? "0.05" : hours >= 24 ? "0.10" : "0.20");
        BigDecimal total = trip.getBigDecimal("price").multiply(new BigDecimal(tickets.size())).setScale(2, RoundingMode.HALF_UP);
        BigDecimal fee = total.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        return o("totalPrice", total, "fee", fee, "totalRefund", total.subtract(fee));
    }

    // ---- web pages ----

    /**
     * Titles of the web pages the app opens: the mall's H5 routes after "#" (help, about, the
     * agreements, group buy, loan credit) and the paths of pages named by the stand-in's answers
     * or by the app's agreement links.
     */
    private static final java.util.Map<String, String> PAGE_TITLES = new java.util.LinkedHashMap<String, String>();

    static {
        PAGE_TITLES.put("help/home", "帮助中心");
        PAGE_TITLES.put("helpCenter", "帮助中心");
        PAGE_TITLES.put("about", "关于我们");
        PAGE_TITLES.put("protocol/reg", "注册协议");
        PAGE_TITLES.put("protocol/ccAccount", "咨询与管理服务协议");
        PAGE_TITLES.put("protocol/withholding", "还款划扣授权书");
        PAGE_TITLES.put("protocol/cashloan", "现金贷借款服务合同");
        PAGE_TITLES.put("protocol/authorization", "用户授权书");
        PAGE_TITLES.put("loan/photoHelp", "拍照帮助");
        PAGE_TITLES.put("loan/credit", "信用认证");
        PAGE_TITLES.put("article/detail/groupon_tips", "拼团规则");
        PAGE_TITLES.put("train/notes", "退票须知");
        PAGE_TITLES.put("tuan/join", "参加拼团");
        PAGE_TITLES.put("/web/contract", "投资协议");
        PAGE_TITLES.put("/fenqi-h/static/html/agreement2.html", "借款服务合同");
        PAGE_TITLES.put("/fenqi-h/static/html/authorization.html", "授权书");
        PAGE_TITLES.put("/page/group-purchase", "团购");
        PAGE_TITLES.put("/page/duobao", "我的夺宝");
        PAGE_TITLES.put("/page/extrabux", "返利购物");
    }

    /** The route of the page that asks the app for a photo through the JS bridge. */
    static final String PHOTO_ROUTE = "loan/credit";

    /**
     * A short page for a GET of path (with its query, or null): it shows its title and route. The
     * mall's pages are routed after "#", which the browser does not send, so the page's script
     * takes the route from location.hash and falls back to the requested path. Once the app's
     * bridge (window.WebViewJavascriptBridge) is there, every page shows the photos the app sends
     * to its "setPhotoBase64" handler, and the loan credit page has a button that asks the app for
     * a photo ("takePhoto", slot 1) and shows the app's answer to that call.
     */
    static String page(String path, String query) {
        String route = query == null || query.isEmpty() ? path : path + "?" + query;
        String title = PAGE_TITLES.containsKey(path) ? PAGE_TITLES.get(path) : path;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body>"
                + "<h1 id=\"title\">" + html(title) + "</h1><p id=\"route\">" + html(route) + "</p>"
                + "<p id=\"answer\"></p><div id=\"photos\"></div>"
                + "<script>"
                + "var titles = " + script(new JSONObject(new java.util.LinkedHashMap<String, Object>(PAGE_TITLES))) + ";"
                + "var route = location.hash.length > 1 ? decodeURIComponent(location.hash.substring(1)) : " + script(route) + ";"
                + "var key = route.split('?')[0];"
                + "document.title = titles[key] || key;"
                + "document.getElementById('title').textContent = document.title;"
                + "document.getElementById('route').textContent = route;"
                + "function withBridge(f) {"
                + " if (window.WebViewJavascriptBridge) { f(window.WebViewJavascriptBridge); }"
                + " else { document.addEventListener('WebViewJavascriptBridgeReady', function (e) { f(e.bridge); }); } }"
                + "withBridge(function (bridge) {"
                + " bridge.registerHandler('setPhotoBase64', function (data, respond) {"
                + "  var photo = JSON.parse(data), img = document.createElement('img');"
                + "  img.src = photo.base64Code; img.alt = '照片 ' + photo.position;"
                + "  document.getElementById('photos').appendChild(img); respond('ok'); }); });"
                + "if (key === " + script(PHOTO_ROUTE) + ") {"
                + " var button = document.createElement('button'); button.textContent = '上传照片';"
                + " button.onclick = function () { withBridge(function (bridge) {"
                + "  bridge.callHandler('takePhoto', '1', function (answer) {"
                + "   document.getElementById('answer').textContent = '请选择照片' + answer; }); }); };"
                + " document.body.insertBefore(button, document.getElementById('photos')); }"
                + "</script></body></html>";
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A JSON value that can stand inside a script element. */
    private static String script(Object value) {
        return com.alibaba.fastjson.JSON.toJSONString(value).replace("<", "\\u003c");
    }
}
