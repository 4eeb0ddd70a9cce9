/*
 * Wraps seven InstallmentApi cart and commodity calls, one per method, in RequestTask jobs and
 * reports their results through a DataCallback. Each method creates a new anonymous TaskCallback:
 * run() makes the API call and keeps its return value in a field, onSuccess() passes that field to
 * cb.onSuccess, and onError() forwards only the first ApiException to cb.onError and returns its
 * boolean. The five ShoppingCartDataBen methods send the caller's bean as the request. The two
 * remaining loaders return a CommodityBean, one for a given spuId/skuId pair and one with no
 * request arguments. Nothing is kept between calls.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.common.CommodityBean;
import com.brivetec.yyfenqi.bean.shoppingcartbean.ShoppingCartDataBen;

public class ShoppingCartService {
    /**
     * Sends the bean to InstallmentApi.queryShoppingCart and delivers the ShoppingCartDataBen that
     * call returns, not the bean that was passed in.
     */
    public static void addToCart(final Navigator navigator, final ShoppingCartDataBen shoppingCartDataBen, DataCallback<ShoppingCartDataBen> cb) {
        new RequestTask(true, navigator, new TaskCallback() {
            // run() writes this field and onSuccess() reads it. It is how the API result travels
            // between the two callback methods.
            ShoppingCartDataBen result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.queryShoppingCart(shoppingCartDataBen);
            }

            @Override
            public void onSuccess() {
                cb.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                // Only e[0] is forwarded, so at least one exception must be supplied. The
                // DataCallback's boolean is returned to the task unchanged.
                return cb.onError(e[0]);
            }
        }).

                execute("");
    }

    /**
     * Each cart method maps to a different InstallmentApi call. This one calls
     * addShoppingCartItem, removeFromCart calls changeShoppingCartItem, selectCartItem calls
     * updateShoppingCartItem and deselectCartItem calls deleteShoppingCartItem.
     */
    public static void updateCart(final Navigator navigator, final ShoppingCartDataBen shoppingCartClickCheckBean, DataCallback<ShoppingCartDataBen> cb) {
        new RequestTask(true, navigator, new TaskCallback() {
            ShoppingCartDataBen result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.addShoppingCartItem(shoppingCartClickCheckBean);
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

    public static void removeFromCart(final Navigator navigator, final ShoppingCartDataBen shoppingCartClickCheckBean, DataCallback<ShoppingCartDataBen> cb) {
        // This method and loadShoppingCartQuantity pass false as the first RequestTask argument;
        // loadCommodity passes its showProgress; every other method in this class passes true.
        new RequestTask(false, navigator, new TaskCallback() {
            ShoppingCartDataBen result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.changeShoppingCartItem(shoppingCartClickCheckBean);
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

    public static void selectCartItem(final Navigator navigator, final ShoppingCartDataBen shoppingCartClickCheckBen, DataCallback<ShoppingCartDataBen> cb) {
        new RequestTask(true, navigator, new TaskCallback() {
            ShoppingCartDataBen result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.updateShoppingCartItem(shoppingCartClickCheckBen);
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

    public static void deselectCartItem(final Navigator navigator, final ShoppingCartDataBen shoppingCartClickCheckBen, DataCallback<ShoppingCartDataBen> cb) {
        new RequestTask(true, navigator, new TaskCallback() {
            ShoppingCartDataBen result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.deleteShoppingCartItem(shoppingCartClickCheckBen);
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
     * showProgress goes straight through as the first RequestTask argument, so the caller chooses
     * on each call the value that the other methods fix as true or false.
     */
    public static void loadCommodity(boolean showProgress, final Navigator navigator, final String spuId, final String skuId, DataCallback<CommodityBean> cb) {
        new RequestTask(showProgress, navigator, new TaskCallback() {
            CommodityBean result;

            @Override
            public void run() throws ApiException {
                // spuId and skuId go to getShoppingCartItem unchecked.
                result = InstallmentApi.getShoppingCartItem(spuId, skuId);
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
     * Takes no request data. getShoppingCartQuantity is called without arguments, and the
     * CommodityBean it returns is handed to cb.onSuccess.
     */
    public static void loadShoppingCartQuantity(final Navigator navigator, DataCallback<CommodityBean> cb) {
        new RequestTask(false, navigator, new TaskCallback() {
            CommodityBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getShoppingCartQuantity();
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
