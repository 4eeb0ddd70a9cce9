/*
 * Persists app and session settings in one private SharedPreferences file named by PREFS_NAME,
 * reached through ActivityStack.getApplication(), so the application object must exist before any
 * call. Many getters read the stored value once and cache it in a static field, while others read
 * the file on every call. Every setter commits synchronously. Cached setters also update their
 * field, so a later get returns the new value without rereading. The clear methods for string
 * values reset the field and then store an empty string. The class also reads the device MAC
 * address from system files and builds a request signature from the device id.
 */
package com.brivetec.yyfenqi.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renbera.util.CodecUtil;
import com.renbera.util.DeviceUtil;
import com.renbera.util.JsonUtils;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.bean.AppVersion;
import com.brivetec.yyfenqi.bean.PageContent;
import com.brivetec.yyfenqi.bean.RegisterConfig;
import com.brivetec.yyfenqi.service.CacheStore;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.UUID;

public class AppPrefs {

    /**
     * Static caches like this one are not synchronized. Concurrent first reads may each load from
     * prefs, which yields the same value, while a concurrent set and get can interleave.
     */
    private static String sessionKey;
    private static String authToken;

    private static String loginName;

    private static String idCard;
    private static AppVersion appVersion;
    public static final int PAGE_SIZE = 20;

    private static String deviceId;
    private static String channelId;
    private static long lastLoginTime;

    private static long timeOffset = 0;
    private static long lastCheckTime = 0;
    private static float screenDensity = 0.0f;


    private static float screenScale = 0;
    /**
     * 1 * 60 * 1000 = 60000 ms, the same value as MINUTE_INTERVAL_MS; HOUR_INTERVAL_MS is 3600000
     * ms.
     */
    public static long SHORT_INTERVAL_MS = 1 * 60 * 1000;
    public static long HOUR_INTERVAL_MS = 60 * 60 * 1000;
    public static long MINUTE_INTERVAL_MS = 1 * 60 * 1000;
    private static String macAddress;
    private static String systemInfo;
    private static String userPhone;
    private static String servicePhone;

    private static String userInfo;
    private static String appVersionJson;
    private static String pushToken;
    /**
     * Boxed so that null can mean "not loaded yet", which is distinct from a stored false.
     */
    private static Boolean policyAgreed;

    private static String PREFS_NAME = "config";

    /**
     * Public and non-final, so other code can repoint it. getLocalBanner reads it at call time, so
     * such a change shows up in its default.
     */
    public static String BASE_URL = "http://m.lending.example/";

    public static String SHOP_URL = "http://shop.store.example/";

    /**
     * -1 marks "not loaded". getVersionCode loads only while the value is negative, so a stored 0
     * is cached after the first read.
     */
    private static int versionCode= -1;

    private static int defaultState = 1;
    private static int lastCode = -1;

    public static int MAX_RETRY = 10;

    /**
     * 0 doubles as "not loaded", so a stored "0" is reread from prefs on every getUpdateTime call.
     */
    private static long updateTime = 0;
    private static boolean guideSeen = false;

    /**
     * A missing key comes back as an empty string, never null, which is why callers test with
     * TextUtils.isEmpty.
     */
    private static String readString(String key) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    /**
     * commit writes to disk before returning, so calling this on the main thread blocks it for the
     * write.
     */
    private static void writeString(String key, String data) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, data);
        editor.commit();
    }

    private static void writeBoolean(String key, boolean data) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, data);
        editor.commit();
    }

    /**
     * A missing key reads as true. isPolicyAgreed and isKeyboardShown therefore report true until
     * a false has been written.
     */
    private static boolean readBoolean(String key) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, true);
    }

    /**
     * The id is generated once and stored under the uuid key, so it stays stable across restarts.
     * Clearing the app's data removes it and the next call creates a new one.
     */
    public static String getDeviceId() {
        if (deviceId == null) {
            deviceId = readString(AppConfig.PrefKeys.uuid);

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                writeString(AppConfig.PrefKeys.uuid, deviceId);
            }
        }

        return deviceId;
    }

    /**
     * Only the JSON string is cached. Each call parses it again into a new AppVersion and
     * overwrites the appVersion field. An empty stored string yields null.
     */
    public static AppVersion getAppVersion() {
        if (appVersionJson == null) {
            appVersionJson = readString(AppConfig.PrefKeys.newVersion);
        }
        if (TextUtils.isEmpty(appVersionJson)) {
            appVersion = null;
        } else {
            appVersion = JsonUtils.fromJson(appVersionJson, AppVersion.class);
        }
        return appVersion;
    }

    /**
     * Both the file and the cached string are replaced, so the next getAppVersion parses the new
     * JSON.
     */
    public static void setAppVersion(String json) {
        writeString(AppConfig.PrefKeys.newVersion, json);
        appVersionJson = json;
        appVersion = null;
    }

    /**
     * Stored under the PrefKeys.token key. Unlike the phone and name getters, this returns ""
     * rather than null when nothing is stored.
     */
    public static String getChannelId() {
        if (channelId == null) {
            channelId = readString(AppConfig.PrefKeys.token);
        }
        return channelId;
    }

    public static void setChannelId(String channelId) {
        writeString(AppConfig.PrefKeys.token, channelId);
        AppPrefs.channelId = channelId;
    }

    /**
     * Stored as a long under the PrefKeys.userId key.
     */
    public static void setLastLoginTime(long loginTime) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(AppConfig.PrefKeys.userId, loginTime);
        editor.commit();
        lastLoginTime = loginTime;
    }

    public static long getLastLoginTime() {
        // Any value of 0 or less triggers a read, so an unset time is fetched from prefs on every
        // call.
        if (lastLoginTime <= 0) {
            SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            lastLoginTime = settings.getLong(AppConfig.PrefKeys.userId, 0);
        }
        return lastLoginTime;
    }

    /**
     * Once read, even an empty string stays cached. The return maps empty to null, so callers see
     * null for both a missing value and a cleared one.
     */
    public static String getUserPhone() {
        if (userPhone == null) {
            userPhone = readString(AppConfig.PrefKeys.username);
        }
        return TextUtils.isEmpty(userPhone) ? null : userPhone;
    }

    /**
     * The value also goes to CacheStore.saveUsername before it is persisted here, so a clear
     * through clearUserPhone reaches CacheStore too.
     */
    public static void setUserPhone(String userPhone) {
        AppPrefs.userPhone = userPhone;
        CacheStore.saveUsername(userPhone);
        writeString(AppConfig.PrefKeys.username, userPhone);
    }

    /**
     * Stored under the PrefKeys.password key, and reported as null when empty.
     */
    public static String getLoginName() {
        if (loginName == null) {
            loginName = readString(AppConfig.PrefKeys.password);
        }
        return TextUtils.isEmpty(loginName) ? null : loginName;
    }

    public static void setLoginName(String loginName) {
        AppPrefs.loginName = loginName;
        writeString(AppConfig.PrefKeys.password, loginName);
    }

    /**
     * Stored under the PrefKeys.kefuId key. An empty value is reported as null.
     */
    public static String getAuthToken() {
        if (authToken == null) {
            authToken = readString(AppConfig.PrefKeys.kefuId);
        }
        return TextUtils.isEmpty(authToken) ? null : authToken;
    }

    public static void setAuthToken(String authToken) {
        AppPrefs.authToken = authToken;
        writeString(AppConfig.PrefKeys.kefuId, authToken);
    }

    /**
     * Stored under the PrefKeys.kefuGrayStatus key. An empty value is reported as null.
     */
    public static String getIdCard() {
        if (idCard == null) {
            idCard = readString(AppConfig.PrefKeys.kefuGrayStatus);
        }
        return TextUtils.isEmpty(idCard) ? null : idCard;
    }

    public static void setIdCard(String idCard) {
        AppPrefs.idCard = idCard;
        writeString(AppConfig.PrefKeys.kefuGrayStatus, idCard);
    }

    /**
     * The time is kept as a string and parsed with Long.valueOf, so a stored value that is not a
     * number throws NumberFormatException. For example, a stored "1500" returns 1500 and is
     * cached.
     */
    public static long getUpdateTime() {
        if (updateTime==0) {
            if (TextUtils.isEmpty(readString(AppConfig.PrefKeys.kefuGrayTime))) {
                updateTime = 0;
            } else {
                updateTime = Long.valueOf(readString(AppConfig.PrefKeys.kefuGrayTime));
            }

        }
        return updateTime;
    }

    /**
     * The boxed argument is unboxed into the long field before anything is written, so null throws
     * NullPointerException and leaves prefs unchanged.
     */
    public static void setUpdateTime(Long time) {
        AppPrefs.updateTime = time;
        writeString(AppConfig.PrefKeys.kefuGrayTime, String.valueOf(time));
    }

    /**
     * A key never written reports false, so the guide shows on the first run. Only a cached true
     * skips the read; false is re-read from prefs on every call.
     */
    public static boolean isGuideSeen() {
        if (!guideSeen) {
            guideSeen = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getBoolean(AppConfig.PrefKeys.kefuLoginStatus, false);
        }
        return guideSeen;
    }

    /**
     * isGuideSeen caches only true. After setGuideSeen(false), the next isGuideSeen call reads the
     * stored false again.
     */
    public static void setGuideSeen(boolean seen) {
        AppPrefs.guideSeen = seen;
        writeBoolean(AppConfig.PrefKeys.kefuLoginStatus, seen);
    }

    /**
     * Falls back to a fixed number when nothing is stored. The fallback is not cached, so a later
     * setServicePhone takes effect.
     */
    public static String getServicePhone(Context activity) {
        if (servicePhone == null) {
            servicePhone = readString(AppConfig.PrefKeys.servicePhone);
        }
        if (TextUtils.isEmpty(servicePhone)) {
            return "400-000-0000";
        }
        else{
            return servicePhone;
        }
    }

    public static void setServicePhone(String servicePhone) {
        writeString(AppConfig.PrefKeys.servicePhone, servicePhone);
        AppPrefs.servicePhone = servicePhone;
    }

    /**
     * Each call takes a fresh reading and overwrites the static field, replacing any value set by
     * setMacAddress. When nothing is found, the result is an empty string.
     */
    public static String getMacAddress() {
        macAddress = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // linux命令 读取系统文件
            String CMD_WLAN0 = "cat /sys/class/net/wlan0/address ";
            // Runs cat as a child process on the wlan0 address file and reads its standard output.
            pp = Runtime.getRuntime().exec(CMD_WLAN0);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            String line = "";
            // line starts as "" so the loop reads at least once. The first non-null line is
            // trimmed and kept. No output ends the loop on the next pass with macAddress still "".
            while (true) {
                if (line == null) {
                    break;
                }
                line = input.readLine();
                if (line != null) {
                    macAddress = line.trim();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        // The eth0 file is read only when wlan0 gave nothing. Its text is uppercased and cut to 17
        // characters, the length of a colon-separated MAC such as AA:BB:CC:DD:EE:FF. A shorter
        // file makes substring throw, which is caught here, leaving the result as "". Unlike this
        // fallback, a wlan0 result keeps its original case.
        if (macAddress == null || "".equals(macAddress)) {
            try {
                return readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return macAddress;
    }




    /**
     * Follows the same wlan0-then-eth0 procedure as getMacAddress but works on a local variable,
     * so the static cache is left untouched. Being non-static, it needs an AppPrefs instance.
     */
    public String readMacAddress() {
        String macAddress = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // linux命令 读取系统文件
            String CMD_WLAN0 = "cat /sys/class/net/wlan0/address ";
            pp = Runtime.getRuntime().exec(CMD_WLAN0);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            String line = "";
            while (true) {
                if (line == null) {
                    break;
                }
                line = input.readLine();
                if (line != null) {
                    macAddress = line.trim();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        if (macAddress == null || "".equals(macAddress)) {
            try {
                macAddress = readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return macAddress;
    }


    /**
     * Reads the whole file through readAll. The reader is closed only when readAll returns
     * normally.
     */
    public static String readFile(String file) throws Exception {
        FileReader reader = new FileReader(file);
        String mac = readAll(reader);
        reader.close();
        return mac;
    }


    /**
     * Reads in 4096-char chunks and appends each one until read returns -1. The reader is not
     * closed here; that is left to the caller.
     */
    public static String readAll(Reader reader) throws Exception {
        StringBuilder                 builder;
        int                                 numRead;
        char[]                                 buffer;

        builder = new StringBuilder();
        buffer  = new char[0x1000];
        for (numRead = reader.read(buffer); numRead >= 0; numRead = reader.read(buffer)) {
            builder.append(buffer, 0, numRead);
        }

        return(builder.toString());
    }


    /**
     * Both null and empty trigger a fetch, so an empty result from ActivityStack.getDeviceId2 is
     * requested again on the next call.
     */
    public static String getSystemInfo() {
        if (TextUtils.isEmpty(systemInfo)) {
            systemInfo = ActivityStack.getDeviceId2();
        }
        return systemInfo;
    }


    /**
     * Joins DeviceUtil.getDeviceId(), not this class's getDeviceId, with the APP_RS_KEY value from
     * PrefsHelper, which defaults to "". The joined string is passed to CodecUtil.encode.
     */
    public static String getRequestSign(){
        String key = PrefsHelper.getString(ActivityStack.getApplication(), "APP_RS_KEY", "");
        return  CodecUtil.encode(DeviceUtil.getDeviceId() + key);

    }

    /**
     * getMacAddress does not read this key back; it replaces the field with a live reading.
     */
    public static void setMacAddress(String address) {
        writeString(AppConfig.PrefKeys.macAddress, address);
        macAddress = address;
    }

    /**
     * Writing an explicit false is needed because a missing key reads as true through readBoolean.
     */
    public static void clearPolicyAgreed() {
        writeBoolean(AppConfig.PrefKeys.isFirstKey, false);
        policyAgreed = false;
    }

    /**
     * On first call, reads the isFirstKey flag with a default of true and caches it for later
     * calls.
     */
    public static boolean isPolicyAgreed() {
        if (policyAgreed == null) {
            policyAgreed = readBoolean(AppConfig.PrefKeys.isFirstKey);
        }
        return policyAgreed;
    }

    /**
     * Returns "" rather than null when nothing is stored. Once cached, the value is not reread.
     */
    public static String getUserInfo() {
        if (userInfo == null) {
            userInfo = readString(AppConfig.PrefKeys.userInfo);
        }
        return userInfo;
    }

    public static void setUserInfo(String info) {
        writeString(AppConfig.PrefKeys.userInfo, info);
        userInfo = info;
    }

    /**
     * Stored as a long under the PrefKeys.lastLoginTime key. Because 0 is the sentinel, an unset
     * offset is reread on every call.
     */
    public static long getTimeOffset() {
        if (timeOffset == 0) {
            SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            timeOffset = settings.getLong(AppConfig.PrefKeys.lastLoginTime, 0);
        }
        return timeOffset;
    }

    public static void setTimeOffset(long timestamp) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(AppConfig.PrefKeys.lastLoginTime, timestamp);
        editor.commit();
        timeOffset = timestamp;
    }

    /**
     * Each flagId gets its own key, formed by appending flagId to PrefKeys.lastGetCaptchaTime. For
     * example, "sms" maps to that key plus "sms". A flag never set returns 0.
     */
    public static long getTimeFor(String flagId) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(AppConfig.PrefKeys.lastGetCaptchaTime + flagId, 0);
    }

    public static void setTimeFor(long timestamp, String flagId) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(AppConfig.PrefKeys.lastGetCaptchaTime + flagId, timestamp);
        editor.commit();
    }

    /**
     * Stored under the PrefKeys.loanMsgNum key, and the pushToken field is updated to match.
     */
    public static void setPushToken(String deviceToken) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AppConfig.PrefKeys.loanMsgNum, deviceToken);
        editor.commit();
        pushToken = deviceToken;
    }

    public static int getVersionCode() {
        if(versionCode<0){
            SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            versionCode = settings.getInt(AppConfig.PrefKeys.devModel, 0);
        }
        return versionCode;
    }

    /**
     * Reads the PrefKeys.h5DevModel int on every call, with no cache; it is 0 until setLaunchCount
     * writes it.
     */
    public static int getLaunchCount() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(AppConfig.PrefKeys.h5DevModel, 0);
    }

    public static void setServerHost(String ip) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AppConfig.PrefKeys.localIp, ip);
        editor.commit();
    }

    /**
     * Returns the loopback address when no host has been saved.
     */
    public static String getServerHost() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return  settings.getString(AppConfig.PrefKeys.localIp,"127.0.0.1");
    }

    /**
     * Reads the PrefKeys.loginStatus int on every call, defaulting to 0.
     */
    public static int getStoredCount() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(AppConfig.PrefKeys.loginStatus, 0);
    }

    public static void setStoredCount(int count) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AppConfig.PrefKeys.loginStatus, count);
        editor.commit();
    }

    /**
     * Updates the cache too, so getVersionCode returns the new count without rereading.
     */
    public static void setVersionCode(int count) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AppConfig.PrefKeys.devModel, count);
        editor.commit();
        versionCode = count;
    }

    public static void setLaunchCount(int count) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AppConfig.PrefKeys.h5DevModel, count);
        editor.commit();
    }

    /**
     * Setting the field to null and then calling the setter leaves the field holding "". The next
     * getter therefore returns the empty-string result without reading prefs. The other clear
     * methods below follow the same pattern.
     */
    public static void clearUserInfo() {
        userInfo = null;
        setUserInfo("");
    }

    public static void clearPushToken() {
        pushToken = null;
        setPushToken("");
    }

    public static void clearUserPhone() {
        userPhone = null;
        setUserPhone("");
    }

    public static void clearAuthToken() {
        authToken = null;
        setAuthToken("");
    }

    public static void clearLoginName() {
        loginName = null;
        setLoginName("");
    }

    public static void clearIdCard() {
        idCard = null;
        setIdCard("");
    }

    /**
     * Stored under the PrefKeys.pushToken key. getSessionKey returns "" rather than null when
     * nothing is stored.
     */
    public static void setSessionKey(String sessionKey) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AppConfig.PrefKeys.pushToken, sessionKey);
        editor.commit();
        AppPrefs.sessionKey = sessionKey;
    }

    public static String getSessionKey() {
        if (sessionKey == null) {
            SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            sessionKey = settings.getString(AppConfig.PrefKeys.pushToken, "");
        }

        return sessionKey;
    }

    /**
     * The key is the value plus "_flag", and the stored value is the value itself. For example,
     * markFlag("a") stores "a" under "a_flag", so getFlag("a") returns "a" once marked and ""
     * before that.
     */
    public static void markFlag(String value) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(value + "_flag", value);
        editor.commit();
    }

    public static String getFlag(String value) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(value + "_flag", "");
    }

    /**
     * Stored under PrefKeys.ucode and read back by getCredential with no cache.
     */
    public static void setCredential(String credential) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AppConfig.PrefKeys.ucode, credential);
        editor.commit();
    }

    public static String getCredential() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(AppConfig.PrefKeys.ucode, "");
    }

    /**
     * An empty or null id is stored as "0", the same value getOrderId returns when nothing is
     * stored. Callers therefore see "0" both for none and for unset.
     */
    public static void setOrderId(String defValue) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String defValue0;
        if(TextUtils.isEmpty(defValue)){
            defValue0= "0";
        }else{
            defValue0= defValue;
        }
        editor.putString(AppConfig.PrefKeys.dingDefaultValue, defValue0);
        editor.commit();
    }

    public static String getOrderId() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(AppConfig.PrefKeys.dingDefaultValue, "0");
    }

    /**
     * Same "0" substitution as setOrderId, under the PrefKeys.monthDefaultValue key.
     */
    public static void setTradeId(String defValue) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String defValue0;
        if(TextUtils.isEmpty(defValue)){
            defValue0= "0";
        }else{
            defValue0= defValue;
        }
        editor.putString(AppConfig.PrefKeys.monthDefaultValue, defValue0);
        editor.commit();
    }

    public static String getTradeId() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(AppConfig.PrefKeys.monthDefaultValue, "0");
    }

    /**
     * Stored as a long under PrefKeys.launcherBundleTime. getLastActive returns 0 until this has
     * been set.
     */
    public static void setLastActive(long lastActive) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(AppConfig.PrefKeys.launcherBundleTime, lastActive);
        editor.commit();
    }

    public static long getLastActive() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(AppConfig.PrefKeys.launcherBundleTime, 0);
    }

    /**
     * Stored under PrefKeys.discoverItemList1, and read back uncached by getRefCode with a default
     * of "".
     */
    public static void setRefCode(String refCode) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AppConfig.PrefKeys.discoverItemList1, refCode);
        editor.commit();
    }

    public static String getRefCode() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(AppConfig.PrefKeys.discoverItemList1, "");
    }

    public static void setCreateTime(long createTime) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(AppConfig.PrefKeys.discoverItemListTime, createTime);
        editor.commit();
    }

    public static long getCreateTime() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(AppConfig.PrefKeys.discoverItemListTime,0);
    }

    /**
     * Stored under the PrefKeys.mqttState key. getRequestCount returns 0 until this has been set.
     */
    public static void setRequestCount(int count) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AppConfig.PrefKeys.mqttState, count);
        editor.commit();
    }

    public static int getRequestCount() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(AppConfig.PrefKeys.mqttState,0);
    }

    /**
     * The flag is stored under its own name without the "_flag" suffix, so it is separate from
     * markFlag. readRawValue(flag) returns it, or null when absent.
     */
    public static void saveFlag(String flag) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(flag, flag);
        editor.commit();
    }

    public static String readRawValue(String key) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, null);
    }


    public static void setRegisterConfig(String json) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AppConfig.PrefKeys.registerConfig, json);
        editor.commit();
    }

    /**
     * When nothing is stored, null is passed to JsonUtils.fromJson, so the unset result depends on
     * that helper.
     */
    public static RegisterConfig getRegisterConfig() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
       return JsonUtils.fromJson(settings.getString(AppConfig.PrefKeys.registerConfig, null),RegisterConfig.class);
    }

    /**
     * This key and the other local API keys below are literal strings, not AppConfig.PrefKeys
     * entries. Each getter returns a fixed address when unset.
     */
    public static void setLocalApi(String json) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("localApi", json);
        editor.commit();
    }

    public static void setH5LocalApi(String json) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("H5LocalApi", json);
        editor.commit();
    }

    public static String getH5LocalApi() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("H5LocalApi", "http://203.0.113.7/shop-h5/page/index.html/~49.30:8081");
    }

    public static String getLocalApi() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("localApi", "http://203.0.113.8:9000/app");
    }

    public static void setLocalApiH5(String json) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("localApiH5", json);
        editor.commit();
    }

    public static String getLocalApiH5() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("localApiH5", "http://203.0.113.7/shop-h5/page/");
    }

    public static void setLocalBanner(String json) {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("localBanner", json);
        editor.commit();
    }

    /**
     * The default is BASE_URL as it stands at call time, not at class load.
     */
    public static String getLocalBanner() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("localBanner", BASE_URL);
    }

    public static void setKeyboardShown(boolean shown) {
        writeBoolean(PageContent.keyboard, shown);
    }

    /**
     * 获取请求头X-page，未保存时为当前时间戳
     */
    public static String getPageTimestamp() {
        SharedPreferences settings = ActivityStack.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default timestamp is not saved, so until setPageTimestamp is called each call
        // returns a new value.
        return settings.getString("X-page", System.currentTimeMillis()+"");
    }

    public static void setPageTimestamp(String timestamp) {
        writeString("X-page", timestamp);
    }

    /**
     * Defaults to true when the PageContent.keyboard key has never been written.
     */
    public static boolean isKeyboardShown() {
        return readBoolean(PageContent.keyboard);
    }
}
