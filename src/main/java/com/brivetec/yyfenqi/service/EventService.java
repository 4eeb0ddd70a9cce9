/*
 * Fetches campaign data through InstallmentApi using the same shape as the coupon calls. run()
 * stores the reply in a per-task result field, onSuccess() passes it to the DataCallback, and
 * onError() passes only the first ApiException on. Both methods pass true to RequestTask.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.event.CouponTemplatesBean;
import com.brivetec.yyfenqi.bean.event.EventBean;

public class EventService {
    /**
     * templateId goes to getCampaignTemplate unchanged, and the whole EventBean is delivered
     * without inspection.
     */
    public static void getEvent(Navigator navigator, final String templateId, final DataCallback<EventBean> callBack) {
        new RequestTask(true, navigator, new TaskCallback() {
            EventBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getCampaignTemplate(templateId);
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
     * The call actually made is getCoupon(couponId). The reply is typed as the nested
     * CouponsEntity of CouponTemplatesBean, so callers receive a single entity and not the outer
     * bean.
     */
    public static void getCouponTemplate(Navigator navigator, final String couponId,
            final DataCallback<CouponTemplatesBean.CouponsEntity> callBack) {
        new RequestTask(true, navigator, new TaskCallback() {
            CouponTemplatesBean.CouponsEntity result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getCoupon(couponId);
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
