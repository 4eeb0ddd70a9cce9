package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the umeng analytics agent, which no registry serves here. Nothing is recorded or
 * sent, so every call does nothing.
 */
public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setDebugMode(boolean enabled) {
    }

    public static void enableEncrypt(boolean enabled) {
    }

    public static void setDefaultEnabled(boolean enabled) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
