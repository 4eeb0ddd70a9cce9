package com.brivetec.yyfenqi.service;

import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.AppVersion;

/**
 * The automatic version check run when the main tabs open. It is the same request as
 * SessionManager.checkVersion; the login page switches it off so the check is not repeated
 * once the user comes back through login.
 */
public class AppVersionService {

    private static boolean autoCheck = true;

    public static void setAutoCheck(boolean autoCheck) {
        AppVersionService.autoCheck = autoCheck;
    }

    public static void checkVersion(Navigator navigator, DataCallback<AppVersion> callback) {
        if (autoCheck) {
            SessionManager.checkVersion(navigator, callback);
        }
    }
}
