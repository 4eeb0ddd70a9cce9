/*
 * Registers credit-wallet handlers by endpoint name on a StubServer and keeps all their state on
 * each State.User: profile, orders, repayments, loans and store purchases. Wallet bills are not
 * stored: bills() rebuilds them on each call, grouping by month the credit part of orders marked
 * creditTaken and the repayments with status "22". Bank-card repayment needs repayVerifyCode
 * first; repayNew checks its token under "repay:" plus the request number, then removes it.
 * Withdrawals add a loan with instalment ids contactId-no and raise usedCredit, and repayments
 * lower it. Certification status goes 0, then 14 on finishing, 12 two seconds later, then 3.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.State.o;

/**
 * Stand-in backend handlers for the credit wallet: opening it, the credit home, limits, the
 * wallet bills made from the credit part of orders, repayment (bank card withholding completes;
 * Alipay / WeChat never do), cash loans and their instalments, and the factory-loan profile
 * (identity, work, pictures).
 */
final class CreditApi {

    private CreditApi() {
    }

    private static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);

    static void register(StubServer s, final State st) {

        // ---- opening the wallet ----

        s.on("getUserNameAndIdCard", "", r -> {
            State.User u = r.user();
            if (u.cardStatus == 1) {
                throw new ApiError(998, "你已开通信用钱包");
            }
            if (overdue(u)) {
                throw new ApiError(1002, "你有逾期未还的借款，暂不能开通", o("errorMsg", "你有逾期未还的借款，暂不能开通", "serviceNo", "400-000-0000"));
            }
            return u.realName.isEmpty() ? null : o("realName", u.realName, "idCardNum", UserApi.mask(u.idCardNum, 1, 4));
        });

        // Real name and the last four characters of the ID card number.
        s.on("openCardV2", "realName=name,idCardLast4=idLast4", r -> openCard(st, r.user(), r.str("name").trim(), r.str("idLast4").trim()));

        s.on("openCard", "param", r -> {
            State.User u = r.user();
            if (u.cardStatus != 1) {
                throw new ApiError(400, "请先完善身份信息");
            }
            return openCardBean("1", u);
        });

        // ---- credit home and limits ----

        s.on("getCreditHomeV2", "", r -> {
            State.User u = r.user();
            int status = walletStatus(u);
            JSONArray limits = new JSONArray();
            limits.add(o("type", 1, "label", "可用额度(元)", "limitAmount", u.availableCredit().setScale(2).toPlainString()));
            limits.add(o("type", 2, "label", "总额度(元)", "limitAmount", u.creditLimit.setScale(2).toPlainString()));
            JSONObject bill = currentBill(st, u);
            BigDecimal due = bill == null ? ZERO : bill.getBigDecimal("toRepay");
            JSONArray goTo = new JSONArray();
            goTo.add(o("canClick", 1, "canNotClickMsg", "", "goToUrl", "", "goToUrlType", 1, "tipMsg", "",
                    "title", "我要取钱", "subtitle", "最高可取" + u.availableCredit().setScale(0, RoundingMode.DOWN) + "元", "type", 1));
            goTo.add(o("canClick", u.cardStatus == 1 ? 1 : 0, "canNotClickMsg", "请先开通信用钱包", "goToUrl", "", "goToUrlType", 1,
                    "tipMsg", due.signum() > 0 ? "待还" : "", "title", "我的账单",
                    "subtitle", due.signum() > 0 ? "本期应还¥" + due.toPlainString() : "暂无待还账单", "type", 2));
            // Bill tabs: the wallet and cash-loan bills always, store bills and PD-loan bills when the user has them.
            JSONArray groups = new JSONArray();
            groups.add(o("label", "钱包账单", "type", 1));
            if (!u.storePurchases.isEmpty()) {
                groups.add(o("label", "门店账单", "type", 2));
            }
            groups.add(o("label", "取现账单", "type", 3));
            if (!loans(u, "pd").isEmpty()) {
                groups.add(o("label", "闪电借款", "type", 4));
            }
            // A copy: image paths in an answer are made absolute in place.
            JSONArray banners = JSON.parseArray(st.catalogue.list("creditBanners").toJSONString());
            return o("status", status, "statusDesc", statusText(status), "groups", groups, "showBanner", banners.isEmpty() ? 0 : 1,
                    "bannerToShowList", banners, "gotoUrlType", 0, "gotoUrl", "", "quotaDetailsMsg", "额度详情",
                    "showQuotaDetails", u.cardStatus == 1 && status != 8 ? 1 : 0, "remindBox", status == 8 ? frozenReason(u) : "",
                    "noticeMsg", status == 2 ? "你有逾期账单，请尽快还款" : "",
                    "showOpenCardTip", u.cardStatus == 1 ? 0 : 1, "limitDetails", limits, "goToDetails", goTo);
        });

        s.on("getCreditHome", "", r -> {
            State.User u = r.user();
            JSONObject bill = currentBill(st, u);
            BigDecimal due = bill == null ? ZERO : bill.getBigDecimal("toRepay");
            int status = walletStatus(u);
            return o("noticeMsg", "", "hasToRepayAmount", due.signum() > 0 ? 1 : 0, "hasVcardBillAmount", bill == null ? 0 : 1,
                    "gotoUrl", "", "totalCreditLimit", u.creditLimit, "usedCredit", u.usedCredit, "status", status,
                    "toPayMsg", due.signum() > 0 ? "本期应还¥" + due.toPlainString() : "", "availableCredit", u.availableCredit(),
                    "reportLost", 0, "statusDesc", statusText(status), "chnId", "", "bankCardSeq", "", "bizId", u.userid, "token", "");
        });

        s.on("getQuota", "", r -> {
            State.User u = r.user();
            JSONArray details = new JSONArray();
            details.add(o("label", "总额度", "value", u.creditLimit.setScale(2).toPlainString()));
            details.add(o("label", "已用额度", "value", u.usedCredit.setScale(2).toPlainString()));
            details.add(o("label", "开通时间", "value", u.openCardTime == 0 ? "未开通" : State.date(u.openCardTime, "yyyy-MM-dd")));
            JSONArray quotas = new JSONArray();
            quotas.add(o("tabName", "消费额度", "label", "可用额度(元)", "availableAmount", u.availableCredit().setScale(2).toPlainString(),
                    "quotaDetails", details));
            return o("quotaList", quotas);
        });

        s.on("getRaiseAmount", "page,pageSize", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            list.addAll(State.page(u.creditAdjustments, r.num("page", 1), r.num("pageSize", 10)));
            return o("recordDetails", list);
        });

        // Bar above the tabs: a reminder when a bill is due, and the cart count.
        s.on("getRepayGuide", "", r -> {
            State.User u = r.userOrNull();
            if (u == null) {
                return o("type", 0, "guideTip", "", "isOverdue", 0, "shoppingCartquantity", "0");
            }
            int n = 0;
            for (JSONObject row : u.cart) {
                n += row.getIntValue("amount");
            }
            JSONObject bill = currentBill(st, u);
            boolean due = bill != null && bill.getBigDecimal("toRepay").signum() > 0;
            boolean late = overdue(u);
            return o("type", due ? 1 : 0, "guideTip", due ? (late ? "你的账单已逾期，请尽快还款" : "本期账单¥" + bill.getBigDecimal("toRepay").toPlainString()
                            + "，请于" + bill.getString("dueDate") + "前还款") : "",
                    "isOverdue", late ? 1 : 0, "shoppingCartquantity", String.valueOf(n));
        });

        // ---- wallet bills ----

        s.on("getLatestBill", "", r -> {
            State.User u = r.user();
            JSONObject bill = currentBill(st, u);
            return bill == null ? noBill() : lastBill(bill);
        });

        s.on("getHistoryBills", "", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            JSONObject current = currentBill(st, u);
            for (JSONObject bill : bills(st, u).values()) {
                if (current != null && bill.getString("billId").equals(current.getString("billId"))) {
                    continue;
                }
                list.add(o("billId", bill.getString("billId"), "status", bill.getIntValue("status"), "statusDesc", bill.getString("statusDesc"),
                        "billingPeriod", bill.getString("period"), "billAmount", bill.get("total"), "msg", bill.getString("statusDesc"),
                        "billStartAndEndDesc", bill.getString("range"), "lastRepayDayDesc", "最后还款日 " + bill.getString("dueDate")));
            }
            return list;
        });

        // A bill by bill id, or the bill an order's credit part went to.
        s.on("getBill", "billId", r -> {
            State.User u = r.user();
            return billDetail(st, u, billFor(st, u, r.str("billId")));
        });

        s.on("getBillByOrderId", "billId=orderId", r -> {
            State.User u = r.user();
            return billDetail(st, u, billFor(st, u, r.str("orderId")));
        });

        // Purchases not yet on a bill: bills are issued at once here, so this one is always empty.
        s.on("getUnsettledBill", "", r -> {
            r.user();
            JSONObject bill = o("billId", "", "period", State.date(System.currentTimeMillis(), "yyyy-MM"), "status", 2, "statusDesc", "未出账",
                    "total", ZERO, "repaid", ZERO, "toRepay", ZERO, "range", "", "dueDate", "", "orders", new JSONArray(), "repayments", new JSONArray());
            JSONObject d = detailOf(bill, new JSONArray());
            d.put("outBillStatus", 0);
            return d;
        });

        s.on("getBillPayAmounts", "billId", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            JSONObject loan = installmentOf(u, r.str("billId"));
            if (loan != null) {
                list.add(o("type", 1, "typeDesc", "本期应还", "amount", loan.getBigDecimal("amount"), "msg", ""));
                return list;
            }
            JSONObject bill = billFor(st, u, r.str("billId"));
            BigDecimal toRepay = bill.getBigDecimal("toRepay");
            if (toRepay.signum() > 0) {
                list.add(o("type", 1, "typeDesc", "全额还款", "amount", toRepay, "msg", ""));
                BigDecimal min = toRepay.multiply(new BigDecimal("0.1")).setScale(2, RoundingMode.UP);
                if (min.compareTo(toRepay) < 0) {
                    list.add(o("type", 2, "typeDesc", "最低还款", "amount", min, "msg", "最低还款不影响信用记录"));
                }
            }
            return list;
        });

        // ---- store (offline) bills: one bill a month for each instalment purchase made at a store ----

        // The bill of the first unpaid month of every purchase.
        s.on("getStoreBills", "", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject p : u.storePurchases) {
                if (p.getIntValue("paidPeriods") < p.getIntValue("periods")) {
                    list.add(storeBill(st, p, p.getIntValue("paidPeriods") + 1));
                }
            }
            return o("billList", list);
        });

        // Months already repaid, newest purchase first, ten a page.
        s.on("getStoreHistoryBills", "page", r -> {
            State.User u = r.user();
            List<JSONObject> paid = new ArrayList<JSONObject>();
            for (JSONObject p : u.storePurchases) {
                for (int i = p.getIntValue("paidPeriods"); i >= 1; i--) {
                    paid.add(storeBill(st, p, i));
                }
            }
            JSONArray list = new JSONArray();
            list.addAll(State.page(paid, r.num("page", 1), 10));
            return o("historyBillList", list);
        });

        // One month of a purchase: bill id and month number.
        s.on("getStoreBillDetail", "billId,period", r -> {
            State.User u = r.user();
            JSONObject p = storePurchase(u, r.str("billId"));
            int period = r.num("period", p.getIntValue("paidPeriods") + 1);
            if (period < 1 || period > p.getIntValue("periods")) {
                throw new ApiError(400, "账单不存在");
            }
            return storeBill(st, p, period);
        });

        // ---- repayment ----

        // Code for a bank-card repayment: amount and the card's sequence number.
        s.on("repayVerifyCode", "amount,bankCardSeq", r -> {
            State.User u = r.user();
            JSONObject card = card(u, r.str("bankCardSeq"));
            String requestNo = "R" + st.nextId();
            String token = st.newTicket();
            u.tokens.put("repay:" + requestNo, token);
            st.sendSms(card.getString("mobile"), "repay", false);
            u.profile.put("repayMobile", card.getString("mobile"));
            return o("token", token, "sourceBizId", requestNo, "officialDynamicReadedFlag", false);
        });

        // Bank-card repayment: amount, card, bill (or instalment), request no, token, type, code, pay type, instalment no.
        s.on("repayNew", "amount,bankCardSeq,billId,sourceBizId=requestNo,token,type,verifyCode,payType,installmentNo", r -> {
            State.User u = r.user();
            String requestNo = r.str("requestNo");
            String token = u.tokens.get("repay:" + requestNo);
            if (token == null || !token.equals(r.str("token"))) {
                throw new ApiError(400, "请先获取验证码");
            }
            JSONObject card = card(u, r.str("bankCardSeq"));
            st.checkSms(card.getString("mobile"), r.str("verifyCode"));
            u.tokens.remove("repay:" + requestNo);
            BigDecimal amount = r.money("amount", ZERO).setScale(2, RoundingMode.HALF_UP);
            if (amount.signum() <= 0) {
                throw new ApiError(400, "还款金额有误");
            }
            JSONObject rep = repay(st, u, r.str("billId"), amount, "bankcard", requestNo);
            return repayResult(u, rep);
        });

        s.on("queryRepayStatus", "billId,requestNo,payType", r -> {
            State.User u = r.user();
            for (JSONObject rep : u.repayments) {
                if (rep.getString("requestNo").equals(r.str("requestNo"))) {
                    return repayResult(u, rep);
                }
            }
            JSONObject none = openCardBean("23", u);
            none.put("payMsg", "未找到该笔还款");
            return none;
        });

        s.on("queryPayStatus", "pdLoanId,cashLoanId,fromPage", r -> {
            State.User u = r.user();
            JSONObject b = openCardBean("21", u);
            b.put("payMsg", "等待支付结果");
            return b;
        });

        s.on("queryWarePay", "tradeNo,repayAmount=amount,returnUrl,pdLoanId,cashLoanId,wareId,payId", r -> {
            State.User u = r.user();
            JSONObject b = openCardBean("21", u);
            b.put("payMsg", "等待支付结果");
            return b;
        });

        s.on("queryCashLoanRepay", "cashLoanId,orderCode,pdLoanId,repayAmt=amount,repayId", r -> {
            State.User u = r.user();
            JSONObject b = openCardBean("21", u);
            b.put("payMsg", "等待支付结果");
            return b;
        });

        s.on("queryPdLoanRepay", "repayAmount=amount,orderCode,repayId,merchantOrderNo,requestNo", r -> {
            State.User u = r.user();
            JSONObject b = openCardBean("21", u);
            b.put("payMsg", "等待支付结果");
            return b;
        });

        // Alipay / WeChat repayments: pay parameters only; the payment never completes here.
        s.on("payWeChatBill", "amount,billId,transNo,channelType=channel,sourceType,type", r -> {
            State.User u = r.user();
            return repayParams(st, u, r.str("billId"), r.money("amount", ZERO), r.str("type"));
        });
        s.on("requestCashLoanRepay", "repayAmount=amount,installmentId,installmentNo,contactId,type", r -> {
            State.User u = r.user();
            return repayParams(st, u, r.str("installmentId"), r.money("amount", ZERO), r.str("type"));
        });
        // PD-loan bills send the amount and the loan's contract id in these two fields.
        s.on("requestPdLoanRepay", "installmentId=amount,requestNo=contactId,type", r -> {
            State.User u = r.user();
            JSONObject loan = loanOf(u, r.str("contactId"));
            JSONObject inst = loan == null ? null : nextInstallment(loan);
            if (inst == null) {
                throw new ApiError(400, "该借款已还清");
            }
            return repayParams(st, u, inst.getString("installmentId"), r.money("amount", inst.getBigDecimal("amount")), r.str("type"));
        });

        // ---- cash loans ----

        s.on("getWithdrawCashLoan", "", r -> withdrawBean(st, r.user(), null, 0));
        s.on("getWithdrawPdLoan", "", r -> withdrawBean(st, r.user(), null, 0));

        // Trial: principal, maximum, minimum, number of instalments.
        s.on("trialCashLoan", "loanPrincipal=principal,maxAmount=max,minAmount=min,installment=installments", r ->
                withdrawBean(st, r.user(), r.money("principal", ZERO), r.num("installments", 0)));
        // The PD-loan withdrawal sends no number of instalments: the last trial's choice is kept for it.
        s.on("trialPdLoan", "monPayType=installments,useLimit=principal,fkMonPayType=fkType", r -> {
            State.User u = r.user();
            JSONObject bean = withdrawBean(st, u, r.money("principal", ZERO), r.num("installments", 0));
            for (Object c : bean.getJSONArray("installmentCount")) {
                if (((JSONObject) c).getIntValue("selected") == 1) {
                    u.profile.put("pdInstallments", ((JSONObject) c).getIntValue("value"));
                }
            }
            return bean;
        });

        s.on("sendDoWithdrawCode", "", r -> {
            State.User u = r.user();
            st.sendSms(u.mobile, "withdraw", false);
            return loanDetail(null, u);
        });
        s.on("sendDoWithdrawPdLoanCode", "", r -> {
            State.User u = r.user();
            st.sendSms(u.mobile, "withdraw", false);
            return loanDetail(null, u);
        });

        // Withdraw: principal, SMS code, number of instalments.
        s.on("doWithdraw3C", "loanPrincipal=principal,smsCode=verifyCode,installment=installments", r -> withdraw(st, r, "cash"));
        s.on("doWithdrawPdLoan", "lid=principal,msgCode=verifyCode", r -> withdraw(st, r, "pd"));

        s.on("getLoanSimpleList", "page", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject loan : State.page(loans(u, "cash"), r.num("page", 1), 10)) {
                list.add(o("labelType", 1, "labelText", "取现", "loanTimeTipMsg", State.date(loan.getLongValue("createTime"), "yyyy-MM-dd HH:mm"),
                        "loanAmount", loan.getBigDecimal("principal").toPlainString(), "status", loanStatus(loan),
                        "statusDesc", loanStatusText(loan), "overdue", loanOverdue(loan) ? 1 : 0, "contactId", loan.getString("contactId")));
            }
            return o("loanSimpleList", list);
        });

        s.on("getPdLoanSimpleList", "page", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject loan : State.page(loans(u, "pd"), r.num("page", 1), 10)) {
                list.add(o("status", loanStatus(loan), "loanTimeTipMsg", State.date(loan.getLongValue("createTime"), "yyyy-MM-dd HH:mm"),
                        "overdue", loanOverdue(loan) ? 1 : 0, "loanAmount", loan.getBigDecimal("principal").toPlainString(),
                        "contactId", loan.getString("contactId"), "statusDesc", loanStatusText(loan)));
            }
            return o("pdLoanSimpleList", list);
        });

        s.on("getLoanDetail", "contactId", r -> {
            State.User u = r.user();
            return loanDetail(loanOrLatest(u, r.str("contactId"), "cash"), u);
        });
        s.on("getPdLoanDetail", "contactId", r -> {
            State.User u = r.user();
            return loanDetail(loanOrLatest(u, r.str("contactId"), "pd"), u);
        });

        s.on("getLoanBillList", "status", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject loan : loans(u, "cash")) {
                JSONObject next = nextInstallment(loan);
                if (next != null) {
                    list.add(installmentBean(loan, next));
                }
            }
            return o("cashLoanBillList", list, "topTipMsg", list.isEmpty() ? "暂无待还取现账单" : "", "topTipMsgColorType", 0);
        });

        s.on("getPdLoanBillList", "", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject loan : loans(u, "pd")) {
                JSONObject next = nextInstallment(loan);
                if (next != null) {
                    list.add(installmentBean(loan, next));
                }
            }
            return o("pdLoanBillList", list);
        });

        s.on("getPdLoanBillDetail", "status=contactId", r -> {
            State.User u = r.user();
            JSONObject loan = loanOrLatest(u, r.str("contactId"), "pd");
            if (loan == null) {
                throw new ApiError(400, "借款不存在");
            }
            // The bill due next, or the last one once the loan is repaid.
            JSONObject next = nextInstallment(loan);
            JSONArray schedule = loan.getJSONArray("schedule");
            return o("loanFee", loan.getBigDecimal("fee").toPlainString(), "loanPrincipal", loan.getBigDecimal("principal").toPlainString(),
                    "contactNo", loan.getString("contactNo"), "loanFeeCharge", loan.getBigDecimal("fee").toPlainString(),
                    "pdLoanLabelVo", installmentBean(loan, next != null ? next : (JSONObject) schedule.get(schedule.size() - 1)));
        });

        // One instalment: instalment id, instalment no, contract id.
        s.on("getLoanRepayDetail", "billId=contactId,installmentNo,installmentId", r -> {
            State.User u = r.user();
            JSONObject inst = installmentOf(u, r.str("installmentId"));
            if (inst == null) {
                throw new ApiError(400, "账单不存在");
            }
            JSONObject loan = loanOf(u, inst.getString("contactId"));
            return o("personName", u.realName, "personIdNum", UserApi.mask(u.idCardNum, 1, 4), "receiveBank", loan.getString("bank"),
                    "repayBank", loan.getString("bank"), "contactUrl", "/page/contract/" + loan.getString("contactId"),
                    "contactPeriod", loan.getIntValue("installments") + "期", "cashLoadData", installmentBean(loan, inst),
                    "loanPrincipal", loan.getBigDecimal("principal").toPlainString(), "contactNo", loan.getString("contactNo"),
                    "loanTime", State.date(loan.getLongValue("createTime"), "yyyy-MM-dd"));
        });

        s.on("getLoanRepay", "year=contactId", r -> {
            State.User u = r.user();
            JSONObject loan = loanOrLatest(u, r.str("contactId"), null);
            return o("repayList", loan == null ? new JSONArray() : repayList(loan));
        });

        // ---- factory-loan profile ----

        s.on("getIdentity", "", r -> profilePart(r.user(), "identity"));
        s.on("updateAuthIdentity", "personalInfo=identity", r -> {
            State.User u = r.user();
            JSONObject identity = r.obj("identity");
            if (identity.isEmpty()) {
                throw new ApiError(400, "请完善个人信息");
            }
            u.profile.put("identity", identity);
            return "true";
        });
        s.on("getFactoryWorkInfo", "", r -> profilePart(r.user(), "work"));
        s.on("updateAuthWork", "workInfo=work", r -> {
            State.User u = r.user();
            JSONObject work = r.obj("work");
            if (work.isEmpty() || work.getString("companyName") == null || work.getString("companyName").trim().isEmpty()) {
                throw new ApiError(400, "请填写单位名称");
            }
            u.profile.put("work", work);
            return "true";
        });
        // The last step of the certified user's details: the application is granted (3).
        s.on("submitWorkCertificate", "workVerify", r -> {
            State.User u = r.user();
            JSONObject verify = r.obj("workVerify");
            u.profile.put("workVerify", verify);
            // The work proofs by kind, types 8-15, each a comma-separated list of picture URLs.
            JSONArray pics = pics(u);
            for (int i = pics.size() - 1; i >= 0; i--) {
                int t = pics.getJSONObject(i).getIntValue("type");
                if (t >= 8 && t <= 15) {
                    pics.remove(i);
                }
            }
            String[] kinds = {"workCard", "internalSystemCertification", "bankTransactionRecord", "socialSecurityCertificate",
                    "providentFundCertificate", "workshop", "fingerprintPunch", "laborContract"};
            for (int k = 0; k < kinds.length; k++) {
                String paths = verify.getString(kinds[k]);
                for (String path : paths == null ? new String[0] : paths.split(",")) {
                    if (!path.trim().isEmpty()) {
                        pics.add(o("id", st.nextId(), "isWorkClick", false, "type", 8 + k, "photoPath", path.trim()));
                    }
                }
            }
            JSONObject c = cert(u);
            if (c.getIntValue("status") == 12) {
                c.put("status", 3);
                st.message(u, "account", "授信成功", "你的取钱申请已通过，可以取钱了。");
            }
            return "true";
        });
        s.on("getBankInfo", "", r -> profilePart(r.user(), "bankInfo"));
        s.on("updateBankInfo", "bankCard", r -> {
            State.User u = r.user();
            JSONObject b = r.obj("bankCard");
            b.remove("imageBytes");
            u.profile.put("bankInfo", b);
            return "true";
        });

        // A picture for the loan: data URI, picture type, and the id of the picture it replaces ("0" new).
        // A picture of the factory-loan details; answers its URL. A bank card photo (3) is "read" as
        // the user's bound card (no card bound: not readable); card and group photo (5) are kept as
        // the user's pictures, work proofs (8-15) come with submitWorkCertificate.
        s.on("uploadImage", "image,type,picId=replaceId", r -> {
            State.User u = r.user();
            int type = r.num("type", 0);
            if (type == 3 && u.bankCards.isEmpty()) {
                throw new ApiError(400, "未能识别银行卡，请重新拍摄");
            }
            String url = st.upload(r.need("image", "请选择图片"));
            if (type == 3) {
                JSONObject card = u.bankCards.get(0);
                String no = card.getString("cardNo");
                u.profile.put("bankInfo", o("bankCardNo", no, "bankName", card.getString("bankName"),
                        "bankCardNm", UserApi.mask(no, 0, 4), "bankCode", card.getString("bankCode"), "bankImageUrl", ""));
            }
            if (type == 3 || type == 5) {
                addPic(st, u, type, "", url);
            }
            return url;
        });

        s.on("uploadPic", "image,type,picId", r -> {
            State.User u = r.user();
            String url = st.upload(r.need("image", "请选择图片"));
            return o("picId", addPic(st, u, r.num("type", 0), r.str("picId"), url).getString("id"));
        });

        s.on("getLoanPics", "", r -> {
            JSONArray pics = r.user().profile.getJSONArray("pics");
            return pics == null ? new JSONArray() : pics;
        });

        // Pictures by kind; type codes 1 ID front, 2 ID back, 3 bank card, 5 group photo, others (4) work proof.
        s.on("getLoanPic", "", r -> {
            JSONArray pics = r.user().profile.getJSONArray("pics");
            JSONObject out = o("GROUP", null, "ID_CARD_BACK", null, "ID_CARD_FRONT", null, "BANK_CARD", null, "WORK_PROVE", new JSONArray());
            for (Object o : pics == null ? new JSONArray() : pics) {
                JSONObject p = (JSONObject) o;
                switch (p.getIntValue("type")) {
                    case 1:
                        out.put("ID_CARD_FRONT", p);
                        break;
                    case 2:
                        out.put("ID_CARD_BACK", p);
                        break;
                    case 3:
                        out.put("BANK_CARD", p);
                        break;
                    case 5:
                        out.put("GROUP", p);
                        break;
                    default:
                        out.getJSONArray("WORK_PROVE").add(p);
                }
            }
            return out;
        });

        s.on("submitLoanOrder", "", r -> {
            State.User u = r.user();
            JSONArray pics = u.profile.getJSONArray("pics");
            if (pics == null || pics.isEmpty()) {
                throw new ApiError(400, "请先上传资料");
            }
            u.profile.put("loanApplied", System.currentTimeMillis());
            st.message(u, "account", "资料已提交", "你的借款资料已提交，请等待审核。");
            JSONObject d = loanDetail(null, u);
            d.put("status", 1);
            d.put("statusDesc", "审核中");
            return d;
        });
    }

    /**
     * The certification pages of the factory loan: job, identity, work, contacts. Status of the
     * whole: 0 to do, 14 submitted for review.
     */
    static void registerCertification(StubServer s, final State st) {
        final Catalogue cat = st.catalogue;

        s.on("queryValidateLimit", "", r -> {
            State.User u = r.user();
            // 2 frozen account, 3 certification under review, 0 free to withdraw.
            int type = !frozenReason(u).isEmpty() ? 2 : cert(u).getIntValue("status") == 14 ? 3 : 0;
            return o("frozenType", type, "thawDate", "", "userId", Integer.parseInt(u.userid));
        });

        s.on("queryCreditStatus", "", r -> {
            JSONObject c = cert(r.user());
            boolean person = c.getJSONObject("person") != null;
            boolean work = c.getJSONObject("work") != null;
            boolean contacts = c.getJSONObject("contacts") != null;
            return o("contractStatus", contacts ? 1 : 0, "workStatus", work ? 1 : 0, "imgStatus", person ? 1 : 0, "taoBaoStatus", 0,
                    "zhimaStatus", 0, "pbcStatus", 0, "socialSecurityCardStatus", 0, "mobileStatus", 0, "personStatus", person ? 1 : 0,
                    "workPermitStatus", 0, "jingDongStatus", 0, "otherStatus", 0, "creditCardStatus", 0);
        });

        // "true" when the user may apply: the wallet is open and not frozen.
        s.on("queryAuthStatus", "", r -> {
            State.User u = r.user();
            return String.valueOf(u.cardStatus == 1 && frozenReason(u).isEmpty());
        });

        // A factory's QR code names its factory id; any other code is refused ("false").
        s.on("submitScan", "url", r -> String.valueOf(scan(cat, cert(r.user()), r.str("url"))));
        s.on("verifyQrCode", "code", r -> String.valueOf(scan(cat, cert(r.user()), r.str("code"))));

        s.on("getJobTypes", "", r -> {
            r.user();
            return cat.list("jobTypes");
        });

        s.on("submitJob", "jobCode", r -> {
            JSONObject c = cert(r.user());
            String code = r.need("jobCode", "请选择职业");
            for (Object o : cat.list("jobTypes")) {
                JSONObject j = (JSONObject) o;
                // Status 1 marks a job the loan does not serve (the app shows it disabled).
                if (j.getString("code").equals(code) && j.getIntValue("status") != 1) {
                    c.put("job", code);
                    return "true";
                }
            }
            throw new ApiError(400, "该职业暂不支持");
        });

        s.on("getSelectedJob", "", r -> cert(r.user()).getString("job") == null ? "0" : cert(r.user()).getString("job"));

        s.on("uploadIdCardImage", "image,side", r -> {
            r.user();
            return st.upload(r.need("image", "请选择图片"));
        });

        s.on("submitPersonInfo", "realName,idCardNum,idCardFrontUrl,idCardBackUrl,province,provinceCode,city,cityCode,county,countyCode,detail", r -> {
            State.User u = r.user();
            String name = r.need("realName", "请输入姓名");
            String id = r.need("idCardNum", "请输入身份证号").toUpperCase();
            if (!id.matches("\\d{17}[0-9X]")) {
                throw new ApiError(400, "身份证号码格式不正确");
            }
            if (!u.realName.isEmpty() && !u.realName.equals(name)) {
                throw new ApiError(400, "姓名与账户实名信息不符");
            }
            u.realName = name;
            u.idCardNum = id;
            cert(u).put("person", o("realName", name, "idCardNum", id, "idCardFrontUrl", r.str("idCardFrontUrl"),
                    "idCardBackUrl", r.str("idCardBackUrl"), "livingAddressProvice", r.str("province"), "livingAddressProviceCode", r.str("provinceCode"),
                    "livingAddressCity", r.str("city"), "livingAddressCityCode", r.str("cityCode"), "livingAddressCounty", r.str("county"),
                    "livingAddressCountyCode", r.str("countyCode"), "livingAddressDetail", r.str("detail")));
            return "true";
        });

        s.on("getPersonInfo", "", r -> {
            State.User u = r.user();
            JSONObject p = cert(u).getJSONObject("person");
            // Only a whole ID number is handed back (opening the wallet keeps just its last four).
            return p == null ? o("realName", u.realName, "idCardNum", u.idCardNum.contains("*") ? "" : u.idCardNum) : p;
        });

        s.on("getFactoryList", "companyProvince,companyCity,companyCounty,companyName", r -> {
            r.user();
            JSONArray groups = new JSONArray();
            for (Object o : cat.list("factories")) {
                JSONObject f = (JSONObject) o;
                String name = r.str("companyName").trim();
                if (!name.isEmpty() && !f.getString("factoryName").contains(name) && !f.getString("brandName").contains(name)) {
                    continue;
                }
                // The app sends the region codes; the catalogue's factories carry the city name.
                String city = r.str("companyCity").trim();
                if (!city.isEmpty() && !f.getString("city").equals(city) && !f.getString("city").equals(cityName(cat, city))) {
                    continue;
                }
                JSONObject group = null;
                for (Object g : groups) {
                    if (((JSONObject) g).getString("initial").equals(f.getString("initial"))) {
                        group = (JSONObject) g;
                    }
                }
                if (group == null) {
                    group = o("factoryDtoList", new JSONArray(), "initial", f.getString("initial"));
                    groups.add(group);
                }
                group.getJSONArray("factoryDtoList").add(o("factoryId", f.getString("factoryId"), "factoryName", f.getString("factoryName"),
                        "brandName", f.getString("brandName"), "industry", f.getString("industry"), "phone", f.getString("phone"),
                        "phyStreet", f.getString("phyStreet")));
            }
            return groups;
        });

        // A city is served when a listed factory lies in it.
        s.on("isCityOpen", "cityCode,cityName", r -> {
            for (Object o : cat.list("factories")) {
                if (((JSONObject) o).getString("city").equals(r.str("cityName").trim())) {
                    return "true";
                }
            }
            return "false";
        });

        s.on("saveWorkInfo", "companyProvince,companyProvinceCode,companyCity,companyCityCode,companyCounty,companyCountyCode,companyName,"
                + "detail,fIndustry,fPhone,factoryId,position", r -> {
            JSONObject c = cert(r.user());
            c.put("work", o("companyAddressProvince", r.str("companyProvince"), "companyAddressProvinceCode", r.str("companyProvinceCode"),
                    "companyAddressCity", r.str("companyCity"), "companyAddressCityCode", r.str("companyCityCode"),
                    "companyAddressCounty", r.str("companyCounty"), "companyAddressCountyCode", r.str("companyCountyCode"),
                    "companyName", r.need("companyName", "请填写单位名称"), "companyAddressDetail", r.str("detail"),
                    "industry", r.str("fIndustry"), "companyMobile", r.str("fPhone"), "factoryId", r.str("factoryId"), "position", r.str("position")));
            return "true";
        });

        s.on("getWorkInfo", "", r -> {
            JSONObject w = cert(r.user()).getJSONObject("work");
            return w == null ? new JSONObject() : w;
        });

        s.on("getRecommendCode", "", r -> cert(r.user()).getString("recommendCode") == null ? "" : cert(r.user()).getString("recommendCode"));

        s.on("submitRecommendCode", "recommendCode", r -> {
            cert(r.user()).put("recommendCode", r.str("recommendCode").trim());
            return "true";
        });

        s.on("submitContacts", "relOne,relOneName,mobileOne,relTwo,relTwoName,mobileTwo", r -> {
            State.User u = r.user();
            String one = r.need("mobileOne", "请填写联系人手机号");
            String two = r.need("mobileTwo", "请填写联系人手机号");
            if (one.equals(two) || one.equals(u.mobile) || two.equals(u.mobile)) {
                throw new ApiError(400, "联系人手机号不能重复");
            }
            cert(u).put("contacts", o("relOne", r.num("relOne", 0), "relOneMobile", one, "relOneName", r.str("relOneName"),
                    "relTwo", r.num("relTwo", 0), "relTwoMobile", two, "relTwoName", r.str("relTwoName")));
            return "true";
        });

        s.on("getContactPerson", "", r -> {
            JSONObject c = cert(r.user()).getJSONObject("contacts");
            return c == null ? new JSONObject() : c;
        });

        s.on("finishCertification", "", r -> finish(st, r.user()));
        s.on("finishContactStep", "", r -> finish(st, r.user()));

        // The review of a submitted application (14) takes two seconds and passes (12).
        s.on("queryCertificationStatus", "", r -> {
            State.User u = r.user();
            JSONObject c = cert(u);
            if (c.getIntValue("status") == 14 && System.currentTimeMillis() - c.getLongValue("submitted") >= 2000) {
                c.put("status", 12);
                st.message(u, "account", "认证审核通过", "你的认证资料已审核通过，请完善个人信息。");
            }
            return o("status", c.getIntValue("status"));
        });
    }

    /** The name of the city with this region code, "" when none. */
    private static String cityName(Catalogue cat, String code) {
        for (Object p : cat.list("regions")) {
            for (Object c : ((JSONObject) p).getJSONArray("cities")) {
                if (((JSONObject) c).getString("id").equals(code)) {
                    return ((JSONObject) c).getString("name");
                }
            }
        }
        return "";
    }

    private static JSONObject cert(State.User u) {
        JSONObject c = u.profile.getJSONObject("certification");
        if (c == null) {
            c = o("status", 0);
            u.profile.put("certification", c);
        }
        return c;
    }

    private static String finish(State st, State.User u) throws ApiError {
        JSONObject c = cert(u);
        if (c.getJSONObject("person") == null) {
            throw new ApiError(400, "请先完成身份认证");
        }
        if (c.getIntValue("status") == 0) {
            c.put("status", 14);
            c.put("submitted", System.currentTimeMillis());
            st.message(u, "account", "认证资料已提交", "你的认证资料已提交，请等待审核。");
        }
        return String.valueOf(c.getIntValue("status"));
    }

    /** Accepts a scanned code that names a listed factory (its factory id) and keeps that factory. */
    private static boolean scan(Catalogue cat, JSONObject c, String code) {
        for (Object o : cat.list("factories")) {
            String id = ((JSONObject) o).getString("factoryId");
            if (code != null && code.contains(id)) {
                c.put("factoryId", id);
                return true;
            }
        }
        return false;
    }

    // ---- wallet ----

    private static Object openCard(State st, State.User u, String name, String last4) throws ApiError {
        if (overdue(u)) {
            throw new ApiError(1002, "你有逾期未还的借款，暂不能开通", o("errorMsg", "你有逾期未还的借款，暂不能开通", "serviceNo", "400-000-0000"));
        }
        if (u.cardStatus == 1) {
            return openedBean(u, "你已开通信用钱包");
        }
        if (!name.matches("[\\u4e00-\\u9fa5·A-Za-z]{2,20}")) {
            throw new ApiError(400, "请输入正确的姓名");
        }
        if (!last4.matches("\\d{3}[0-9Xx]")) {
            throw new ApiError(400, "请输入身份证号后四位");
        }
        if (!u.realName.isEmpty() && (!u.realName.equals(name) || !u.idCardNum.toUpperCase().endsWith(last4.toUpperCase()))) {
            throw new ApiError(400, "身份信息与账户不符", o("errorMsg", "身份信息与账户不符", "serviceNo", "400-000-0000"));
        }
        if (u.realName.isEmpty()) {
            u.realName = name;
            u.idCardNum = "**************" + last4.toUpperCase();
        }
        u.cardStatus = 1;
        u.openCardTime = System.currentTimeMillis();
        u.creditLimit = st.catalogue.credit().getBigDecimal("initialLimit").setScale(2);
        u.creditAdjustments.add(0, o("adjustType", "开通", "adjustAmount", "+" + u.creditLimit.toPlainString(),
                "adjustDate", State.date(u.openCardTime, "yyyy-MM-dd"), "adjustNotice", "开通信用钱包，获得初始额度"));
        st.message(u, "account", "信用钱包已开通", "恭喜，你的信用钱包已开通，额度¥" + u.creditLimit.toPlainString() + "。");
        return openedBean(u, "恭喜你，开通成功");
    }

    private static JSONObject openedBean(State.User u, String msg) {
        JSONArray limits = new JSONArray();
        limits.add(o("label", "信用额度(元)", "limitAmount", u.creditLimit.setScale(2).toPlainString()));
        limits.add(o("label", "可用额度(元)", "limitAmount", u.availableCredit().setScale(2).toPlainString()));
        JSONArray goTo = new JSONArray();
        goTo.add(o("androidIconUrl", "/img/open-go-shopping.png", "iosIconUrl", "/img/open-go-shopping.png",
                "goToUrl", "yyfq://type?action=gotoHome", "goToUrlType", 2, "canClick", 1));
        return o("msg1", msg, "msg2", "信用额度", "msg3", "可在商城分期购物", "limitDetails", limits, "goToDetails", goTo);
    }

    private static JSONObject openCardBean(String status, State.User u) {
        return o("status", status, "overDueMsg", "", "payMsg", "", "canReloan", 1, "activityPicUrl", "", "activitySkipUrl", "",
                "orderId", "", "orderType", "", "openCardTip", "", "openCardTipUrl", "", "noviceActivity", null, "type", 0,
                "documents", "", "billDate", "", "msg2", "", "msg1", "", "lastRepayDate", "", "creditLimit", u.creditLimit,
                "serviceNo", "400-000-0000", "sourceBizId", "", "contractNo", "", "repayAmount", "", "availAmount",
                u.availableCredit().toPlainString());
    }

    /**
     * 0 not opened, 1 normal, 2 overdue, 8 frozen (the risk team put a reason, profile key
     * "frozenReason", on the account).
     */
    private static int walletStatus(State.User u) {
        return u.cardStatus != 1 ? 0 : !frozenReason(u).isEmpty() ? 8 : overdue(u) ? 2 : 1;
    }

    private static String frozenReason(State.User u) {
        String reason = u.profile.getString("frozenReason");
        return reason == null ? "" : reason.trim();
    }

    private static String statusText(int status) {
        return status == 0 ? "未开通" : status == 2 ? "已逾期" : status == 8 ? "已冻结" : "正常";
    }

    static boolean overdue(State.User u) {
        for (JSONObject loan : u.loans) {
            if (loanOverdue(loan)) {
                return true;
            }
        }
        return false;
    }

    // ---- bills: the credit part of each order lands on the bill of its month, issued at once ----

    /** Bills by billing period (newest first), built from orders and repayments. */
    static Map<String, JSONObject> bills(State st, State.User u) {
        Map<String, JSONObject> bills = new LinkedHashMap<String, JSONObject>();
        int billDay = st.catalogue.credit().getIntValue("billDay");
        int repayDay = st.catalogue.credit().getIntValue("repayDay");
        for (JSONObject order : u.orders) {
            BigDecimal vcard = order.getBigDecimal("vcardAmt");
            if (vcard == null || !order.getBooleanValue("creditTaken")) {
                continue;
            }
            vcard = vcard.subtract(OrderApi.returnedCredit(order));
            if (vcard.signum() <= 0) {
                continue;
            }
            String period = State.date(order.getLongValue("createTime"), "yyyy-MM");
            JSONObject bill = bills.get(period);
            if (bill == null) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(order.getLongValue("createTime"));
                c.set(Calendar.DAY_OF_MONTH, 1);
                String from = State.date(c.getTimeInMillis(), "MM.dd");
                c.add(Calendar.MONTH, 1);
                c.add(Calendar.DAY_OF_MONTH, -1);
                String to = State.date(c.getTimeInMillis(), "MM.dd");
                c.add(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.DAY_OF_MONTH, billDay);
                String billDate = State.date(c.getTimeInMillis(), "yyyy-MM-dd");
                c.set(Calendar.DAY_OF_MONTH, repayDay);
                bill = o("billId", "B" + period.replace("-", ""), "period", period, "range", from + "-" + to, "billDate", billDate,
                        "dueDate", State.date(c.getTimeInMillis(), "yyyy-MM-dd"), "dueTime", c.getTimeInMillis() + 24L * 3600 * 1000 - 1,
                        "total", ZERO, "repaid", ZERO, "orders", new JSONArray(), "repayments", new JSONArray());
                bills.put(period, bill);
            }
            bill.put("total", bill.getBigDecimal("total").add(vcard));
            bill.getJSONArray("orders").add(order);
        }
        for (JSONObject rep : u.repayments) {
            JSONObject bill = null;
            for (JSONObject b : bills.values()) {
                if (b.getString("billId").equals(rep.getString("billId"))) {
                    bill = b;
                }
            }
            if (bill != null && "22".equals(rep.getString("status"))) {
                bill.put("repaid", bill.getBigDecimal("repaid").add(rep.getBigDecimal("amount")));
                bill.getJSONArray("repayments").add(rep);
            }
        }
        for (JSONObject b : bills.values()) {
            BigDecimal toRepay = b.getBigDecimal("total").subtract(b.getBigDecimal("repaid")).max(BigDecimal.ZERO).setScale(2);
            b.put("toRepay", toRepay);
            boolean late = toRepay.signum() > 0 && b.getLongValue("dueTime") < System.currentTimeMillis();
            int status = toRepay.signum() == 0 ? 4 : late ? 3 : b.getBigDecimal("repaid").signum() > 0 ? 5 : 1;
            b.put("status", status);
            b.put("statusDesc", status == 4 ? "已还清" : status == 3 ? "已逾期" : status == 5 ? "部分已还" : "待还款");
        }
        return bills;
    }

    /** The newest bill that still has something to repay, else the newest bill; null without bills. */
    static JSONObject currentBill(State st, State.User u) {
        JSONObject newest = null;
        for (JSONObject b : bills(st, u).values()) {
            if (b.getBigDecimal("toRepay").signum() > 0) {
                return b;
            }
            if (newest == null) {
                newest = b;
            }
        }
        return newest;
    }

    private static JSONObject billFor(State st, State.User u, String id) throws ApiError {
        id = id == null ? "" : id.trim();
        for (JSONObject b : bills(st, u).values()) {
            if (b.getString("billId").equals(id)) {
                return b;
            }
            for (Object o : b.getJSONArray("orders")) {
                if (((JSONObject) o).getString("orderId").equals(id)) {
                    return b;
                }
            }
        }
        throw new ApiError(400, "账单不存在");
    }

    private static JSONObject noBill() {
        return o("hotTip", null, "billId", "", "status", -1, "statusDesc", "暂无账单", "repayLastDayLabel", "", "billAmount", ZERO,
                "totalAmount", ZERO, "toRepayAmount", ZERO, "repayMonthMsg", "", "msg", "暂无账单", "billDate", "", "lastRepayDate", "",
                "unsettledBillMsg", "未出账单 ¥0.00", "billStartAndEndDesc", "", "lastRepayDayDesc", "");
    }

    private static JSONObject lastBill(JSONObject b) {
        return o("hotTip", null, "billId", b.getString("billId"), "status", b.getIntValue("status"), "statusDesc", b.getString("statusDesc"),
                "repayLastDayLabel", "最后还款日 " + b.getString("dueDate"), "billAmount", b.get("toRepay"), "totalAmount", b.get("total"),
                "toRepayAmount", b.get("toRepay"), "repayMonthMsg", b.getString("period").replace("-", "年") + "月应还",
                "msg", b.getString("statusDesc"), "billDate", b.getString("billDate"), "lastRepayDate", b.getString("dueDate"),
                "unsettledBillMsg", "未出账单 ¥0.00", "billStartAndEndDesc", "账单周期 " + b.getString("range"),
                "lastRepayDayDesc", "最后还款日 " + b.getString("dueDate"));
    }

    private static JSONObject billDetail(State st, State.User u, JSONObject b) {
        JSONArray groups = new JSONArray();
        JSONArray buys = new JSONArray();
        for (Object o : b.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            JSONArray items = order.getJSONArray("items");
            String what = items == null || items.isEmpty() ? order.getString("commodityDesc") : ((JSONObject) items.get(0)).getString("name");
            buys.add(o("date", State.date(order.getLongValue("createTime"), "MM-dd"), "description", what, "amount", order.get("vcardAmt")));
        }
        groups.add(o("generalBillDetailRow", o("key", "本期消费", "amount", b.get("total")), "detailItemList", buys));
        JSONArray reps = new JSONArray();
        for (Object o : b.getJSONArray("repayments")) {
            JSONObject rep = (JSONObject) o;
            reps.add(o("date", State.date(rep.getLongValue("time"), "MM-dd"), "description", "还款", "amount", rep.get("amount")));
        }
        groups.add(o("generalBillDetailRow", o("key", "本期还款", "amount", b.get("repaid")), "detailItemList", reps));
        return detailOf(b, groups);
    }

    private static JSONObject detailOf(JSONObject b, JSONArray groups) {
        JSONObject d = lastBill(b);
        d.put("orderId", "");
        d.put("outBillStatus", 1);
        d.put("billingPeriod", b.getString("period"));
        d.put("repaidAmount", b.get("repaid"));
        d.put("details", groups);
        return d;
    }

    // ---- store bills ----

    private static JSONObject storePurchaseOrNull(State.User u, String billId) {
        for (JSONObject p : u.storePurchases) {
            if (p.getString("billId").equals(billId == null ? "" : billId.trim())) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject storePurchase(State.User u, String billId) throws ApiError {
        JSONObject p = storePurchaseOrNull(u, billId);
        if (p == null) {
            throw new ApiError(400, "账单不存在");
        }
        return p;
    }

    /** The principal of month n: the amount split evenly, the last month taking the rest. */
    private static BigDecimal storePart(JSONObject p, int n) {
        BigDecimal amount = p.getBigDecimal("orderAmount");
        int periods = p.getIntValue("periods");
        BigDecimal part = amount.divide(new BigDecimal(periods), 2, RoundingMode.DOWN);
        return n == periods ? amount.subtract(part.multiply(new BigDecimal(periods - 1))) : part;
    }

    /**
     * Month n of a store purchase: due on the repay day of the n-th month after the purchase;
     * an unpaid month past its day is overdue and carries a late fee of 1% of the month's amount.
     */
    private static JSONObject storeBill(State st, JSONObject p, int n) {
        int repayDay = st.catalogue.credit().getIntValue("repayDay");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(p.getLongValue("createTime"));
        c.add(Calendar.MONTH, n);
        c.set(Calendar.DAY_OF_MONTH, repayDay);
        long due = c.getTimeInMillis() + 24L * 3600 * 1000 - 1;
        boolean paid = n <= p.getIntValue("paidPeriods");
        boolean late = !paid && due < System.currentTimeMillis();
        BigDecimal part = storePart(p, n);
        BigDecimal penalty = late ? part.multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.UP) : ZERO;
        String dueDate = State.date(due, "yyyy-MM-dd");
        return o("billId", p.getString("billId"), "goodDesc", p.getString("goodDesc"),
                "purchaseTime", State.date(p.getLongValue("createTime"), "yyyy-MM-dd"), "orderAmount", p.getBigDecimal("orderAmount"),
                "currentPeriod", String.valueOf(n), "totalPeriods", String.valueOf(p.getIntValue("periods")),
                "repayAmount", part.add(penalty), "repayAmountPerPeriod", storePart(p, 1), "repayDay", "每月" + repayDay + "日",
                "repayTime", dueDate, "repayInfo", paid ? "已还清" : late ? "已逾期" : "最后还款日 " + dueDate,
                "repayNow", paid ? 0 : 1, "overDue", late ? 1 : 0, "overdueMsg", late ? "本期已逾期，请尽快还款" : "", "penalty", penalty);
    }

    private static JSONObject card(State.User u, String seq) throws ApiError {
        for (JSONObject c : u.bankCards) {
            if (c.getString("seq").equals(seq)) {
                return c;
            }
        }
        throw new ApiError(400, "请选择还款银行卡");
    }

    /** Books a completed repayment against a wallet bill or a loan instalment. */
    private static JSONObject repay(State st, State.User u, String billId, BigDecimal amount, String channel, String requestNo)
            throws ApiError {
        JSONObject store = storePurchaseOrNull(u, billId);
        JSONObject inst = installmentOf(u, billId);
        if (store != null) {
            int next = store.getIntValue("paidPeriods") + 1;
            if (next > store.getIntValue("periods")) {
                throw new ApiError(400, "该账单已还清");
            }
            BigDecimal due = storeBill(st, store, next).getBigDecimal("repayAmount");
            if (amount.compareTo(due) < 0) {
                throw new ApiError(400, "还款金额不足本期应还");
            }
            amount = due;
            store.put("paidPeriods", next);
            u.usedCredit = u.usedCredit.subtract(storePart(store, next)).max(BigDecimal.ZERO);
        } else if (inst != null) {
            if (inst.getBooleanValue("paid")) {
                throw new ApiError(400, "该期已还清");
            }
            if (amount.compareTo(inst.getBigDecimal("amount")) < 0) {
                throw new ApiError(400, "还款金额不足本期应还");
            }
            inst.put("paid", true);
            inst.put("paidTime", System.currentTimeMillis());
            JSONObject loan = loanOf(u, inst.getString("contactId"));
            u.usedCredit = u.usedCredit.subtract(inst.getBigDecimal("principal")).max(BigDecimal.ZERO);
            if (nextInstallment(loan) == null) {
                loan.put("settled", true);
            }
            amount = inst.getBigDecimal("amount");
        } else {
            JSONObject bill = billFor(st, u, billId);
            BigDecimal toRepay = bill.getBigDecimal("toRepay");
            if (toRepay.signum() <= 0) {
                throw new ApiError(400, "该账单已还清");
            }
            amount = amount.min(toRepay);
            billId = bill.getString("billId");
            u.usedCredit = u.usedCredit.subtract(amount).max(BigDecimal.ZERO);
        }
        JSONObject rep = o("requestNo", requestNo, "billId", billId, "amount", amount, "channel", channel, "status", "22",
                "time", System.currentTimeMillis());
        u.repayments.add(0, rep);
        st.message(u, "account", "还款成功", "你已成功还款¥" + amount.toPlainString() + "。");
        return rep;
    }

    private static JSONObject repayResult(State.User u, JSONObject rep) {
        JSONObject b = openCardBean(rep.getString("status"), u);
        b.put("repayAmount", rep.getBigDecimal("amount").toPlainString());
        b.put("sourceBizId", rep.getString("requestNo"));
        b.put("payMsg", "还款成功");
        b.put("msg1", "还款成功");
        b.put("msg2", "本次还款¥" + rep.getBigDecimal("amount").toPlainString());
        return b;
    }

    private static JSONObject repayParams(State st, State.User u, String billId, BigDecimal amount, String channel) throws ApiError {
        if (amount == null || amount.signum() <= 0) {
            throw new ApiError(400, "还款金额有误");
        }
        if (installmentOf(u, billId) == null && storePurchaseOrNull(u, billId) == null) {
            billFor(st, u, billId);
        }
        String payNo = "P" + st.nextId();
        JSONObject p = OrderApi.payParams(st, payNo, amount, billId);
        p.put("billId", billId);
        p.put("type", channel);
        p.put("payfrom", 2);
        p.put("params4pay", OrderApi.payParams(st, payNo, amount, billId));
        return p;
    }

    // ---- loans ----

    private static JSONObject withdrawBean(State st, State.User u, BigDecimal principal, int installments) throws ApiError {
        if (u.cardStatus != 1) {
            throw new ApiError(408, "请先开通信用钱包");
        }
        JSONObject cl = st.catalogue.obj("cashLoan");
        int min = cl.getIntValue("minAmount");
        int max = Math.min(cl.getIntValue("maxAmount"), u.availableCredit().intValue() / cl.getIntValue("amountScale") * cl.getIntValue("amountScale"));
        JSONArray counts = new JSONArray();
        JSONArray options = cl.getJSONArray("installments");
        if (installments <= 0) {
            installments = options.getIntValue(0);
        }
        for (Object n : options) {
            counts.add(o("value", n, "text", n + "期", "selected", ((Integer) n) == installments ? 1 : 0));
        }
        if (principal == null || principal.signum() <= 0) {
            principal = new BigDecimal(Math.max(min, Math.min(max, 1000)));
        }
        JSONObject card = u.bankCards.isEmpty() ? null : u.bankCards.get(0);
        JSONArray schedule = schedule(st, principal, installments, System.currentTimeMillis());
        BigDecimal fee = ZERO;
        for (Object o : schedule) {
            fee = fee.add(((JSONObject) o).getBigDecimal("fee"));
        }
        JSONArray list = new JSONArray();
        for (Object o : schedule) {
            JSONObject i = (JSONObject) o;
            list.add(o("installmentNo", String.valueOf(i.getIntValue("no")), "repayDay", i.getLongValue("dueTime"),
                    "repayAmount", i.getBigDecimal("amount").toPlainString(), "repayAmountFormMsg", "第" + i.getIntValue("no") + "期",
                    "repayAmountFormHtmlMsg", ""));
        }
        BigDecimal perInstallment = ((JSONObject) schedule.get(0)).getBigDecimal("amount");
        // The confirm button asks for the SMS code (2), or only shows why it can't go on (1).
        String alert = card == null ? "请先绑定银行卡后再取现" : max < min ? "可用额度不足，暂不能取现" : "";
        return o("hasBindCard", card == null ? 0 : 1, "minAmount", min, "maxAmount", max, "amountScale", cl.getIntValue("amountScale"),
                "msg1", "最高可取" + max + "元", "msg2", "", "installmentList", list, "installmentCount", counts,
                "estimatedTime", "预计2小时内到账", "installmentRepayAmount", perInstallment.toPlainString(),
                "totalRepayAmount", principal.add(fee).setScale(2).toPlainString(), "totalFeeCharge", fee.toPlainString(),
                "loanPrincipal", principal.intValue(), "loanFee", fee.toPlainString(), "loanFeeCharge", fee.toPlainString(),
                "bankName", card == null ? "" : card.getString("bankName"),
                "bankLast4No", card == null ? "" : card.getString("cardNo").substring(card.getString("cardNo").length() - 4),
                "bankCode", card == null ? "" : card.getString("bankCode"), "repayWayMsg", "到期自动从银行卡扣款", "repayTipMsg", "",
                "showRedSquare", 0, "redSquareText", "", "adsenseText", "", "adsenseGoToUrlType", 0, "adsenseGoToUrl", "",
                "buttonClickJumpVoList", new JSONArray(), "questionMaskExplain", "服务费按月收取", "withholdButtonClickJumpUrlSwitch", 0,
                "isAlertOnWithholdButton", alert.isEmpty() ? 2 : 1, "alertMsg", alert, "actualPaidAmount", principal.setScale(2).toPlainString(),
                "repayDay", "每月" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "日");
    }

    private static JSONArray schedule(State st, BigDecimal principal, int n, long start) {
        BigDecimal rate = st.catalogue.obj("cashLoan").getBigDecimal("monthlyFeeRate");
        BigDecimal part = principal.divide(new BigDecimal(n), 2, RoundingMode.DOWN);
        BigDecimal fee = principal.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        JSONArray list = new JSONArray();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        for (int i = 1; i <= n; i++) {
            c.add(Calendar.MONTH, 1);
            BigDecimal p = i == n ? principal.subtract(part.multiply(new BigDecimal(n - 1))) : part;
            list.add(o("no", i, "principal", p.setScale(2), "fee", fee, "amount", p.add(fee).setScale(2), "dueTime", c.getTimeInMillis(),
                    "paid", false));
        }
        return list;
    }

    private static Object withdraw(State st, Req r, String kind) throws ApiError {
        State.User u = r.user();
        if (u.cardStatus != 1) {
            throw new ApiError(408, "请先开通信用钱包");
        }
        if (u.bankCards.isEmpty()) {
            throw new ApiError(400, "请先绑定银行卡");
        }
        JSONObject cl = st.catalogue.obj("cashLoan");
        BigDecimal principal = r.money("principal", ZERO).setScale(2, RoundingMode.DOWN);
        if (principal.compareTo(new BigDecimal(cl.getIntValue("minAmount"))) < 0 || principal.compareTo(new BigDecimal(cl.getIntValue("maxAmount"))) > 0) {
            throw new ApiError(400, "取现金额需在" + cl.getIntValue("minAmount") + "-" + cl.getIntValue("maxAmount") + "元之间");
        }
        if (principal.compareTo(u.availableCredit()) > 0) {
            throw new ApiError(400, "可用额度不足");
        }
        st.checkSms(u.mobile, r.str("verifyCode"));
        int n = r.num("installments", "pd".equals(kind) && u.profile.containsKey("pdInstallments")
                ? u.profile.getIntValue("pdInstallments") : cl.getJSONArray("installments").getIntValue(0));
        if (!cl.getJSONArray("installments").contains(n)) {
            n = cl.getJSONArray("installments").getIntValue(0);
        }
        JSONObject card = u.bankCards.get(0);
        String id = st.nextId();
        JSONArray schedule = schedule(st, principal, n, System.currentTimeMillis());
        BigDecimal fee = ZERO;
        for (Object o : schedule) {
            JSONObject i = (JSONObject) o;
            i.put("installmentId", id + "-" + i.getIntValue("no"));
            i.put("contactId", id);
            fee = fee.add(i.getBigDecimal("fee"));
        }
        JSONObject loan = o("contactId", id, "contactNo", "HT" + id, "kind", kind, "principal", principal, "fee", fee, "installments", n,
                "createTime", System.currentTimeMillis(), "bank", card.getString("bankName") + "(" +
                        card.getString("cardNo").substring(card.getString("cardNo").length() - 4) + ")", "schedule", schedule, "settled", false);
        u.loans.add(0, loan);
        u.usedCredit = u.usedCredit.add(principal);
        st.message(u, "account", "取现成功", "¥" + principal.toPlainString() + "已发放至" + loan.getString("bank") + "。");
        return o("withDrawAmount", principal.toPlainString(), "bankMsg", loan.getString("bank"), "expectPaidDay", "预计2小时内到账",
                "repayTipMsg", "首期还款日 " + State.date(((JSONObject) schedule.get(0)).getLongValue("dueTime"), "yyyy-MM-dd"));
    }

    private static List<JSONObject> loans(State.User u, String kind) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject loan : u.loans) {
            if (kind == null || kind.equals(loan.getString("kind"))) {
                out.add(loan);
            }
        }
        return out;
    }

    private static JSONObject loanOf(State.User u, String contactId) {
        for (JSONObject loan : u.loans) {
            if (loan.getString("contactId").equals(contactId)) {
                return loan;
            }
        }
        return null;
    }

    private static JSONObject loanOrLatest(State.User u, String contactId, String kind) {
        JSONObject loan = loanOf(u, contactId == null ? "" : contactId.trim());
        if (loan == null) {
            List<JSONObject> all = loans(u, kind);
            loan = all.isEmpty() ? null : all.get(0);
        }
        return loan;
    }

    /** The instalment with this id (contactId-no), or null. */
    static JSONObject installmentOf(State.User u, String installmentId) {
        for (JSONObject loan : u.loans) {
            for (Object o : loan.getJSONArray("schedule")) {
                if (((JSONObject) o).getString("installmentId").equals(installmentId)) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private static JSONObject nextInstallment(JSONObject loan) {
        for (Object o : loan.getJSONArray("schedule")) {
            if (!((JSONObject) o).getBooleanValue("paid")) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static boolean instOverdue(JSONObject i) {
        return !i.getBooleanValue("paid") && i.getLongValue("dueTime") < System.currentTimeMillis();
    }

    private static boolean loanOverdue(JSONObject loan) {
        for (Object o : loan.getJSONArray("schedule")) {
            if (instOverdue((JSONObject) o)) {
                return true;
            }
        }
        return false;
    }

    /** 2 repaying, 3 settled, 4 overdue. */
    private static int loanStatus(JSONObject loan) {
        return loan.getBooleanValue("settled") ? 3 : loanOverdue(loan) ? 4 : 2;
    }

    private static String loanStatusText(JSONObject loan) {
        int s = loanStatus(loan);
        return s == 3 ? "已结清" : s == 4 ? "已逾期" : "还款中";
    }

    private static JSONObject installmentBean(JSONObject loan, JSONObject i) {
        boolean late = instOverdue(i);
        return o("installmentId", i.getString("installmentId"), "installmentNo", String.valueOf(i.getIntValue("no")),
                "installmentCount", String.valueOf(loan.getIntValue("installments")), "repayAmount", i.getBigDecimal("amount").toPlainString(),
                "repayAmountRightMsg", State.date(i.getLongValue("dueTime"), "yyyy-MM-dd") + "到期", "btnBottomMsg", "",
                "contactId", loan.getString("contactId"), "rightTopMsg", i.getIntValue("no") + "/" + loan.getIntValue("installments") + "期",
                "canClick", 1, "status", i.getBooleanValue("paid") ? 3 : late ? 2 : 1, "showBtn", i.getBooleanValue("paid") ? 0 : 1,
                "enable", "1", "label", "取现", "leftTopMsg", "借款¥" + loan.getBigDecimal("principal").toPlainString(),
                "repayTipMsg", late ? "已逾期，请尽快还款" : "", "btnMsg", "立即还款", "repayAmountLabel", "本期应还(元)");
    }

    /** The loan's instalments with their state, as the repayment plan and records show them. */
    private static JSONArray repayList(JSONObject loan) {
        JSONArray list = new JSONArray();
        for (Object o : loan.getJSONArray("schedule")) {
            JSONObject i = (JSONObject) o;
            boolean paid = i.getBooleanValue("paid");
            JSONArray details = new JSONArray();
            details.add(o("repayTipMsg", "本金¥" + i.getBigDecimal("principal").toPlainString() + " 服务费¥" + i.getBigDecimal("fee").toPlainString()));
            list.add(o("installmentMsg", "第" + i.getIntValue("no") + "/" + loan.getIntValue("installments") + "期",
                    "status", paid ? 3 : instOverdue(i) ? 2 : 1, "statusDesc", paid ? "已还清" : instOverdue(i) ? "已逾期" : "待还款",
                    "repayAmount", i.getBigDecimal("amount").toPlainString(),
                    "repayAmountFormMsg", State.date(i.getLongValue("dueTime"), "yyyy-MM-dd") + "应还", "repayDetails", details));
        }
        return list;
    }

    private static JSONObject loanDetail(JSONObject loan, State.User u) {
        if (loan == null) {
            return o("personName", u.realName, "personIdNum", UserApi.mask(u.idCardNum, 1, 4), "receiveBank", "", "repayBank", "",
                    "overdue", 0, "contactUrl", "", "loanTime", "", "repayDay", "", "contactId", "", "status", 0, "statusDesc", "",
                    "installmentCount", "", "contactPeriod", "", "contactNo", "", "labelText", "", "withDrawAmount", "", "cancelTime", "",
                    "repayTipMsg", "", "labelType", 0, "leftTopMsg", "", "loanDays", "", "loanFeeCharge", "", "loanFee", "", "repayFee", "",
                    "repayFeeCharge", "", "repayPrincipal", "", "repayInterest", "", "repayService", "", "repayPenalty", "");
        }
        JSONObject next = nextInstallment(loan);
        BigDecimal paidPrincipal = ZERO;
        for (Object o : loan.getJSONArray("schedule")) {
            JSONObject i = (JSONObject) o;
            if (i.getBooleanValue("paid")) {
                paidPrincipal = paidPrincipal.add(i.getBigDecimal("principal"));
            }
        }
        return o("personName", u.realName, "personIdNum", UserApi.mask(u.idCardNum, 1, 4), "receiveBank", loan.getString("bank"),
                "repayBank", loan.getString("bank"), "overdue", loanOverdue(loan) ? 1 : 0, "contactUrl", "/page/contract/" + loan.getString("contactId"),
                "loanTime", State.date(loan.getLongValue("createTime"), "yyyy-MM-dd HH:mm"),
                "repayDay", next == null ? "" : State.date(next.getLongValue("dueTime"), "yyyy-MM-dd"), "contactId", loan.getString("contactId"),
                // Detail status: 200 in use, 300 settled; an overdue loan carries label type 2.
                "status", loan.getBooleanValue("settled") ? 300 : 200, "statusDesc", loanStatusText(loan),
                "installmentCount", String.valueOf(loan.getIntValue("installments")),
                "contactPeriod", loan.getIntValue("installments") + "期", "contactNo", loan.getString("contactNo"),
                "labelText", loanOverdue(loan) ? "已逾期" : "取现",
                "withDrawAmount", loan.getBigDecimal("principal").toPlainString(), "cancelTime", "", "repayTipMsg", "",
                "labelType", loanOverdue(loan) ? 2 : 1, "repayList", repayList(loan),
                "leftTopMsg", "", "loanDays", String.valueOf((System.currentTimeMillis() - loan.getLongValue("createTime")) / (24L * 3600 * 1000)),
                "loanFeeCharge", loan.getBigDecimal("fee").toPlainString(), "loanFee", loan.getBigDecimal("fee").toPlainString(),
                "repayFee", "0.00", "repayFeeCharge", "0.00", "repayPrincipal", paidPrincipal.toPlainString(), "repayInterest", "0.00",
                "repayService", "0.00", "repayPenalty", "0.00");
    }

    private static JSONArray pics(State.User u) {
        JSONArray pics = u.profile.getJSONArray("pics");
        if (pics == null) {
            pics = new JSONArray();
            u.profile.put("pics", pics);
        }
        return pics;
    }

    /**
     * Keeps a loan picture: it replaces the one with its id, and in the one-picture slots (all but
     * work proofs, type 4 and 8-15) the slot's earlier picture.
     */
    private static JSONObject addPic(State st, State.User u, int type, String picId, String url) {
        boolean many = type == 4 || type >= 8 && type <= 15;
        JSONObject pic = null;
        for (Object o : pics(u)) {
            JSONObject p = (JSONObject) o;
            if (p.getString("id").equals(picId) || !many && p.getIntValue("type") == type) {
                pic = p;
            }
        }
        if (pic == null) {
            pic = o("id", st.nextId(), "isWorkClick", false);
            pics(u).add(pic);
        }
        pic.put("type", type);
        pic.put("photoPath", url);
        return pic;
    }

    private static Object profilePart(State.User u, String key) {
        JSONObject part = u.profile.getJSONObject(key);
        return part == null ? new JSONObject() : part;
    }
}
