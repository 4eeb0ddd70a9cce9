package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.aftersale.ApplyReturnTicketsBean;
import com.brivetec.yyfenqi.bean.aftersale.ApplyReturnTicketsCalculateBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyApplyResultBean;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;

/**
 * After-sale ticket-return requests. These use the two-argument RequestTask constructor, so the
 * first flag the other services pass is left to RequestTask itself.
 */
public class AfterSaleService2 {

    public static void loadApplyReturnTickets(Navigator navigator, final String orderId, final DataCallback<ApplyReturnTicketsBean> dataCallback) {
        new RequestTask(navigator, new TaskCallback() {

            ApplyReturnTicketsBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getApplyReturnTickets(orderId);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                // Only the first error goes to the callback, and its boolean is returned
                // unchanged.
                return dataCallback.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * backNum is passed as a String with no conversion, and the amounts come back in the result
     * bean.
     */
    public static void calculateReturnTickets(Navigator navigator, final String orderItemId, final String backNum, final DataCallback<ApplyReturnTicketsCalculateBean> dataCallback) {
        new RequestTask(navigator, new TaskCallback() {

            ApplyReturnTicketsCalculateBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.calculateReturnTickets(orderItemId, backNum);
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
     * Submits the return with a reason. The result bean is delivered to dataCallback exactly as
     * the API returns it.
     */
    public static void submitThirdPartyApply(Navigator navigator, final String orderItemId, final String backNum, final String reason, final DataCallback<ThirdPartyApplyResultBean> dataCallback) {
        new RequestTask(navigator, new TaskCallback() {

            ThirdPartyApplyResultBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.submitThirdPartyApply(orderItemId, backNum, reason);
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
