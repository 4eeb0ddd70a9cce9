/*
 * Fetches a shop's header details, its full SKU list and its hot SKU list from InstallmentApi,
 * each call wrapped in a RequestTask. Every method builds an anonymous TaskCallback: run() stores
 * the API result in the callback's own field, onSuccess() hands that field to the caller's
 * DataCallback, and onError() passes on the first ApiException and returns the callback's answer.
 * No state is shared between calls, because each call owns its own callback and result.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.shop.ShopAllBean;
import com.brivetec.yyfenqi.bean.shop.ShopDetailTopBean;
import com.brivetec.yyfenqi.bean.shop.ShopHotBean;

public class ShopService {
    /**
     * Unlike the two list loaders below, this method uses the RequestTask constructor that has no
     * leading boolean argument.
     */
    public static void loadShopDetailTop(final Navigator navigator, final String shopId, DataCallback<ShopDetailTopBean> cb) {
        new RequestTask(navigator, new TaskCallback() {
            ShopDetailTopBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getMerchantInfo(shopId);
            }

            @Override
            public void onSuccess() {
                cb.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                // Only e[0] is forwarded, so at least one exception must be supplied. Any later
                // exceptions never reach the caller, and the boolean the DataCallback returns
                // becomes this method's result.
                return cb.onError(e[0]);
            }
        }).

                execute("");

    }

    public static void loadShopAll(final Navigator navigator, final String shopId, final String page, final String pageSize, DataCallback<ShopAllBean> cb) {
        new RequestTask(false, navigator, new TaskCallback() {
            ShopAllBean result;

            @Override
            public void run() throws ApiException {
                // shopId, page and pageSize are passed on unchecked, so null or empty
                // values reach the API as given.
                result = InstallmentApi.getMerchantAllSkus(shopId, page, pageSize);
            }

            @Override
            public void onSuccess() {
                cb.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return cb.onError(e[0]);
            }
        }).

                execute("");
    }

    /**
     * This follows the same flow as loadShopAll. The only differences are that it calls
     * getMerchantHotSkus and returns a ShopHotBean.
     */
    public static void loadShopHot(final Navigator navigator, final String shopId, final String page, final String pageSize, DataCallback<ShopHotBean> cb) {
        new RequestTask(false, navigator, new TaskCallback() {
            ShopHotBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getMerchantHotSkus(shopId, page, pageSize);
            }

            @Override
            public void onSuccess() {
                cb.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return cb.onError(e[0]);
            }
        }).

                execute("");
    }
}
