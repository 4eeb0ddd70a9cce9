/*
 * Keeps one process-wide registry of the app's open activities, and of fragments keyed by page
 * name. It uses this registry to finish pages in bulk or by name, and to exit the process. The
 * class also holds the current BaseApplication, which addActivity and setApplication fill in. The
 * static helpers read it for the channel, the device ID and the login state, and there are also
 * checks for running on an emulator.
 */
package com.brivetec.yyfenqi.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.logging.core.Logger;
import com.brivetec.yyfenqi.activity.Html5Activity;
import com.brivetec.yyfenqi.activity.MainTabsActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActivityStack {
    private static BaseApplication application;
    /**
     * This singleton is created eagerly. The activity list belongs to the instance, while
     * fragments and application are static and shared.
     */
    private static ActivityStack instance = new ActivityStack();
    private List<BaseActivity> activities = new LinkedList<BaseActivity>();
    /**
     * Entries are keyed by getPageName(), so a second fragment with the same page name replaces
     * the first in the map.
     */
    private static Map<String, BaseFragment> fragments = new HashMap<String, BaseFragment>();

    public static ActivityStack getInstance() {
        return instance;
    }

    private ActivityStack() {
    }

    public int getActivityCount() {
        return activities.size();
    }

    public void addActivity(BaseActivity activity) {
        activities.add(activity);
        // The application context is cast to BaseApplication, and each activity registered with a
        // context refreshes the stored application.
        if (activity != null && activity.getApplicationContext() != null)
            application = (BaseApplication) activity.getApplicationContext();
    }

    public void addFragment(BaseFragment fragment) {
        fragments.put(fragment.getPageName(), fragment);
    }

    public void removeFragment(BaseFragment fragment) {

        // Removal goes by page name alone, so removing an older fragment whose name was reused
        // also drops the newer fragment's entry.
        fragments.remove(fragment.getPageName());
    }

    public void finishFragment(String pageName) {
        BaseFragment fragment = fragments.get(pageName);
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // Finishing the host activity closes the whole page the fragment lives in, not
                // only the fragment.
                activity.finish();
            }

        }
    }

    public static void setApplication(BaseApplication application) {
        ActivityStack.application = application;
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static BaseApplication getApplication() {

        return application;
    }

    public static boolean isLoggedIn() {
        // Requires application to have been set by setApplication or addActivity beforehand.
        return getApplication().isLoggedIn();
    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    public void finishActivitiesNamed(String pageName) {
        for (BaseActivity activity : activities) {
            // Page names are compared ignoring case. pageName must not be null, since it is the
            // receiver of the comparison.
            if (pageName.equalsIgnoreCase(activity.getPageName()))
                activity.finish();
        }
    }

    /**
     * 关闭所有Activity并退出进程
     */
    public void exitApp() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // The process ends right after each finish is requested, without waiting for the
        // activities to close.
        System.exit(0);
    }


    /**
     * 除了MainTabsActivity和Html5Activity实例，其他的都关闭掉
     */
    public void finishExceptMain() {
        for (Activity activity : activities) {
            if (!(activity instanceof MainTabsActivity)&&!(activity instanceof Html5Activity)) {
                activity.finish();
            }
        }
    }


    public static String getChannel() {
        String channel = com.channel.reader.util.ChannelReader.getChannel(getApplication());
        if(channel==null){
            // A fixed default channel is used whenever the channel reader returns null.
            channel = "yyb01";
        }

        return channel;
    }

    public static String getDeviceId2() {
        String deviceID = "";
        try {
            TelephonyManager tm = (TelephonyManager) getApplication().getSystemService(
                    Context.TELEPHONY_SERVICE);
            deviceID = tm.getDeviceId();

        } catch (Exception e) {
        }
        // The result is empty when the telephony lookup throws; otherwise it is whatever
        // getDeviceId returned.
        return deviceID;
    }

    public static String normalize(String value) {
        return value;
    }


    // 检测模拟器
    public static boolean isRunningOnEmulator(Context context) {
        String serial = Build.SERIAL;
        String model = Build.MODEL;
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        Logger.log("emulator_info-serial:" + serial, new Object[0]);
        Logger.log("emulator_info-model:" + model, new Object[0]);
        Logger.log("emulator_info-PRODUCT:" + Build.PRODUCT, new Object[0]);

        // An empty ANDROID_ID alone counts as an emulator, even when the build properties look
        // like a real device.
        if (TextUtils.isEmpty(android_id) || checkEmulatorBuild()) {
            return true;
        } else {
            return false;
        }
    }

    //模拟器的一些参数
    public static Boolean checkEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // The matches ignore case: brand or device equal to generic, model or product equal to
        // sdk, or hardware equal to goldfish.
        if ("generic".equalsIgnoreCase(brand) || "generic".equalsIgnoreCase(device)
                || "sdk".equalsIgnoreCase(model) || "sdk".equalsIgnoreCase(product)
                || "goldfish".equalsIgnoreCase(hardware)) {
            return true;
        }
        return false;
    }

    private static String readMetaData(Context thisContext, String key) {
        try {
            ApplicationInfo ai = thisContext.getPackageManager().getApplicationInfo(
                    thisContext.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData.get(key);
            if (null != value) {
                // Returns the manifest meta-data value for key as text. Any failure, such as a
                // missing meta-data bundle, yields null, just as a missing key does.
                return value.toString();
            }
        } catch (Exception e) {
        }
        return null;

    }

}
