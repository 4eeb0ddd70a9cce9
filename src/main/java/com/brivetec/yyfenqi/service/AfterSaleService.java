/*
 * Wraps each after-sale server call in InstallmentApi as a static method that starts a RequestTask
 * and reports back through a DataCallback. Each call builds its own anonymous TaskCallback, whose
 * result field is filled by the API call and then passed unchanged, with no null check, to the
 * caller's onSuccess. On failure only the first ApiException goes to the caller, and the caller's
 * boolean answer is returned to the task. Three styles appear: doInBackground/onPostExecute with
 * executeWithLoading, run/onSuccess with start, and run/onSuccess on a task built with false and
 * started with execute. No state is kept between calls.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.aftersale.ThirdChooseCommodity;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyApplyDetailBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyApplyResultBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyMoneyCalBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyProgressBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyReasonListBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyServiceJump;
import com.brivetec.yyfenqi.bean.aftersale.ThirdServiceExpressBean;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.bean.aftersale.ApplyReturnTicketsBean;
import com.brivetec.yyfenqi.bean.aftersale.ApplyReturnTicketsCalculateBean;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.aftersale.CheckProgress;
import com.brivetec.yyfenqi.bean.aftersale.ChooseCommodity;
import com.brivetec.yyfenqi.bean.aftersale.NewReturnGoodListBean;
import com.brivetec.yyfenqi.bean.aftersale.OrderInfo;
import com.brivetec.yyfenqi.bean.aftersale.ProgressListBean;

import java.util.List;

/**
 * 获取售后跳转
 */

public class AfterSaleService {

    /**
     * Sends orderId to checkRefundApply and delivers the ThirdPartyServiceJump it returns. Because
     * every call creates a new TaskCallback, two calls running at once never share a result field.
     */
    public static void getServiceJump(Navigator navigator, final String orderId, final DataCallback<ThirdPartyServiceJump> callback) {
        new RequestTask(navigator, new TaskCallback() {
            // Holds the API result between doInBackground and onPostExecute. It stays null if the
            // API call throws, and in that case the error path runs instead.
            ThirdPartyServiceJump result;

            @Override
            public void doInBackground() throws ApiException {
                result = InstallmentApi.checkRefundApply(orderId);
            }

            @Override
            public boolean onException(ApiException... e) {
                // Only e[0] is forwarded, so any further errors are dropped, and the array must
                // hold at least one element or e[0] throws. The boolean from the caller's onError
                // is returned to RequestTask unchanged.
                return callback.onError(e[0]);
            }

            @Override
            public void onPostExecute() {
                // The result is handed over exactly as checkRefundApply returned it, so a null
                // from the API reaches the caller as null.
                callback.onSuccess(result);
            }
        }).executeWithLoading("");
    }

    /**
     * 获取订单中售后选择的商品
     */
    public static void getChooseCommodity(Navigator navigator, final String orderId, final DataCallback<ThirdChooseCommodity> callback) {
        // Sends orderId to getAftersaleCommodity and delivers the ThirdChooseCommodity. It uses
        // the same task and error handling as getServiceJump.
        new RequestTask(navigator, new TaskCallback() {
            ThirdChooseCommodity result;

            @Override
            public void doInBackground() throws ApiException {
                result = InstallmentApi.getAftersaleCommodity(orderId);
            }

            @Override
            public boolean onException(ApiException... e) {
                return callback.onError(e[0]);
            }

            @Override
            public void onPostExecute() {
                callback.onSuccess(result);
            }
        }).executeWithLoading("");
    }

    /**
     * 获取申请售后的详情
     */
    public static void getApplyDetail(Navigator navigator, final String orderId, final String skuId, final DataCallback<ThirdPartyApplyDetailBean> callback) {
        // Asks the server for the after-sale application template of one SKU in one order.
        new RequestTask(navigator, new TaskCallback() {
            ThirdPartyApplyDetailBean result;

            @Override
            public void doInBackground() throws ApiException {
                // Loads the application template for one item of the order. The order is orderId
                // first, then skuId.
                result = InstallmentApi.getRefundTemplate(orderId, skuId);
            }

            @Override
            public boolean onException(ApiException... e) {
                return callback.onError(e[0]);
            }

            @Override
            public void onPostExecute() {
                callback.onSuccess(result);
            }
        }).executeWithLoading("");
    }

    /**
     * 获取订单售后的提交
     */

    public static void submitApply(final String commodityNum, final String problem, final String photos, final String freight, final String orderId, final String refundReasonId, final String refundReasonType, final String returnMoney, final String serviceType, final String skuId, Navigator navigator, final DataCallback<ThirdPartyApplyResultBean> callback) {
        // All ten strings go to applyRefund in the order they arrive. Here navigator and callback
        // come last, while most other methods take navigator first. The adjacent parameters share
        // the String type, so a caller who swaps two of them gets no compiler error.
        new RequestTask(navigator, new TaskCallback() {
            ThirdPartyApplyResultBean result;

            @Override
            public void doInBackground() throws ApiException {
                result = InstallmentApi.applyRefund(commodityNum, problem, photos, freight, orderId, refundReasonId, refundReasonType, returnMoney, serviceType, skuId);
            }

            @Override
            public boolean onException(ApiException... e) {
                return callback.onError(e[0]);
            }

            @Override
            public void onPostExecute() {
                callback.onSuccess(result);
            }
        }).executeWithLoading("");
    }


    /**
     * 获取售后进度
     */
    public static void getProgress(Navigator navigator, final String progressId, final DataCallback<ThirdPartyProgressBean> callback) {
        // Sends progressId to getRefundDetails. The same id is what cancelRefund takes.
        new RequestTask(navigator, new TaskCallback() {
            ThirdPartyProgressBean result;

            @Override
            public void doInBackground() throws ApiException {
                result = InstallmentApi.getRefundDetails(progressId);
            }

            @Override
            public boolean onException(ApiException... e) {
                return callback.onError(e[0]);
            }

            @Override
            public void onPostExecute() {
                callback.onSuccess(result);
            }
        }).executeWithLoading("");
    }

    /**
     * 获取物流选择
     */
    public static void getServiceExpress(Navigator navigator, final DataCallback<ThirdServiceExpressBean> callback) {
        // Takes no request values and delivers the express company choices from getExpressInfo.
        new RequestTask(navigator, new TaskCallback() {
            ThirdServiceExpressBean result;

            @Override
            public void doInBackground() throws ApiException {
                result = InstallmentApi.getExpressInfo();
            }

            @Override
            public boolean onException(ApiException... e) {
                return callback.onError(e[0]);
            }

            @Override
            public void onPostExecute() {
                callback.onSuccess(result);
            }
        }).executeWithLoading("");
    }


    /**
     * 提交物流单号
     */

    public static void commitExpress(String companyId, String companyName, String expressNo, String serviceId, Navigator navigator, final DataCallback<String> callback) {
        // The express company, the tracking number and the service id go to commitExpress. The
        // callback receives the server's string result.
        new RequestTask(navigator, new TaskCallback() {
            // companyId, companyName, expressNo and serviceId are not declared final. The inner
            // class can read them only because they are never reassigned, so assigning to any of
            // them in this method would stop it compiling.
            String result;

            @Override
            public void doInBackground() throws ApiException {
                result = InstallmentApi.commitExpress(companyId, companyName, expressNo, serviceId);
            }

            @Override
            public boolean onException(ApiException... e) {
                return callback.onError(e[0]);
            }

            @Override
            public void onPostExecute() {
                callback.onSuccess(result);
            }
        }).executeWithLoading("");
    }

    /**
     * 取消售后订单
     */
    public static void cancelRefund(Navigator navigator, final String progressId, final DataCallback<String> callback) {
        // Sends progressId to cancelRefund and passes the server's string result through
        // untouched.
        new RequestTask(navigator, new TaskCallback() {
            String result;

            @Override
            public void doInBackground() throws ApiException {
                result = InstallmentApi.cancelRefund(progressId);
            }

            @Override
            public boolean onException(ApiException... e) {
                return callback.onError(e[0]);
            }

            @Override
            public void onPostExecute() {
                callback.onSuccess(result);
            }
        }).executeWithLoading("");
    }

    /**
     * 获取售后金额相关
     */
    public static void calculateMoney(Navigator navigator, final String quantity, final String orderId, final String operation, final String skuId, final DataCallback<ThirdPartyMoneyCalBean> callback) {
        // operation is passed through as given, so its allowed values are set by the server. Both
        // quantity and skuId affect the amount that comes back.
        new RequestTask(navigator, new TaskCallback() {
            ThirdPartyMoneyCalBean result;

            @Override
            public void doInBackground() throws ApiException {
                // quantity is sent as a string, just as the caller gave it. The refund amount is
                // calculated on the server.
                result = InstallmentApi.calcRefund(quantity, orderId, operation, skuId);
            }

            @Override
            public boolean onException(ApiException... e) {
                return callback.onError(e[0]);
            }

            @Override
            public void onPostExecute() {
                callback.onSuccess(result);
            }
        }).executeWithLoading("");
    }

    /**
     * 获取售后原因列表
     */
    public static void getReasonList(Navigator navigator, final String orderId, final String receiveState, final String serviceType, final DataCallback<ThirdPartyReasonListBean> callback) {
        // Delivers the reason list for one order. receiveState and serviceType decide which
        // reasons the server returns.
        new RequestTask(navigator, new TaskCallback() {
            ThirdPartyReasonListBean result;

            @Override
            public void doInBackground() throws ApiException {
                // getRefundReasons takes serviceType before receiveState, which is the reverse of
                // this method's parameter order.
                result = InstallmentApi.getRefundReasons(orderId, serviceType, receiveState);
            }

            @Override
            public boolean onException(ApiException... e) {
                return callback.onError(e[0]);
            }

            @Override
            public void onPostExecute() {
                callback.onSuccess(result);
            }
        }).executeWithLoading("");
    }

    /**
     * Uses the run/onSuccess/onError callbacks and starts with start(""), unlike the methods
     * above. The caller's callback is named dataCallback here.
     */
    public static void loadApplyReturnTickets(Navigator navigator, final String orderId, final DataCallback<ApplyReturnTicketsBean> dataCallback) {
        new RequestTask(navigator, new TaskCallback() {

            ApplyReturnTicketsBean result;

            @Override
            public void run() throws ApiException {
                // Loads the return-ticket data for the order. run must finish before onSuccess
                // reads result.
                result = InstallmentApi.getApplyReturnTickets(orderId);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                // Like the other methods, it forwards only errors[0] and returns the caller's
                // decision.
                return dataCallback.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * commodityIds is passed as a String with no conversion, and the amounts come back in the
     * result bean.
     */
    public static void calculateReturnTickets(Navigator navigator, final String commodityIds, final String orderId, final DataCallback<ApplyReturnTicketsCalculateBean> dataCallback) {
        // Sends the chosen commodity ids and the order id to calculateReturnTickets and delivers
        // the computed bean.
        new RequestTask(navigator, new TaskCallback() {

            ApplyReturnTicketsCalculateBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.calculateReturnTickets(commodityIds, orderId);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return dataCallback.onError(errors[0]);
            }
        }).start("");

    }

    /**
     * Submits the return of the chosen commodityIds. The result bean is delivered to dataCallback
     * exactly as the API returns it.
     */
    public static void submitThirdPartyApply(Navigator navigator, final String orderId, final String backMoney, final String commodityIds, final DataCallback<ThirdPartyApplyResultBean> dataCallback) {
        // Uses a separate API call from submitApply, although both deliver a
        // ThirdPartyApplyResultBean. The argument order is orderId, then backMoney, then
        // commodityIds.
        new RequestTask(navigator, new TaskCallback() {

            ThirdPartyApplyResultBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.submitThirdPartyApply(orderId, backMoney, commodityIds);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return dataCallback.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * Built with false and started with execute(""), a third task style. Only the page number
     * comes from the caller.
     */
    public static void loadCheckProgress(final Navigator ui, final int page, DataCallback<CheckProgress> cb) {
        new RequestTask(false, ui, new TaskCallback() {
            CheckProgress result;

            @Override
            public void run() throws ApiException {
                // The page size is always the shared Page.limit; callers only choose the page.
                result = InstallmentApi.queryAftersaleList(page, Page.limit);
            }

            @Override
            public void onSuccess() {
                cb.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                // Forwards the first error only and returns whatever cb.onError returns.
                return  cb.onError(e[0]);
            }
        }).execute("");
    }

    /**
     * Pages through the refund list the same way loadCheckProgress does: the caller chooses the
     * page and Page.limit fixes the page size. The result is a List rather than a wrapper bean.
     */
    public static void loadReturnGoods(final Navigator ui,final int page, DataCallback<List<NewReturnGoodListBean>> cb) {
        new RequestTask(false, ui, new TaskCallback() {
            List<NewReturnGoodListBean> result;

            @Override
            public void run() throws ApiException {
                // Uses the same shared page size as loadCheckProgress, so changing Page.limit
                // changes both lists.
                result = InstallmentApi.getRefundList(page, Page.limit);
            }

            @Override
            public void onSuccess() {
                cb.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return cb.onError(e[0]);
            }
        }).execute("");
    }


    /**
     * afsId is a String here, unlike the int pages in the list loaders, and goes to
     * getAftersaleDetail with no paging value.
     */
    public static void loadProgressList(final Navigator ui, final String afsId, DataCallback<ProgressListBean> cb) {
        // Delivers the progress steps of one after-sale record, keyed by afsId.
        new RequestTask(false, ui, new TaskCallback() {
            ProgressListBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getAftersaleDetail(afsId);
            }

            @Override
            public void onSuccess() {
                cb.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return cb.onError(e[0]);
            }
        }).execute("");
    }

    /**
     * Sends orderCode to getAftersaleSkuList. It delivers a ChooseCommodity, while
     * getChooseCommodity above delivers a ThirdChooseCommodity from a different call.
     */
    public static void loadChooseCommodity(final Navigator ui, final String orderCode, DataCallback<ChooseCommodity> cb) {
        new RequestTask(false, ui, new TaskCallback() {
            ChooseCommodity result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getAftersaleSkuList(orderCode);
            }

            @Override
            public void onSuccess() {
                cb.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return cb.onError(e[0]);
            }
        }).execute("");
    }

    /**
     * Sends orderCode to getAftersaleOrderInfo and delivers the OrderInfo.
     */
    public static void loadOrderInfo(final Navigator ui, final String orderCode, DataCallback<OrderInfo> cb) {
        new RequestTask(false, ui, new TaskCallback() {
            OrderInfo result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getAftersaleOrderInfo(orderCode);
            }

            @Override
            public void onSuccess() {
                cb.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return cb.onError(e[0]);
            }
        }).execute("");
    }

    /**
     * count and aftersaleType are ints, unlike the String values used by submitApply. filePaths is
     * a single String, passed on as it is.
     */
    public static void applyAftersale(final Navigator ui, final String orderId, final int count, final int aftersaleType,final String skuId,final String description, final String filePaths, DataCallback<String> cb) {
        new RequestTask(false, ui, new TaskCallback() {
            String result;

            @Override
            public void run() throws ApiException {
                // The arguments reach applyAftersale in signature order, and the server's String
                // reply goes straight to cb.onSuccess.
                result = InstallmentApi.applyAftersale(orderId, count, aftersaleType, skuId, description ,filePaths);
            }

            @Override
            public void onSuccess() {
                cb.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return cb.onError(e[0]);
            }
        }).execute("");
    }
}
