/*
 * Fetches the home-page advertisement on a RequestTask and delivers it to a DataCallback.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.advertisement.AdvertismentBean;

public class AdvertisementLoader {

    /**
     * 查询广告位
     */
    public static void loadAdvertisement(final Navigator navigator, final DataCallback<AdvertismentBean> callback) {
        new RequestTask(false, navigator, new TaskCallback() {
            // Holds the result from execute until onSuccess passes it on.
            private AdvertismentBean advertisement ;
            @Override
            public void execute() throws ApiException {
                advertisement = InstallmentApi.getHomeAdvertisement();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(advertisement);
            }

            @Override
            public boolean onError(ApiException... e) {
                // Only the first exception is forwarded, and the callback's boolean becomes this
                // task's onError result.
                return callback.onError(e[0]);
            }

        }).start("");
    }
}
