/*
 * Loads home page lists, flash-sale and category data and requests an Xdy address. Each method
 * wraps one InstallmentApi call in a RequestTask whose callback stores the result, passes it to
 * the caller's DataCallback on success, and forwards only the first error otherwise. loadHomeList
 * caches page 1 and loadHomeTab caches page 1 of tab 0 through CacheStore, in both cases before
 * the callback runs. loadXdyUrl reads the last login mobile from preferences, joins it with
 * channel and app version into JSON, encrypts it with the class's key string and sends the
 * processed text, which is kept in a static field shared by all calls.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.renbera.util.JsonUtils;
import com.renbera.util.ListUtils;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.CategoryListBean;
import com.brivetec.yyfenqi.bean.CategoryOneLeveBean;
import com.brivetec.yyfenqi.bean.CategoryTwoOrTriLeveBean;
import com.brivetec.yyfenqi.bean.GetXdyUrlBean;
import com.brivetec.yyfenqi.bean.SeckillBean;
import com.brivetec.yyfenqi.bean.home.HomeListBean;
import com.brivetec.yyfenqi.bean.home.HomeTabListBeanV2;
import com.brivetec.yyfenqi.bean.home.ItemListDetailBean;
import com.brivetec.yyfenqi.bean.home.TabDataBean;
import com.brivetec.yyfenqi.util.Codec;
import com.brivetec.yyfenqi.util.RsaUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页类目服务
 */
public class HomeCategoryService {

    /**
     * Passed as the key argument to RsaUtil.encryptByPublicKey in loadXdyUrl, its only use in this
     * class.
     */
    private static String encryptKey  = "MIGfMA0GCSyGJHh8ORZMNHRVQ6LICETBtEKQkOCdgapS0cwLxBZueWsF3Zh8zs2kDApeUUADB/OkUvWEkNce9HwJ/0Mr3HA1h1Jm+Au+HLUalQB4Qj3bWj8U3AdFMhISuZhH0IAMlPC/HGFBfGopRY+INKBiL/yHVuHB1DuFCuB3zFpLcPlKYXWquUGS5U+lacnkHNTnJELkvrBFGAJEEFMH";
    /**
     * Static and shared by every loadXdyUrl call; each successful encryption overwrites it before
     * the API call reads it.
     */
    private static String decodedPayload;

    /** 首页列表 */
    public static void loadHomeList(final Navigator navigator, final int page,
                                    final DataCallback<HomeListBean> callback) {

        RequestTask task = new RequestTask(false, navigator, new TaskCallback() {
            HomeListBean result;
            @Override
            public void execute() throws ApiException {
                result = InstallmentApi.getNativeIndex(page);
            }

            @Override
            public void onSuccess() {
                // Only page 1 is cached. The cache is written before the callback runs; other
                // pages go only to the callback.
                if (page == 1) {
                    CacheStore.saveHomeData(result);
                }
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        });
        task.execute("");
    }

    /** 首页列表-2 */
    public static void loadHomeTab(final Navigator navigator, final int pageIndex, final int tabId, final DataCallback<HomeTabListBeanV2> callback) {
        // Both ints go unchanged to getNativeTabs; every other pair of values skips the trimming
        // and caching in onSuccess.
        RequestTask task = new RequestTask(false, navigator, new TaskCallback() {
            HomeTabListBeanV2 result;
            @Override
            public void execute() throws ApiException {
                result = InstallmentApi.getNativeTabs(pageIndex, tabId);
            }

            @Override
            public void onSuccess() {
                // Only pageIndex 1, tabId 0 is cached. Before caching, the first module with
                // layoutType 17 is removed from the list in place, so the callback also receives
                // the trimmed list. The break right after remove keeps the loop from reading past
                // the shortened list, since count was taken before the removal. Example: layout
                // types [3,17,5,17] become [3,5,17].
                if (pageIndex ==1 && tabId == 0){
                    //缓存前去除layoutType为17的模块
                    if (result != null){
                        TabDataBean tabDataBean = result.getTabData();
                        if (tabDataBean != null){
                            List<ItemListDetailBean> listBeen = tabDataBean.getModules();
                            if(!ListUtils.isEmpty(listBeen)){
                                int count = listBeen.size();
                                for (int i=0; i<count; i++){
                                    ItemListDetailBean item = listBeen.get(i);
                                    // Example: a module list with layout types [17] becomes empty,
                                    // and that empty list is what gets cached.
                                    if (item.getLayoutType() == 17){
                                        listBeen.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Runs inside the pageIndex/tabId branch even when result is null; the null
                    // checks guard only the trimming.
                    CacheStore.saveHomeTabV2(result);
                }
                // Results for other pages or tabs reach the caller untouched.
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        });
        task.execute("");
    }

    /** 秒杀列表 */
    public static void loadSeckill(final Navigator navigator, final String tabId, final String skuId,final String page,final String pageSize, final boolean loading, final DataCallback<SeckillBean> callback) {
        // loading is passed as RequestTask's first argument; every other method here fixes that
        // argument to true or false.
        RequestTask task = new RequestTask(loading, navigator, new TaskCallback() {
            SeckillBean result;
            @Override
            public void execute() throws ApiException {
                // tabId, skuId, page and pageSize are all text and passed unchanged; no paging
                // arithmetic happens here.
                result = InstallmentApi.getSeckillList(tabId,skuId,page,pageSize);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        });
        task.execute("");
    }

    /** 加载第一级分类 */
    public static void loadCategoryOne(final Navigator navigator,  final DataCallback<CategoryOneLeveBean> callback) {
        // Takes no query parameters, and the result is not cached, unlike the home lists.
        RequestTask task = new RequestTask(true, navigator, new TaskCallback() {
            CategoryOneLeveBean result;
            @Override
            public void execute() throws ApiException {
                result = InstallmentApi.getCategories();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        });
        task.execute("");
    }

    /** 加载二级、三级分类信息 */
    public static void loadCategoryTwoOrThree(final Navigator navigator, final String id,final DataCallback<CategoryTwoOrTriLeveBean> callback) {
        RequestTask task = new RequestTask(true, navigator, new TaskCallback() {
            CategoryTwoOrTriLeveBean result;
            @Override
            public void execute() throws ApiException {
                result = InstallmentApi.getCategoryChildren(id);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        });
        task.execute("");
    }

    /** 加载类目品列表信息 */
    public static void loadCategoryList(final Navigator navigator, final String categoryId,final String page, final String pageSize, final String sortType,
     final DataCallback<CategoryListBean> callback) {
        RequestTask task = new RequestTask(true, navigator, new TaskCallback() {
            CategoryListBean result;
            @Override
            public void execute() throws ApiException {
                // All four text arguments keep their order: category, page, page size, sort type.
                result = InstallmentApi.getCategoryProducts(categoryId,page,pageSize,
                        sortType);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        });
        task.execute("");
    }

    /**
     * 加密用户信息并获取Xdy地址
     *
     */
    public static void loadXdyUrl(final Navigator navigator,  final DataCallback<GetXdyUrlBean> callback) {
        RequestTask task = new RequestTask(false, navigator, new TaskCallback() {
            GetXdyUrlBean result;

            @Override
            public void execute() throws ApiException {
                // With no stored mobile, "" is used, so the JSON carries an empty mobile value
                // rather than leaving the key out.
                String mobile = PrefsHelper.getString(navigator.getCurrentActivity(), "LAST_LOGIN_MOBILE", "");
                String packageChannel = ActivityStack.getChannel();//渠道
                String version = AppUpdater.getCurrentVersion();//app版本号
                // HashMap keeps no insertion order, so the order of keys in the JSON text is not
                // set by the order of the put calls.
                Map<String, String> payloadMap = new HashMap<>();
                payloadMap.put("mobile", mobile);
                payloadMap.put("app_channel", packageChannel);
                payloadMap.put("version", version);
                String payload = JsonUtils.toJson(payloadMap);
                try {
                    // getBytes with a charset name declares UnsupportedEncodingException, which
                    // the catch below also covers.
                    byte[] bytes = payload.getBytes("UTF-8");
                    byte[] encryptData;
                    encryptData = RsaUtil.encryptByPublicKey(bytes, encryptKey);
                    // The encrypted bytes pass through Codec's decode and become a String using
                    // the platform default charset.
                    decodedPayload = new String(Codec.getInstance().decode(encryptData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on every path, including after a caught exception.
                result =  InstallmentApi.getXdyAuthUrl(decodedPayload);
            }

            @Override
            public void onSuccess() {

                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return callback.onError(errors[0]);
            }
        });
        task.execute("");
    }
}
