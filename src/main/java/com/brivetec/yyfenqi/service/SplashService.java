/*
 * Fetches the open-screen data with one request. The anonymous callback stores getOpenScreen's
 * answer in result, hands it to the caller's DataCallback on success, and forwards only the first
 * ApiException on failure.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.OpenScreenBean;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;

public class SplashService {

    public static void loadOpenScreen(Navigator navigator, final DataCallback<OpenScreenBean> dataCallback) {
        // Passes false to RequestTask and takes no request arguments, only the navigator and the
        // callback.
        new RequestTask(false, navigator, new TaskCallback() {
            OpenScreenBean result;
            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getOpenScreen();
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
