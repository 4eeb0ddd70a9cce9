/*
 * Wraps seven InstallmentApi calls for QQ and game recharge: default info, commodity and product
 * lists, game card search, virtual order creation, and order submission that yields a
 * WeiChartPayBean. Each method builds a RequestTask around an anonymous TaskCallback. Its run
 * stores the API answer in its own result field, and its onSuccess passes that field to the
 * DataCallback. Every method forwards the first exception to callback.onError and returns the
 * callback's boolean to the task. The first three methods build the task with a leading true; the
 * last four omit it.
 */
package com.brivetec.yyfenqi.service;

import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.charge.CreateOderXuniBean;
import com.brivetec.yyfenqi.bean.gamerecharge.GameAndQqCommidtyBean;
import com.brivetec.yyfenqi.bean.gamerecharge.GameCardSearchBean;
import com.brivetec.yyfenqi.bean.gamerecharge.GamereAndQqChargeBean;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;

import java.util.List;

/**
 * Holds only static methods, and each call creates a new task, so nothing carries over between
 * requests.
 */
public class GameRechargeService {

    /**
     * QQ Q币请求默认信息接口
     */
    public static void getGameChargeById(Navigator navigator, final int type,
            final DataCallback<GamereAndQqChargeBean> callback) {
        // The int type goes straight to getDefaultQq, and the result is forwarded without any
        // check.
        new RequestTask(true,
                navigator, new TaskCallback() {
                    GamereAndQqChargeBean result;

                    @Override
                    public void run() throws ApiException {
                        result = InstallmentApi.getDefaultQq(type);
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess(result);
                    }

                    @Override
                    public boolean onError(ApiException... e) {
                        // Only e[0] is forwarded, so this relies on at least one exception being
                        // passed. The boolean the callback returns becomes this task's answer.
                        return callback.onError(e[0]);
                    }
                }).execute("");
    }

    /**
     * QQ Q币默认充值接口
     */
    public static void getGameChargeByName(Navigator navigator, final String gameId,
            final DataCallback<GamereAndQqChargeBean> callback) {
        new RequestTask(true,
                navigator, new TaskCallback() {
                    GamereAndQqChargeBean result;

                    @Override
                    public void run() throws ApiException {
                        // Looks up by gameId exactly as given. No trimming or null check
                        // happens here.
                        result = InstallmentApi.getGameQqCommodities(gameId);
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess(result);
                    }

                    @Override
                    public boolean onError(ApiException... e) {
                        return callback.onError(e[0]);
                    }
                }).execute("");
    }

    /**
     * 
     * Q币获取充值面额列表
     */
    public static void getCommodityList(Navigator navigator, final int type,
            final DataCallback<List<GameAndQqCommidtyBean>> callback) {
        new RequestTask(
                true, navigator, new TaskCallback() {
                    // Each task instance has its own field, so two overlapping list requests
                    // cannot mix up their results.
                    List<GameAndQqCommidtyBean> result;

                    @Override
                    public void run() throws ApiException {
                        // Returns the face-value list for the given type, which is passed through
                        // unchanged.
                        result = InstallmentApi.getGameQqProducts(type);
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess(result);
                    }

                    @Override
                    public boolean onError(ApiException... e) {
                        return callback.onError(e[0]);
                    }
                }).execute("");
    }

    /**
     * Fetches game card products for a type. It follows the same flow as getCommodityList but is
     * built without the leading true.
     */
    public static void getGameCardList(Navigator navigator, final int type,
            final DataCallback<List<GameCardSearchBean>> callback) {
        new RequestTask(
                navigator, new TaskCallback() {
                    // Holds GameCardSearchBean items, the type GameCardSearchCache stores, so
                    // entries from here can be handed to its addRecent.
                    List<GameCardSearchBean> result;

                    @Override
                    public void run() throws ApiException {
                        result = InstallmentApi.getGameCardProducts(type);
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess(result);
                    }

                    @Override
                    public boolean onError(ApiException... e) {
                        return callback.onError(e[0]);
                    }
                }).execute("");
    }

    /**
     * Searches by name through searchGameQqProducts and returns the same GameCardSearchBean items
     * as getGameCardList. The name is sent unchanged, with no null or empty check here.
     */
    public static void searchGameCards(Navigator navigator, final String name,
            final DataCallback<List<GameCardSearchBean>> callback) {
        new RequestTask(
                navigator, new TaskCallback() {
                    List<GameCardSearchBean> result;

                    @Override
                    public void run() throws ApiException {
                        result = InstallmentApi.searchGameQqProducts(name);

                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess(result);
                    }

                    @Override
                    public boolean onError(ApiException... e) {
                        return callback.onError(e[0]);
                    }
                }).execute("");
    }

    /**
     * Creates a virtual order. All five values are strings passed by position, so account,
     * accountConfirm, commodityId, mobile and remark must stay in this order to match
     * createVirtualGameqqOrder.
     */
    public static void createVirtualOrder(Navigator navigator, final String account,
            final String accountConfirm, final String commodityId, final String mobile,
            final String remark, final DataCallback<CreateOderXuniBean> callback) {
        new RequestTask(
                navigator, new TaskCallback() {
                    // Filled by run with the created order and passed to the callback as returned.
                    CreateOderXuniBean result;

                    @Override
                    public void run() throws ApiException {
                        // All five values are sent as given. No parsing or trimming happens here.
                        result = InstallmentApi.createVirtualGameqqOrder(account, accountConfirm,
                                commodityId, mobile, remark);
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess(result);
                    }

                    @Override
                    public boolean onError(ApiException... e) {
                        return callback.onError(e[0]);
                    }
                }).execute("");
    }

    /**
     * Submits an existing order by orderId together with uid and a String type, unlike the int
     * type the list methods take. The three strings are positional, so swapping uid and orderId
     * would still compile.
     */
    public static void createWeChatPay(Navigator navigator, final String uid,
            final String type, final String orderId, final DataCallback<WeiChartPayBean> callback) {
        new RequestTask(
                navigator, new TaskCallback() {
                    WeiChartPayBean result;

                    @Override
                    public void run() throws ApiException {
                        // The call made is submitVirtualGameqqOrder, and its WeiChartPayBean goes
                        // unchanged to onSuccess.
                        result = InstallmentApi.submitVirtualGameqqOrder(uid, type, orderId);
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess(result);
                    }

                    @Override
                    public boolean onError(ApiException... e) {
                        // Forwards only e[0], and the callback's boolean is returned, as in the
                        // other methods.
                        return callback.onError(e[0]);
                    }
                }).execute("");
    }

}
