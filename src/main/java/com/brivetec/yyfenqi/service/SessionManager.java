/*
 * Handles version checks, QR code and business-eligibility requests, and logout for the signed-in
 * session. The request methods each run a RequestTask and hand the result to a DataCallback.
 * checkVersion falls back to the cached AppVersion when the request fails and re-saves whatever it
 * gets. logout2 clears the cached pages, prefs, ticket, device id and chat login in a fixed order,
 * then calls the application's onLogout.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.renbera.util.DeviceUtil;
import com.renbera.util.JsonUtils;
import com.renbera.util.PrefsHelper;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.logging.core.Logger;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.AppVersion;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.bean.user.AmylaysCodeBean;
import com.brivetec.yyfenqi.bean.user.ValidOodeBean;
import com.brivetec.yyfenqi.dao.BaseDao;
import com.brivetec.yyfenqi.dao.PageContentDao;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;

/**
 * Session管理类
 *
 */

public class SessionManager {

    /**
     * 检查版本更新
     *
     */
    public static void checkVersion(Navigator navigator, final DataCallback<AppVersion> callback) {
        // Because the catch below takes every Exception, a failed request falls back to the cached
        // version. The caller's onError is never called.
        new RequestTask(false, navigator, new TaskCallback() {
            AppVersion version = null;

            @Override
            public void doInBackground() throws ApiException {
                try {
                    version = InstallmentApi.checkVersion();
                } catch (Exception e) {
                    // 请求失败时使用缓存的版本信息
                    version = AppPrefs.getAppVersion();
                }
            }

            @Override
            public boolean onException(ApiException... e) {
                // Returns true and ignores the error without telling the caller.
                return true;
            }

            @Override
            public void onPostExecute() {
                // When neither the server nor the cache gives a version, the callback is not
                // called at all. Otherwise the version and its contact phone are saved for the
                // next fallback.
                if (version != null) {
                    AppPrefs.setAppVersion(JsonUtils.toJson(version));
                    AppPrefs.setServicePhone(version.getContactWay());
                    callback.onSuccess(version);
                }
            }
        }).execute();
    }

    /**
     * 生成二维码
     */
    public static void requestAmylaysCode(Navigator navigator, final String code, final DataCallback<AmylaysCodeBean> callback) {
        // Built with true, unlike the other requests here, which pass false.
        new RequestTask(true, navigator, new TaskCallback() {
            AmylaysCodeBean result;

            @Override
            public void doInBackground() throws ApiException {
                result = InstallmentApi.getQrCode(code);
            }

            @Override
            public boolean onException(ApiException... e) {
                return callback.onError(e[0]);
            }

            @Override
            public void onPostExecute() {
                callback.onSuccess(result);
            }
        }).executeWithLoading("");
    }

    /**
     * 验证是否可以使用营业厅商品
     */
    public static void requestValidCode(Navigator navigator, final DataCallback<ValidOodeBean> callback) {
        new RequestTask(false, navigator, new TaskCallback() {
            ValidOodeBean result;

            @Override
            public void doInBackground() throws ApiException {
                result = InstallmentApi.checkBiz();
            }

            @Override
            public boolean onException(ApiException... e) {
                return callback.onError(e[0]);
            }

            @Override
            public void onPostExecute() {
                callback.onSuccess(result);
            }
        }).executeWithLoading("");
    }

    /**
     * 退出登录
     */
    public static void logout2(boolean finishExceptMain) {
        // With finishExceptMain set, all activities but the main one are closed before the data is
        // cleared.
        if (finishExceptMain) {
            ActivityStack.getInstance().finishExceptMain();
        }
        //删除缓存的用户信息
        PageContentDao pageDao = new PageContentDao(ActivityStack.getApplication());
        // The two cached rows, the gesture key and the stored User, are deleted only when the page
        // DAO has a usable Dao.
        if (pageDao != null && pageDao.getDao() != null) {
            pageDao.deleteWhereEqual("key", "gesture.key");
            pageDao.deleteWhereEqual("key", User.class.getName());
        }
        AppPrefs.clearUserPhone();
        AppPrefs.clearUserInfo();
        AppPrefs.setLastLoginTime(0L);
        AppConfig.resetUrlCache();
        // Saves an empty YYUser rather than null, so later reads get an empty user.
        CacheStore.saveYYUser(new YYUser());

        //退出环信账号
        logoutChat();

        // 释放数据库帮助类
        BaseDao.releaseDbHelper();
        // The ticket is cleared both in prefs and in CacheStore. This runs after the database
        // helper is released, which is why the page rows are deleted first.
        PrefsHelper.commitString(ActivityStack.getApplication(), "APP_TICKET_KEY", "");
        DeviceUtil.clearDeviceId();
        CacheStore.saveTicket("");
        // Called last, once every cached value has been cleared.
        ActivityStack.getApplication().onLogout();
    }

    private static void logoutChat() {
        // Clears the stored token, login name and ID card even when no chat login exists.
        AppPrefs.clearAuthToken();
        AppPrefs.clearLoginName();
        AppPrefs.clearIdCard();
        // Logs out of the chat client only after an earlier login. A failed chat logout is
        // ignored.
        if (ChatClient.getInstance().isLoggedInBefore()) {
            ChatClient.getInstance().logout(false, new Callback() {
                @Override
                public void onSuccess() {
                    Logger.debug("\u9000\u51fa\u73af\u4fe1\u8d26\u53f7", new Object[0]);
                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }
}
