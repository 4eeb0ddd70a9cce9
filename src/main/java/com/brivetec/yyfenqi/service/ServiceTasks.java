/*
 * Wraps InstallmentApi order and payment calls in RequestTask jobs and reports their results
 * through a DataCallback. Each static method builds an anonymous TaskCallback. Its doTask makes
 * the api call and stores the answer in a field, onSuccess hands that field to the caller's
 * onSuccess, and onError forwards the first ApiException to the caller's onError and returns its
 * answer. Every task is created with true and the given Navigator, then started with an empty
 * string; what those arguments control lies in RequestTask. Two methods encode a password with
 * CodecUtil before it reaches the api.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.renbera.util.CodecUtil;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.charge.ChargeGirdViewBean;
import com.brivetec.yyfenqi.bean.charge.CreateOderXuniBean;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;

public class ServiceTasks {

    /**
     * 查询订单信息
     *
     * @param orderNo  订单编号
     */
    public static void queryOrder(Navigator navi, final String orderNo, final String orderType,
                            final DataCallback<WeiChartPayBean> callback) {
        new RequestTask(true, navi, new TaskCallback() {
            // Written by doTask and read in onSuccess; it is the only state the two callbacks
            // share, one instance per queryOrder call.
            WeiChartPayBean result;

            @Override
            public void doTask() throws ApiException {
                // Any ApiException is not caught here; it propagates out of doTask to RequestTask.
                result = InstallmentApi.queryOrder(orderNo, orderType);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                // Only e[0] is passed on, so any further exceptions are dropped and the array must
                // hold at least one; the caller's boolean is returned unchanged to RequestTask.
                return callback.onError(e[0]);
            }
        }).start( "");
    }

    /**
     * 立即购买接口
     *
     * @param campaignId  活动id
     * @param mobile  手机号
     * @param commodityId  商品id
     */
    public static void buyNow(Navigator navi, final String campaignId, final String mobile, final String commodityId,
                                  final Boolean campaign, final DataCallback<CreateOderXuniBean> callback) {
        new RequestTask(true, navi, new TaskCallback() {
            // Fresh per call, so concurrent buyNow requests do not overwrite each other's result.
            CreateOderXuniBean result;

            @Override
            public void doTask() throws ApiException {
                // campaign is a boxed Boolean and is passed on unchecked, so null reaches the api
                // as is.
                result = InstallmentApi.buyNow(campaignId,mobile,commodityId,campaign);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return callback.onError(e[0]);
            }
        }).start( "");
    }

    /**
     * 获取微信支付参数
     *
     * @param skuId  商品id
     * @param quantity  购买的商品数量
     * @param jsonIdList  套餐id
     * @param copuonCode  优惠券ID
     */
    public static void getWeChatPayParams(Navigator navi, final String skuId, final String quantity, final String jsonIdList
            , final String copuonCode, final DataCallback<WeiChartPayBean> callback) {
        new RequestTask(true, navi, new TaskCallback() {
            WeiChartPayBean result;

            @Override
            public void doTask() throws ApiException {
                // Quantity and the id list are forwarded as strings with no parsing or validation
                // here.
                result = InstallmentApi.getWeChatPayParams(skuId,quantity,jsonIdList,copuonCode);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return callback.onError(e[0]);
            }
        }).start( "");
    }

    /**
     * 获取充值档数据列表
     *
     * @param type  类型
     */
    public static void getChargeGrid(Navigator navi, final String source, final String mobile, final String type, final DataCallback<ChargeGirdViewBean> callback) {
        new RequestTask(true, navi, new TaskCallback() {
            // Per-call holder for the charge grid; type, source and mobile are captured as final
            // parameters by the anonymous class.
            ChargeGirdViewBean result;

            @Override
            public void doTask() throws ApiException {
                // source and mobile are forwarded as strings without any parsing or
                // range check here.
                result = InstallmentApi.getChargeGrid(source,mobile,type);
            }

            @Override
            public void onSuccess() {
                // The grid bean goes to the caller unchanged; no caching through CacheStore
                // happens in this class.
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return callback.onError(e[0]);
            }
        }).start("");
    }

    /**
     * 下单
     *
     * @param merchantId  商户id
     */
    public static void createOrder(Navigator navi, final String skuId, final String type, final String merchantId, final DataCallback<CreateOderXuniBean> callback) {
        new RequestTask(true, navi, new TaskCallback() {
            CreateOderXuniBean result;

            @Override
            public void doTask() throws ApiException {
                // createOrder and buyNow both yield CreateOderXuniBean, delivered through the same
                // kind of DataCallback.
                result = InstallmentApi.createOrder(skuId,type,merchantId);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return callback.onError(e[0]);
            }
        }).start("");
    }

    /**
     * 下单
     *
     * @param password  密码
     */
    public static void confirmOrder(Navigator navi, final String creditsType, final String creditsValue, final String password, final DataCallback<ConfirmOrderBean> callback) {
        // Both credit values are forwarded as strings without parsing; only the password is
        // transformed.
        new RequestTask(true, navi, new TaskCallback() {
            ConfirmOrderBean result;

            @Override
            public void doTask() throws ApiException {
                // The password is encoded inside doTask, so encoding runs as part of the task and
                // the api receives the encoded form, not the plain text.
                String decodePass = CodecUtil.encode(password);
                result = InstallmentApi.confirmOrder(creditsType, creditsValue, decodePass);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return callback.onError(e[0]);
            }
        }).start("");
    }

    /**
     * 微信支付
     *
     * @param orderId  订单ID
     * @param password  密码
     */
    public static void weChatPay(Navigator navi, final String orderId, final String password, final DataCallback<WeiChartPayBean> callback) {
        new RequestTask(true, navi, new TaskCallback() {
            WeiChartPayBean result;

            @Override
            public void doTask() throws ApiException {
                String decodePass = CodecUtil.encode(password);
                // Same as confirmOrder: the order id goes as is, and the password only after
                // CodecUtil.encode.
                result = InstallmentApi.weChatPay(orderId,decodePass);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return callback.onError(e[0]);
            }
        }).start("");
    }

    /**
     *  拼团升级
     */
    public static void upgradeGroupOrder(Navigator navi, final String orderNo, final DataCallback<Boolean> callback) {
        new RequestTask(true, navi, new TaskCallback() {
            // A boxed Boolean, so the caller may receive null if the api returns it.
            Boolean result;

            @Override
            public void doTask() throws ApiException {
                result = InstallmentApi.upgradeGroupOrder(orderNo);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                // As in the other tasks, only the first exception reaches the caller.
                return callback.onError(e[0]);
            }
        }).start("");
    }

}
