/*
 * Supplies a stable device id, a build summary, a short device label and the status-bar height.
 * getDeviceId resolves the id once per process: from a static cache, then from preferences (stored
 * Base64-encoded), then by reading a system id, hashing it with StringUtils.hash and saving it.
 * clearDeviceId wipes both the stored value and the cache, so the next call derives and stores a
 * fresh id. The status-bar height is also cached in a static field once a positive value is found.
 */
package com.renbera.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.BaseApplication;

import java.lang.reflect.Field;
import java.util.UUID;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    private static final boolean DEBUG = false;

    /**
     * Preference key under which the Base64 form of the hashed id is kept.
     */
    public static final String PREF_KEY_DEVICE_ID = "a";

    private static String deviceId = null;
    private static int statusBarHeight = 0;

    public static void clearDeviceId() {
        PrefsHelper.commitString(ActivityStack.getApplication(), PREF_KEY_DEVICE_ID, "");
        deviceId = null;
    }

    public final static String getDeviceId() {
        // Locking on the class keeps concurrent first calls from each deriving and storing an id.
        // readDeviceId takes the same lock, which is reentrant.
        synchronized (DeviceUtil.class) {
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }

            BaseApplication application = ActivityStack.getApplication();
            deviceId = PrefsHelper.getString(application, PREF_KEY_DEVICE_ID, "");
            if (!TextUtils.isEmpty(deviceId)) {
                // The stored value is already hashed, so it is only Base64-decoded, not hashed
                // again.
                deviceId = new String(Base64Codec.decode(deviceId, 0));
                return deviceId;
            } else {
                deviceId = readDeviceId(application);
                deviceId = StringUtils.hash(deviceId);
                PrefsHelper.commitString(application, PREF_KEY_DEVICE_ID,
                        new String(Base64Codec.encode(deviceId.getBytes(), 0)));
                return deviceId;
            }
        }
    }

    private final synchronized static String readDeviceId(Context context) {

        String deviceId = null;
        TelephonyManager phoneManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Any exception here leaves deviceId null and moves on to the Wi-Fi and Settings
            // sources.
            deviceId = phoneManager.getDeviceId();
        } catch (Exception e) {
            // 失败时使用下面的备用方式
        }
        if (deviceId == null) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            try {
                WifiInfo wm_cinfo = wm.getConnectionInfo();
                deviceId = wm_cinfo.getMacAddress();
                // A MAC equal to "02:00:00:00:00:00" is not used as the id; the code falls through
                // to ANDROID_ID.
                if(deviceId!=null && !"02:00:00:00:00:00".equals(deviceId)){
                    return deviceId;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (deviceId == null) {
                // A random UUID is the last resort, so on this path a regenerated id differs from
                // the cleared one.
                deviceId = UUID.randomUUID().toString();
            }
        }
        return deviceId;

    }

    /**
     * 构建Info
     */
    final public static String getBuildInfo() {
        // The name/value pairs are joined with no separator between one value and the next label.
        return
                "Build.BOARD:" + Build.BOARD +
                        "Build.BRAND:" + Build.BRAND +
                        "Build.CPU_ABI:" + Build.CPU_ABI +
                        "Build.DEVICE:" + Build.DEVICE +
                        "Build.DISPLAY:" + Build.DISPLAY +
                        "Build.FINGERPRINT:" + Build.FINGERPRINT +
                        "Build.HOST:" + Build.HOST +
                        "Build.ID:" + Build.ID +
                        "Build.MANUFACTURER:" + Build.MANUFACTURER +
                        "Build.MODEL:" + Build.MODEL +
                        "Build.PRODUCT:" + Build.PRODUCT +
                        "Build.TAGS:" + Build.TAGS +
                        "Build.USER:" + Build.USER +
                        "Build.VERSION.CODENAME:" + Build.VERSION.CODENAME +
                        "Build.VERSION.INCREMENTAL:" + Build.VERSION.INCREMENTAL +
                        "Build.VERSION.RELEASE:" + Build.VERSION.RELEASE +
                        "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT;
    }

    /**
     * 获得返回的设备描述符
     */
    final public static String getDeviceDescription() {
        // Gives "brand model version". Brand falls back to MANUFACTURER, then "Android"; model
        // falls back to ""; version falls back to "sdk " plus SDK_INT.
        StringBuilder sb = new StringBuilder();
        String brand = Build.BRAND;
        if (brand == null) {
            brand = Build.MANUFACTURER;
        }
        if (brand == null) {
            brand = "Android";
        }
        String model = Build.MODEL;
        if (model == null) {
            model = "";
        }
        String version = Build.VERSION.RELEASE;
        if (version == null) {
            version = "sdk " + Build.VERSION.SDK_INT;
        }
        sb.append(brand).append(" ").append(model).append(" ").append(version);
        return sb.toString();
    }

    //获取手机状态栏高度
    public static int getStatusBarHeight(Activity activity) {
        try {
            if (statusBarHeight > 0) {
                return statusBarHeight;
            }
            // A null activity returns 0 only when no height is cached yet.
            if (activity == null) {
                return 0;
            }
            // Reads the status_bar_height resource id from com.android.internal.R$dimen by
            // reflection, then resolves it with the activity's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If reflection fails or yields 0, the top of the visible window frame is used. That can
        // be 0 before the window is laid out, in which case the next call tries again.
        if(statusBarHeight<=0){
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }

        return statusBarHeight;
    }


}
