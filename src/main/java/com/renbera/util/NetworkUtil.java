package com.renbera.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivetec.yyfenqi.base.ActivityStack;

/**
 * Network state of the device.
 */
public class NetworkUtil {

    /**
     * Name of the active network's type, e.g. "WIFI" or "MOBILE"; "" when there is none.
     */
    public static String getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo(ActivityStack.getApplication());
        return info == null ? "" : info.getTypeName();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
