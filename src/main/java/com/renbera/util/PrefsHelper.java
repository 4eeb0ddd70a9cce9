/*
 * Thin static wrappers over the app's default SharedPreferences. Each call looks the store up
 * again through prefs, then reads one key with a caller-given fallback or writes one key through a
 * fresh editor. Writes come in two kinds: the put methods queue the change with apply and return
 * at once, while the commit methods block until it is written to disk.
 */
package com.renbera.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences. The put methods save in the
 * background (apply); the commit methods write to disk before returning (commit).
 */
public class PrefsHelper {

    /**
     * The store is resolved on every call rather than kept in a field, so no Context is held by
     * this class.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A key stored under another type makes a typed getter throw ClassCastException instead of
     * returning defValue.
     */
    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void commitString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void commitInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void commitBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
