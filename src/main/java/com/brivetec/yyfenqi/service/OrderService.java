/*
 * Wraps order, wallet and credit-amount requests to InstallmentApi in one repeated callback shape.
 * Each public method builds an anonymous TaskCallback whose run calls a single InstallmentApi
 * method and stores the answer in a field of that callback. Its onSuccess hands the stored value
 * to the caller's DataCallback, and its onError forwards only the first ApiException and returns
 * the caller's answer. The task is then started with an empty string. The methods differ only in
 * the API call, the arguments forwarded and the boolean given to RequestTask, and every request
 * gets its own callback object, so nothing is shared between calls.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.RaiseAmountBean;
import com.brivetec.yyfenqi.bean.WalletBean;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.bean.orders.DeliveryListBean;
import com.brivetec.yyfenqi.bean.orders.FullOrderDetails;
import com.brivetec.yyfenqi.bean.orders.FullOrderDetailsForTrain;
import com.brivetec.yyfenqi.bean.orders.OrderVerifyBean;
import com.brivetec.yyfenqi.bean.orders.ShortOrderListBean;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderService {

    /**
     * Passes false to RequestTask, as loadDeliveryList does; every other method in this class
     * passes true. The page size is not a parameter, because the shared Page.limit is always sent
     * together with the caller's page.
     */
    public static void loadShortOrderList(Navigator navigator, final int filter, final int page, final DataCallback<ShortOrderListBean> dataCallback){

        new RequestTask(false, navigator, new TaskCallback() {
            // Written by run and read by onSuccess. Each call creates a new callback, so two list
            // loads in flight never share this field.
            ShortOrderListBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getShortOrderList(filter, Page.limit,page);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                // Only errors[0] reaches the caller, and any further errors in the array are
                // dropped. Whatever boolean the caller returns is handed back to RequestTask
                // unchanged, so the caller decides the onError outcome.
                return dataCallback.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * Same pattern as loadShortOrderList, but it passes true to RequestTask and forwards the order
     * id unchanged.
     */
    public static void loadFullOrderDetails(Navigator navigator, final String orderId, final DataCallback<FullOrderDetails> dataCallback){
        new RequestTask(true, navigator, new TaskCallback() {
            FullOrderDetails result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getFullOrderDetails(orderId);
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

    //获取火车票订单详情
    public static void loadTrainOrderDetails(Navigator navigator, final String orderId, final DataCallback<FullOrderDetailsForTrain> dataCallback) {
        // Uses the train-specific API call and result type and is otherwise the same as
        // loadFullOrderDetails.
        new RequestTask(true, navigator, new TaskCallback() {
            FullOrderDetailsForTrain result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getTrainOrderDetails(orderId);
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
     * One of the two methods here that pass false to RequestTask. The order id goes to
     * getDeliveryList as given.
     */
    public static void loadDeliveryList(Navigator navigator, final String orderId, final DataCallback<DeliveryListBean> dataCallback){
        new RequestTask(false, navigator, new TaskCallback() {
            DeliveryListBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getDeliveryList(orderId);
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
     * amount is already a String here and is forwarded as is, unlike createOrder, which takes an
     * int and converts it. commodityId, skuId, amount, addressId and couponId go to confirmOrder
     * in that order.
     */
    public static void confirmOrder(Navigator navigator, final String commodityId, final String skuId, final String amount, final String addressId, final String couponId, final DataCallback<ConfirmOrderBean> dataCallback)
    {
        new RequestTask(true, navigator, new TaskCallback() {
            ConfirmOrderBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.confirmOrder(commodityId, skuId, amount, addressId, couponId);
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
     * The result is a boxed Boolean taken straight from InstallmentApi.checkOrder. It is passed to
     * the callback without unboxing, so the caller receives exactly what that call returns.
     */
    public static void checkOrder(Navigator navigator, final String orderId, final String mobile, final String verifyCode, final DataCallback<Boolean> dataCallback)
    {
        new RequestTask(true, navigator, new TaskCallback() {
            Boolean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.checkOrder(orderId, mobile, verifyCode);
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

    public static void createOrder(Navigator navigator, final String commodityId, final String skuId, final int amount, final String provinceCode, final String cityCode, final String districtCode, final DataCallback<CreateOrderBean> dataCallback)
    {
        new RequestTask(true, navigator, new TaskCallback() {
            CreateOrderBean result;

            @Override
            public void run() throws ApiException {
                // The single product is wrapped as a one-entry list of maps, the same shape
                // createOrderByList accepts ready-made. amount is turned into text, so an amount
                // of 2 is sent as "2".
                Map<String, Object> infor = new HashMap<String, Object>();
                infor.put("commodityId", commodityId);
                infor.put("skuId", skuId);
                infor.put("amount", amount + "");
                List<Map<String, Object>> tempListOrder = new ArrayList<Map<String, Object>>();
                tempListOrder.add(infor);
                result = InstallmentApi.createOrder(tempListOrder, provinceCode, cityCode, districtCode);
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
     * Builds the same one-item list as createOrder and calls the same InstallmentApi.createOrder
     * with the same region codes. Nothing in this method differs from createOrder.
     */
    public static void createTrainOrder(Navigator navigator, final String commodityId, final String skuId, final int amount, final String provinceCode, final String cityCode, final String districtCode, final DataCallback<CreateOrderBean> dataCallback)
    {
        new RequestTask(true, navigator, new TaskCallback() {
            CreateOrderBean result;

            @Override
            public void run() throws ApiException {
                Map<String, Object> infor = new HashMap<String, Object>();
                infor.put("commodityId", commodityId);
                infor.put("skuId", skuId);
                infor.put("amount", amount + "");
                List<Map<String, Object>> tempListOrder = new ArrayList<Map<String, Object>>();
                tempListOrder.add(infor);
                result = InstallmentApi.createOrder(tempListOrder, provinceCode, cityCode, districtCode);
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

    public static void createOrderWithAddress(Navigator navigator, final String receiverName, final String receiverMobile, final String commodityId, final String skuId, final int amount, final String addressId, final String couponId, final String remark, final DataCallback<CreateOrderBean> dataCallback)
    {
        new RequestTask(true, navigator, new TaskCallback() {
            CreateOrderBean result;

            @Override
            public void run() throws ApiException {
                // Uses the same one-item list as createOrder. The order goes to
                // createOrderWithAddress with receiver name and mobile, address id, coupon and
                // remark instead of region codes.
                Map<String, Object> infor = new HashMap<String, Object>();
                infor.put("commodityId", commodityId);
                infor.put("skuId", skuId);
                infor.put("amount", amount + "");
                List<Map<String, Object>> tempListOrder = new ArrayList<Map<String, Object>>();
                tempListOrder.add(infor);
                result = InstallmentApi.createOrderWithAddress(tempListOrder, receiverName, receiverMobile, addressId, couponId, remark);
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
     * The caller builds the item list, so several items can go into one order. createOrder shows
     * the keys each map carries: commodityId, skuId and amount as text.
     */
    public static void createOrderByList(Navigator navigator, final List<Map<String, Object>> list, final String provinceCode, final String cityCode, final String districtCode, final DataCallback<CreateOrderBean> dataCallback)
    {
        new RequestTask(true, navigator, new TaskCallback() {
            CreateOrderBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.createOrder(list, provinceCode, cityCode, districtCode);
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
     * Takes a prebuilt item list like createOrderByList. It sends address id, coupon, remark,
     * receiver name and mobile, and invoice title instead of region codes, in the order
     * createOrderWithDetails takes them.
     */
    public static void createOrderWithDetails(Navigator navigator, final List<Map<String, Object>> info, final String addressId, final String couponId, final String remark, final String receiverName, final String receiverMobile, final String invoiceTitle, final DataCallback<CreateOrderBean> dataCallback)
    {
        new RequestTask(true, navigator, new TaskCallback() {
            CreateOrderBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.createOrderWithDetails(info, addressId, couponId, remark, receiverName, receiverMobile, invoiceTitle);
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
     * pageSize is passed as a String with no conversion.
     */
    public static void loadRaiseAmount(Navigator navigator, final String page, final String pageSize, final DataCallback<RaiseAmountBean> dataCallback)
    {
        // page is also a String, and both values reach getRaiseAmount unchanged and in that order.
        new RequestTask(true, navigator, new TaskCallback() {
            RaiseAmountBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getRaiseAmount(page, pageSize);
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
     * Takes no request arguments at all, only the navigator and the callback.
     */
    public static void loadWallet(Navigator navigator, final DataCallback<WalletBean> dataCallback){
        new RequestTask(true, navigator, new TaskCallback() {
            WalletBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getWallet();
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
     * Same argument types and result type as loadOrderVerifyResult, but it calls getOrderVerify.
     */
    public static void loadOrderVerify(Navigator navigator, final String orderId, final String addressId, final DataCallback<OrderVerifyBean> dataCallback){
        // orderId comes first here, while loadOrderVerifyResult takes couponId first. Switching a
        // caller between the two methods therefore also means switching the argument order.
        new RequestTask(true, navigator, new TaskCallback() {
            OrderVerifyBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getOrderVerify(orderId, addressId);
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
     * Same argument types and result type as loadOrderVerify, but it calls getOrderVerifyResult.
     */
    public static void loadOrderVerifyResult(Navigator navigator, final String couponId, final String orderId, final DataCallback<OrderVerifyBean> dataCallback){
        // couponId and then orderId are passed to getOrderVerifyResult in the order received.
        new RequestTask(true, navigator, new TaskCallback() {
            OrderVerifyBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getOrderVerifyResult(couponId, orderId);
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

}
