/*
 * Builds fixed page URLs by appending paths and fragment anchors to one base address, and opens
 * each one from a given Activity through UiHelper.openUrl. The URL fields are static and
 * initialized in textual order when the class loads, so every field that reads baseUrl or
 * baseUrlText is set before any open method runs.
 */
package com.brivetec.yyfenqi.activity.agreement;

import android.app.Activity;

import com.renbera.ui.helper.UiHelper;

public class WebLinks {

    private static String baseUrl = "https://m.finance.example";

    /**
     * Copies baseUrl once, at class load; a later assignment to the non-final baseUrl would not
     * reach this constant or the URLs built from it.
     */
    public static final String baseUrlText = baseUrl;

    public static void openDcb(Activity activity) {
        UiHelper.openUrl(activity, dcbUrl);
    }

    /**
     * Declared below openDcb, but static initializers finish before a static method can be called
     * from outside the class, so openDcb never sees it unset.
     */
    public static final String dcbUrl = baseUrlText + "/page/ask/dcb.vm#anchor-1";

    /**
     * Opens the same dcbUrl as openDcb.
     */
    public static void openDcbAlt(Activity activity) {
        UiHelper.openUrl(activity, dcbUrl);
    }

    public static void openYxt(Activity activity) {
        UiHelper.openUrl(activity, yxtUrl);
    }

    public static void openHelp(Activity activity) {
        UiHelper.openUrl(activity, helpUrl);
    }

    public static void openResetPwd(Activity activity) {
        UiHelper.openUrl(activity, resetPwdUrl);
    }


    public static void openYxtAlt(Activity activity) {
        UiHelper.openUrl(activity, yxtAltUrl);
    }

    public static void openInvest3(Activity activity) {
        UiHelper.openUrl(activity, investAnchor3Url);
    }

    public static void openInvest10(Activity activity) {
        UiHelper.openUrl(activity, investAnchor10Url);
    }

    /**
     * yxtUrl and yxtAltUrl hold identical strings, so openYxt and openYxtAlt open the same page.
     */
    public static final String yxtUrl = baseUrl + "/page/ask/yxt.vm#anchor-1";
    private static final String helpUrl = baseUrl + "/global/activity.do?x=help";
    private static final String resetPwdUrl = baseUrl + "/user/inputMobile4ResetPwd.do";
    public static final String yxtAltUrl = baseUrl + "/page/ask/yxt.vm#anchor-1";


    /**
     * The two invest links differ only in the fragment after #.
     */
    public static final String investAnchor3Url = baseUrl + "/page/ask/invest.vm#anchor-3";
    public static final String investAnchor10Url = baseUrl + "/page/ask/invest.vm#anchor-10";

    public static final String couponUrl = baseUrl + "/page/ask/coupon.vm";
}
