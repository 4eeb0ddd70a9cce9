/*
 * Wraps four coupon requests to InstallmentApi as RequestTask jobs whose outcome is reported
 * through a DataCallback rather than returned. Each public method builds an anonymous
 * TaskCallback. Its run() makes one API call and stores the reply in the task's own result field.
 * onSuccess() hands that field to the caller's callback. onError() forwards the first ApiException
 * and returns whatever the caller's onError returns. The class holds no fields, and every task is
 * started with an empty string argument.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.coupon.CouponDialogBean;
import com.brivetec.yyfenqi.bean.coupon.CouponListBean;
import com.brivetec.yyfenqi.bean.coupon.CouponPayRequestBean;

public class CouponService {

    /**
     * The fixed value 30 is always sent as the second argument of getCommodityCoupons, whatever
     * the caller wants. commodityId and type go through unchanged.
     */
    public static void getCouponDialog(Navigator navigator, final int commodityId, final String type,
            final DataCallback<CouponDialogBean> callback) {
        new RequestTask(false, navigator, new TaskCallback() {
            // Holds the reply between run() and onSuccess(). As a Java object field it is null
            // until run() assigns it.
            CouponDialogBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getCommodityCoupons(commodityId, 30, type);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                // Only errors[0] reaches the caller, and any further entries in the array are
                // dropped. The caller's boolean is what this method returns to RequestTask.
                return callback.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * The page number comes from the caller, but the second argument is the shared Page.limit
     * constant. Changing Page.limit therefore changes this request too.
     */
    public static void getCouponList(Navigator navigator, final int page, final String type,
            final DataCallback<CouponListBean> callback) {
        new RequestTask(false, navigator, new TaskCallback() {
            CouponListBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getAccountCoupons(page, Page.limit, type);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * 领取优惠券
     *
     * @param navigator
     * @param activityId
     * @param couponId
     * @param callBack
     */
    public static void requestCoupon(Navigator navigator, final String activityId, final String couponId,
            final DataCallback<CouponListBean> callBack) {
        // Unlike the two getters above, this passes true as RequestTask's first argument. The
        // reply is read as a CouponListBean, the same type getCouponList delivers.
        new RequestTask(true, navigator, new TaskCallback() {
            CouponListBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.requestCoupon(activityId, couponId);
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

    public static void getCouponDialogByRequest(Navigator navigator, final CouponPayRequestBean requestBean,
            final DataCallback<CouponDialogBean> callback) {
        new RequestTask(false, navigator, new TaskCallback() {
            CouponDialogBean result;

            @Override
            public void run() throws ApiException {
                // setPageSize(10) writes into the caller's own requestBean before the request is
                // sent. A bean that arrived with a page size of 20 leaves this call holding 10,
                // and keeps 10 if the caller reuses it.
                requestBean.setPageSize(10);
                result = InstallmentApi.getOrderCoupons(requestBean);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        }).start("");
    }
}
