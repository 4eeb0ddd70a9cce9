/*
 * Exposes card, bill and repayment requests to InstallmentApi as void calls whose outcome reaches
 * the caller through a DataCallback. Every method follows one shape. An anonymous TaskCallback
 * calls exactly one InstallmentApi method inside run() and keeps the reply in its result field.
 * onSuccess() then hands that field over, while onError() forwards errors[0] and returns the
 * caller's boolean. The methods differ only in which API call they make, the reply type, and
 * whether RequestTask gets true or false as its first argument. The class holds no fields, so
 * nothing carries over from one call to the next.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.bean.orders.CashPayBean;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.brivetec.yyfenqi.bean.vcard.BankCardInfoBean;
import com.brivetec.yyfenqi.bean.vcard.BillDetailBean;
import com.brivetec.yyfenqi.bean.vcard.CreditHomeBean;
import com.brivetec.yyfenqi.bean.vcard.GetBankCardListBean;
import com.brivetec.yyfenqi.bean.vcard.HistoryBillBean;
import com.brivetec.yyfenqi.bean.vcard.OpenCardBean;
import com.brivetec.yyfenqi.bean.vcard.RembusenentBean;
import com.brivetec.yyfenqi.bean.vcard.lastBillBean;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillDetailBean;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillHistoryBean;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillToBePayListBean;

import java.math.BigDecimal;
import java.util.List;

public class VCardService {

    /**
     * Takes no inputs apart from the navigator and callback. The CreditHomeBean from getCreditHome
     * is delivered as received, and this task passes false to RequestTask.
     */
    public static void getCreditHome(Navigator navigator, final DataCallback<CreditHomeBean> callBack) {
        new RequestTask(false, navigator, new TaskCallback() {
            // Each task object owns its own result field, so two overlapping getCreditHome calls
            // never share or overwrite each other's reply.
            CreditHomeBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getCreditHome();
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * Passes true to RequestTask, unlike getCreditHome and getHistoryBills. The lastBillBean
     * returned by getLatestBill is forwarded unchanged.
     */
    public static void getLastBill(Navigator navigator, final DataCallback<lastBillBean> callBack) {
        new RequestTask(true, navigator, new TaskCallback() {
            lastBillBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getLatestBill();
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * The reply is a List<HistoryBillBean>. Whether that list is empty or null depends on
     * getHistoryBills, and it is forwarded either way without a check here.
     */
    public static void getHistoryBills(Navigator navigator, final DataCallback<List<HistoryBillBean>> callBack) {
        new RequestTask(false, navigator, new TaskCallback() {
            List<HistoryBillBean> result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getHistoryBills();
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 通过银行卡登录
     */
    public static void bindCard(Navigator navigator, final String bankCardSeq, final String bizId,
            final String chnId, final String token, final String smsCode, final DataCallback<User> callBack) {
        // The five strings are passed to InstallmentApi.bindCard in declaration order, and the
        // reply is delivered as a User.
        new RequestTask(true, navigator, new TaskCallback() {
            // Holds the User built by InstallmentApi.bindCard until onSuccess passes it on.
            // Nothing from it is stored by this class.
            User result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.bindCard(bankCardSeq, bizId, chnId, token, smsCode);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                // A failure of bindCard reaches the caller only as errors[0]. Whatever the
                // caller's onError returns is handed back to RequestTask.
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 获取用户面板
     */
    public static void bindVerifyCode(Navigator navigator, final String bankCardNo, final String bankCode, final String mobile,
            final DataCallback<CreditHomeBean> callBack) {
        // Sends bankCardNo, bankCode and mobile to bindVerifyCode. The reply is typed as
        // CreditHomeBean, the same type getCreditHome returns.
        new RequestTask(true, navigator, new TaskCallback() {
            CreditHomeBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.bindVerifyCode(bankCardNo, bankCode, mobile);
            }

            @Override
            public void onSuccess() {
                // The CreditHomeBean arrives through DataCallback<CreditHomeBean>, so from the
                // type alone a caller cannot tell whether it came from bindVerifyCode or
                // getCreditHome.
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 获取银行的信息
     */
    public static void getBankCardInfo(Navigator navigator, final DataCallback<BankCardInfoBean> callBack) {
        // No card argument is given: getBankCardDetail is called with nothing, and the
        // BankCardInfoBean it returns is delivered whole.
        new RequestTask(true, navigator, new TaskCallback() {
            BankCardInfoBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getBankCardDetail();
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 获取卡的还款金额
     */
    public static void getRepaymentList(Navigator navigator, final String billId,
            final DataCallback<List<RembusenentBean>> callBack) {

        // billId is the only input. The list of RembusenentBean from getBillPayAmounts is passed
        // on as is, and this task passes false to RequestTask.
        new RequestTask(false, navigator, new TaskCallback() {
            List<RembusenentBean> result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getBillPayAmounts(billId);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 开通信用卡
     */
    public static void openCard(Navigator navigator, final String openCardId, final String repayAmount, final String returnUrl,
            final String pdLoanId, final String cashLoanId, final String wareId, final String payId, final int source,
            final int bankId, final DataCallback<OpenCardBean> callBack) {
        // Nine values go to repayNew in parameter order: seven strings from openCardId to payId,
        // then source and bankId as ints. Swapping two adjacent String arguments at a call site
        // still compiles, so the order must be checked by hand.
        new RequestTask(true, navigator, new TaskCallback() {
            OpenCardBean result;

            @Override
            public void run() throws ApiException {

                result = InstallmentApi.repayNew(openCardId, repayAmount, returnUrl, pdLoanId, cashLoanId,
                        wareId, payId, source, bankId);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 根据id 获取开卡的信息
     */
    public static void getOpenCardByIds(Navigator navigator, final String pdId, final String cashId, final String fromPage,
            final DataCallback<OpenCardBean> callBack) {
        // pdId, cashId and fromPage go to queryRepayStatus. getOpenCardInfo below takes the same
        // three kinds of value but calls queryPayStatus and passes false instead of true to
        // RequestTask.
        new RequestTask(true, navigator, new TaskCallback() {
            OpenCardBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.queryRepayStatus(pdId, cashId, fromPage);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 根据详情支付
     */
    public static void openCardWithDetails(Navigator navigator, final String tradeNo, final String repayAmount,
            final String returnUrl, final String pdLoanId, final String cashLoanId, final String wareId,
            final String payId, final DataCallback<OpenCardBean> callBack) {
        // Shares most parameters with openCard but differs in three ways. It calls queryWarePay,
        // puts tradeNo where openCardId would be, and has no source or bankId. It also passes
        // false to RequestTask.
        new RequestTask(false, navigator, new TaskCallback() {
            OpenCardBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.queryWarePay(tradeNo, repayAmount, returnUrl, pdLoanId, cashLoanId,
                        wareId, payId);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 获取开卡信息
     */
    public static void getOpenCardInfo(Navigator navigator, final String pdLoanId, final String cashLoanId, final String fromPage,
            final DataCallback<OpenCardBean> callBack) {
        new RequestTask(false, navigator, new TaskCallback() {
            OpenCardBean result;

            @Override
            public void run() throws ApiException {
                // fromPage is forwarded as an unchanged String, as in getOpenCardByIds, and the
                // reply is the same OpenCardBean type.
                result = InstallmentApi.queryPayStatus(pdLoanId, cashLoanId, fromPage);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 通过手机号登录
     */
    public static void getUserByPhone(Navigator navigator, final String openCardId, final String phone,
            final DataCallback<User> callBack) {
        // This calls repayVerifyCode with openCardId and phone, and expects a User back, the same
        // result type as bindCard.
        new RequestTask(true, navigator, new TaskCallback() {
            User result;

            @Override
            public void run() throws ApiException {
                // openCardId goes first and phone second in the repayVerifyCode call, matching
                // this method's parameter order.
                result = InstallmentApi.repayVerifyCode(openCardId, phone);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 获取银行卡列表
     */

    public static void getBankCardList(Navigator navigator, final DataCallback<GetBankCardListBean> callBack) {
        // Reads the bound cards through getBindedBankCards with no arguments. The whole
        // GetBankCardListBean is delivered, and this method does not filter it.
        new RequestTask(false, navigator, new TaskCallback() {
            GetBankCardListBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getBindedBankCards();
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 获取账单详情通过月份
     *
     * @param billId 账单id
     */
    public static void getBillDetail(Navigator navigator, final String billId, final DataCallback<BillDetailBean> callBack) {
        // billId is passed to getBill unchanged, and its format is not checked here.
        new RequestTask(true, navigator, new TaskCallback() {
            BillDetailBean result;

            @Override
            public void run() throws ApiException {
                // Compare getBillDetailById, which sends a parameter of the same name to
                // getBillByOrderId instead of getBill.
                result = InstallmentApi.getBill(billId);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 获取当月的用户账单信息
     */
    public static void getBillDetailLatest(Navigator navigator, final DataCallback<BillDetailBean> callBack) {
        // Takes no bill id, so getUnsettledBill alone decides which bill comes back. The reply
        // shares the BillDetailBean type with getBillDetail and getBillDetailById, so one callback
        // type serves all three.
        new RequestTask(true, navigator, new TaskCallback() {
            BillDetailBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getUnsettledBill();
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 获取账单详情通过账单id
     *
     * @param billId 账单id
     */
    public static void getBillDetailById(Navigator navigator, final String billId, final DataCallback<BillDetailBean> callBack) {
        new RequestTask(true, navigator, new TaskCallback() {
            BillDetailBean result;

            @Override
            public void run() throws ApiException {
                // Whatever string arrives as billId is exactly what getBillByOrderId receives.
                result = InstallmentApi.getBillByOrderId(billId);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 取消订单提交明细
     */
    public static void cancelOrder(Navigator navigator, final BillDetailBean billDetailBean,
            final DataCallback<BillDetailBean> callBack) {
        // The whole BillDetailBean is sent as the request to cancelOrder. The callback gets the
        // object cancelOrder returns, so the caller should read the outcome from that reply and
        // not from the bean it passed in.
        new RequestTask(true, navigator, new TaskCallback() {
            BillDetailBean result;

            @Override
            public void run() throws ApiException {

                result = InstallmentApi.cancelOrder(billDetailBean);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 获取微信的支付
     *
     * @param payId
     * @param pdLoanId
     * @param cashLoanId
     * @param wareId
     * @param returnUrl
     * @param payAmount
     */
    public static void weiChartPay(Navigator navigator, final String payId, final String pdLoanId, final String cashLoanId,
            final int wareId, final int returnUrl, final String payAmount, final DataCallback<WeiChartPayBean> callBack) {

        // wareId and returnUrl are ints here, whereas openCard and createWeiChartPay take
        // returnUrl as a String. A caller holding the string "12" must convert it, for example
        // with Integer.parseInt, before calling.
        new RequestTask(true, navigator, new TaskCallback() {
            WeiChartPayBean result;

            @Override
            public void run() throws ApiException {
                // Arguments go to payWeChatBill in parameter order: payId, pdLoanId, cashLoanId,
                // wareId, returnUrl, payAmount. payAmount stays a String.
                result = InstallmentApi.payWeChatBill(payId, pdLoanId, cashLoanId, wareId, returnUrl,
                        payAmount);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 订单现金支付
     *
     * @param payId
     * @param orderId
     * @param repayAmount
     * @param outPayNo
     * @param payName
     */
    public static void cashPay(Navigator navigator, final String payId, final String orderId, final BigDecimal repayAmount,
            final String outPayNo, final String payName, final DataCallback<CashPayBean> callBack) {
        // repayAmount stays a BigDecimal all the way into requestPay. An amount such as 99.90
        // keeps its scale of 2 and is never rounded through a double here.
        new RequestTask(true, navigator, new TaskCallback() {
            CashPayBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.requestPay(payId, orderId, repayAmount, outPayNo, payName);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 门店账单待缴账单列表
     */
    public static void getStoreBillToBePayList(Navigator navigator, final DataCallback<StoreBillToBePayListBean> callBack) {
        // No arguments are taken. The StoreBillToBePayListBean from getStoreBills arrives whole,
        // and this task passes false to RequestTask, as getHistoryBills and getStoreBillHistory
        // do.
        new RequestTask(false, navigator, new TaskCallback() {
            StoreBillToBePayListBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getStoreBills();
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 门店账单待缴账单详情
     *
     * @param billId 账单id
     * @param period 账单月
     */
    public static void getStoreBillDetail(Navigator navigator, final String billId, final String period,
            final DataCallback<StoreBillDetailBean> callBack) {
        // billId and period are passed to getStoreBillDetail unchanged and in that order.
        new RequestTask(true, navigator, new TaskCallback() {
            StoreBillDetailBean result;

            @Override
            public void run() throws ApiException {
                // A null period is not caught here; it is passed into getStoreBillDetail like any
                // other value.
                result = InstallmentApi.getStoreBillDetail(billId, period);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 门店账单历史账单
     */
    public static void getStoreBillHistory(Navigator navigator, final int page, final DataCallback<StoreBillHistoryBean> callBack) {
        // Only the page number is sent to getStoreHistoryBills. Unlike getCouponList, no
        // Page.limit count is passed, so the page size is whatever that call applies.
        new RequestTask(false, navigator, new TaskCallback() {
            StoreBillHistoryBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getStoreHistoryBills(page);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * @param cashLoanId
     * @param orderCode  订单编号
     * @param returnUrl  跳转页面编号
     * @param pdLoanId
     * @param repayId    还款单号
     */
    public static void createWeiChartPay(Navigator navigator, final String cashLoanId, final String orderCode,
            final String returnUrl, final String pdLoanId, final String repayId,
            final DataCallback<WeiChartPayBean> callBack) {
        // The five strings go to requestCashLoanRepay in this order: cashLoanId, orderCode,
        // returnUrl, pdLoanId, repayId. The reply is a WeiChartPayBean, the same type weiChartPay
        // delivers.
        new RequestTask(true, navigator, new TaskCallback() {
            WeiChartPayBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.requestCashLoanRepay(cashLoanId, orderCode, returnUrl, pdLoanId, repayId);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 微信支付单号支付
     *
     * @param transactionId 业务单号
     * @param repayAmount   还款金额
     * @param repayId       商户单号
     */
    public static void getWeiChartPayStatus(Navigator navigator, final String transactionId, final String repayAmount,
            final String repayId, final DataCallback<WeiChartPayBean> callBack) {
        // transactionId, repayAmount and repayId go to requestPdLoanRepay in that order.
        // repayAmount is a String here rather than the BigDecimal used in cashPay, so its text
        // format is whatever the caller built.
        new RequestTask(true, navigator, new TaskCallback() {
            WeiChartPayBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.requestPdLoanRepay(transactionId, repayAmount, repayId);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 微信支付单号支付
     *
     * @param cashLoanId 业务单号
     * @param orderCode  订单单号
     * @param pdLoanId   业务单号
     * @param repayAmt   还款金额
     * @param repayId    商户单号
     */
    public static void getOpenCardByDetails(Navigator navigator, final String cashLoanId, final String orderCode,
            final String pdLoanId, final String repayAmt, final String repayId,
            final DataCallback<OpenCardBean> callBack) {
        // Calls queryCashLoanRepay with pdLoanId third and repayAmt fourth, after orderCode.
        // createWeiChartPay instead places returnUrl between orderCode and pdLoanId, so the two
        // call sites are not interchangeable.
        new RequestTask(true, navigator, new TaskCallback() {
            OpenCardBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.queryCashLoanRepay(cashLoanId, orderCode, pdLoanId, repayAmt, repayId);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * @param repayAmount     还款金额
     * @param orderCode       订单单号
     * @param repayId         还款单号
     * @param merchantOrderNo 商户单号
     */
    public static void getOpenCardByNumber(Navigator navigator, final String repayAmount, final String orderCode,
            final String repayId, final String merchantOrderNo, final String requestNo,
            final DataCallback<OpenCardBean> callBack) {
        // All five strings, including requestNo, go to queryPdLoanRepay in parameter order,
        // starting with repayAmount. The reply is an OpenCardBean, like the replies of
        // getOpenCardByIds and getOpenCardByDetails.
        new RequestTask(true, navigator, new TaskCallback() {
            OpenCardBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.queryPdLoanRepay(repayAmount, orderCode, repayId, merchantOrderNo, requestNo);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callBack.onError(errors[0]);
            }
        }).start("");
    }
}
