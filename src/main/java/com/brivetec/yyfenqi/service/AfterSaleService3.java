package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.aftersale.CheckProgress;
import com.brivetec.yyfenqi.bean.aftersale.ChooseCommodity;
import com.brivetec.yyfenqi.bean.aftersale.NewReturnGoodListBean;
import com.brivetec.yyfenqi.bean.aftersale.OrderInfo;
import com.brivetec.yyfenqi.bean.aftersale.ProgressListBean;

import java.util.List;

/**
 * Static after-sale loaders. Each wraps one InstallmentApi call in a RequestTask and reports
 * through the given DataCallback.
 */
public class AfterSaleService3 {
    public static void loadCheckProgress(final Navigator ui, final int statusCode, DataCallback<CheckProgress> cb) {
        new RequestTask(false, ui, new TaskCallback() {
            // Set in run() and read only in onSuccess(), where it is passed to cb unchanged, null
            // included.
            CheckProgress result;

            @Override
            public void run() throws ApiException {
                // The page size is always the shared Page.limit; callers only choose the status
                // code.
                result = InstallmentApi.queryAftersaleList(statusCode, Page.limit);
            }

            @Override
            public void onSuccess() {
                cb.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                // Only the first ApiException reaches cb; any others are dropped, and an empty
                // array would throw here. The boolean cb returns is passed straight back to
                // RequestTask.
                return  cb.onError(e[0]);
            }
        }).execute("");
    }

    public static void loadReturnGoods(final Navigator ui,final int statusCode, DataCallback<List<NewReturnGoodListBean>> cb) {
        new RequestTask(false, ui, new TaskCallback() {
            List<NewReturnGoodListBean> result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getRefundList(statusCode, Page.limit);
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
     * statusCode is a String here, unlike the int codes in the list loaders, and goes to
     * getAftersaleDetail with no paging value.
     */
    public static void loadProgressList(final Navigator ui, final String statusCode, DataCallback<ProgressListBean> cb) {
        new RequestTask(false, ui, new TaskCallback() {
            ProgressListBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getAftersaleDetail(statusCode);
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
     * All six values go to applyAftersale in this order, unchecked; the String it returns is
     * exactly what cb receives.
     */
    public static void loadRequestText(final Navigator ui, final String orderCode, final int goodReason, final int mAftersaleType,final String remark,final String skuId, final String skuNumber, DataCallback<String> cb) {
        new RequestTask(false, ui, new TaskCallback() {
            String result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.applyAftersale(orderCode, goodReason, mAftersaleType, remark, skuId ,skuNumber);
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
