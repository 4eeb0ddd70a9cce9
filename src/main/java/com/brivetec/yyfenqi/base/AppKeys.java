/*
 * Holds fixed app, SDK and customer-service key strings. DefaultKeys fills two further keys on
 * first request, picking between two literals by AppConfig.UrlConfig.debugMode.
 */
package com.brivetec.yyfenqi.base;

public class AppKeys {

    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * SDK key;
     */
    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final String KEFU_KEY = "YOUR_KEFU_APP_KEY";

    public static class DefaultKeys {
        public static String firstKey = null;
        public static String secondKey = null;

        /**
         * The first call stores its result in the public field, and later calls return that field.
         * Assigning firstKey directly therefore overrides what this getter returns.
         */
        public static String getFirstKey() {
            if (firstKey == null) {
                firstKey = AppConfig.UrlConfig.debugMode ? "YOUR_DEFAULT_ACCOUNT" : "YOUR_DEFAULT_ACCOUNT";
            }
            return firstKey;
        }

        public static String getSecondKey() {
            if (secondKey == null) {
                secondKey = AppConfig.UrlConfig.debugMode ? "YOUR_APP_KEY" : "YOUR_APP_KEY";
            }
            return secondKey;
        }
    }
}
