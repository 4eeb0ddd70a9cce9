/*
 * Holds app-wide configuration in static fields: package and version values, keystore file names
 * and passwords chosen by debug mode, server hosts, and preference key names. Each cached host
 * getter in UrlConfig computes its value through resolveHost on first use and stores it in a
 * static field. A changed environment therefore only takes effect after resetUrlCache clears those
 * fields. Request URLs are built by appending a fixed path to the cached base host.
 */
package com.brivetec.yyfenqi.base;

import android.content.Context;

import com.brivetec.yyfenqi.bean.Signature;
import com.brivetec.yyfenqi.service.SessionManager;

public class AppConfig {

    public static String appPackage = "com.brivetec.yyfenqi";
    public static int appVersion = 1;
    public static boolean debug = false;

    private AppConfig() {
    }

    public static void resetUrlCache() {
        // Clears the cached hosts so each lazy getter recomputes through resolveHost on its next
        // call. getWwwUrl is not cached, so it needs no reset.
        UrlConfig.baseUrl = null;
        UrlConfig.mallWebUrl = null;
        UrlConfig.imgUrl = null;
        UrlConfig.imUrl = null;
        UrlConfig.cashUrl = null;
        UrlConfig.cmsUrl = null;
        UrlConfig.mallUrl = null;
        UrlConfig.mallH5Url = null;
    }

    public static String getApiKeyStoreName() {
        // Both branches return the same file name, so debugMode does not change the result. The
        // same holds for the other keystore name and password getters below, except
        // getDefaultKeyStorePassword.
        if (UrlConfig.debugMode) {
            return "api_client.p12";
        } else {
            return "api_client.p12";
        }
    }

    public static String getImBksName() {
        if (UrlConfig.debugMode) {
            return "im_client.bks";
        } else {
            return "im_client.bks";
        }
    }

    public static String getImKeyStoreName() {
        if (UrlConfig.debugMode) {
            return "im_client.p12";
        } else {
            return "im_client.p12";
        }
    }

    public static String getMqttKeyStorePassword() {
        if (UrlConfig.debugMode) {
            return Signature.getMqttKeyStoreP();
        } else {
            return Signature.getMqttKeyStoreP();
        }
    }

    public static String getKeyStorePassword() {
        if (UrlConfig.debugMode) {
            return Signature.getKeyStoreP();
        } else {
            return Signature.getKeyStoreP();
        }
    }

    public static String getApiBksName() {
        if (UrlConfig.debugMode) {
            return "api_server.bks";
        } else {
            return "api_server.bks";
        }
    }

    public static String getDefaultKeyStorePassword() {
        // This is the only getter whose result depends on the mode: debug builds use the Signature
        // value, and other builds use a fixed literal.
        return UrlConfig.debugMode ? Signature.getKeyStoreP() : "KEYSTORE_PASSWORD";
    }

    public static class UrlConfig {
        /**
         * This flag decides the hostResId argument of every host getter and which default keystore
         * password is returned.
         */
        public static boolean debugMode = false;

        /**
         * Cached hosts stay null until the matching getter first runs, and become null again after
         * resetUrlCache.
         */
        public static String baseUrl = null;
        public static String cashUrl = null;
        public static String cmsUrl = null;
        public static String mallWebUrl = null;
        public static String mallUrl = null;
        public static String mallH5Url = null;
        public static String imgUrl = null;
        public static String imUrl = null;
        public static String secondaryUrl = null;

        /**
         * Paths begin with a slash and the default base host has none at its end. So if
         * getBaseUrl() returns X, getPassportUrl gives X/passport.
         */
        public static String passportPath = "/passport";
        public static String contactPath = "/contact";
        public static String tradePath = "/trade";

        private UrlConfig() {
        }

        /**
         * 获取注册请求URL
         */
        public static String getPassportUrl() {
            return UrlConfig.getBaseUrl() + passportPath;
        }

        /**
         * 获取交易URL
         */
        public static String getTradeUrl(Context mContext) {
            // The Context argument is not read; the result depends only on the cached base host
            // and tradePath.
            return UrlConfig.getBaseUrl() + tradePath;
        }

        /**
         * 获取通讯录URL
         */
        public static String getContactUrl(Context mContext) {
            return getBaseUrl() + contactPath;
        }

        public static String getBaseUrl() {
            // The host is resolved once and cached. Later calls return the stored value even if
            // the environment preference changes, until resetUrlCache runs.
            if (baseUrl == null) {
                baseUrl = UrlConfig.resolveHost(UrlConfig.debugMode ? 0 : 1,
                        "https://mall.shop.example");
            }

            return baseUrl;
        }

        public static String getMallWebUrl() {
            // The mall web, mall H5 and mall getters all resolve the same default host, which ends
            // with a slash, but each caches it in its own field.
            if (mallWebUrl == null) {
                mallWebUrl = UrlConfig.resolveHost(UrlConfig.debugMode ? 0 : 1,
                        "https://mall.shop.example/");
            }
            return mallWebUrl;
        }

        public static String getMallH5Url() {
            if (mallH5Url == null) {
                mallH5Url = UrlConfig.resolveHost(UrlConfig.debugMode ? 0 : 1,
                        "https://mall.shop.example/");
            }
            return mallH5Url;
        }

        public static String getMallUrl() {
            if (mallUrl == null) {
                mallUrl = UrlConfig.resolveHost(UrlConfig.debugMode ? 0 : 1,
                        "https://mall.shop.example/");
            }
            return mallUrl;
        }

        public static String getCmsUrl() {
            if (cmsUrl == null) {
                // Unlike the base host, the CMS default ends with a slash.
                cmsUrl = UrlConfig.resolveHost(UrlConfig.debugMode ? 0 : 1,
                        "http://s1.portal.example/cms/");
            }
            return cmsUrl;
        }

        public static String getCashUrl() {
            if (cashUrl == null) {
                cashUrl = UrlConfig.resolveHost(UrlConfig.debugMode ? 0 : 1,
                        "https://cash.shop.example");
            }
            return cashUrl;
        }

        /**
         * Every host goes through here. When the environment picked in the demo ConfigFragment is
         * the local one (index 2 of the devModel pref), every host resolves to the local API URL
         * saved there (AppPrefs.getLocalApi); otherwise, and for a text that is no URL (the page
         * titles that UiHelper passes), host is returned unchanged. hostResId is not used.
         */
        public static String resolveHost(int hostResId, String host) {
            return AppPrefs.getVersionCode() == 2 && host != null && host.startsWith("http") ? AppPrefs.getLocalApi() : host;
        }

        public static String getWwwUrl() {
            // This host is not cached: resolveHost runs on every call, so the result follows
            // environment changes at once.
            return UrlConfig.resolveHost(UrlConfig.debugMode ? 0 : 1,
                    "https://wwww.portal.example");
        }

        public static String getImgUrl() {
            if (imgUrl == null) {
                imgUrl = UrlConfig.resolveHost(UrlConfig.debugMode ? 0 : 1,
                        "http://img.portal.example");
            }
            return imgUrl;
        }

        public static String getImUrl() {
            if (imUrl == null) {
                // The IM default has a tcp scheme, so resolveHost's http check never swaps it for
                // the local API address.
                imUrl = UrlConfig.resolveHost(UrlConfig.debugMode ? 0 : 1,
                        "tcp://im.chat.example:1886");
            }
            return imUrl;
        }

        public static void handleLogout(Navigator navigator, int versionCode) {
            try {
                // The new version code is stored before the logout, so it persists even if the
                // logout throws. Any exception from either call is swallowed.
                AppPrefs.setVersionCode(versionCode);
                SessionManager.logout2(false);
            } catch (Exception e) {
            }
            // The re-login toast is shown whenever a navigator is given, whether or not the logout
            // succeeded.
            if (navigator != null) {
                navigator.showToast("重新登录");
            }
        }
    }

    public static class PrefKeys {
        private PrefKeys() {
        }

        /**
         * These fields are the names of stored preference keys, not their values.
         */
        public static String uuid = "uuid";
        public static String token = "token";
        public static String userId = "userId";
        public static String userInfo = "userInfo";
        /**
         * Built once when PrefKeys loads. With appVersion 1 this is isFirst_1, and later changes
         * to appVersion do not alter it.
         */
        public static String isFirstKey = "isFirst_" + appVersion;
        public static String devModel = "devModel";
        public static String h5DevModel = "h5DevModel";
        public static String localIp = "LocalIp";
        public static String loginStatus = "loginstatus";
        public static String pushToken = "push_token";
        public static String ucode = "ucode";
        public static String mqttState = "mqtt_state";
        public static String username = "username";
        public static String servicePhone = "servicePhone";
        public static String macAddress = "macAddress";
        public static String password = "password";
        public static String newVersion = "newVersion";
        public static String lastLoginTime = "last_login_time";
        public static String lastGetCaptchaTime = "last_getcaptcha_time";
        public static String loanMsgNum = "loanMsgNum";
        public static String dingDefaultValue = "ding_default_value";
        public static String monthDefaultValue = "month_default_value";
        public static String registerConfig = "RegisterConfig";
        public static String launcherBundleTime = "LauncherBundle_time";
        public static String discoverItemListTime = "discoverItemList_time";
        public static String discoverItemList1 = "discoverItemList_1";

        public static String choiceModel = "choice_model";
        public static String kefuId = "kefu_id";
        public static String kefuPassWord = "kefu_pass_word";
        public static String kefuGrayStatus = "kefu_gray_status";
        public static String kefuGrayTime = "kefu_gray_time";
        public static String kefuLoginStatus = "kefu_login_status";
    }


}
