package com.brivetec.yyfenqi.base;

import android.app.Application;
import android.content.Context;

import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.RequestParamsHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.renbera.util.JsonUtils;

/**
 * The application: registers itself with ActivityStack before any page runs and starts the image
 * pipeline that the SimpleDraweeViews use.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    public static YYUser currentUser;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActivityStack.setApplication(this);
        initFresco();
    }

    /**
     * Fresco loads its native code through SoLoader first; where the app has no native library
     * folder (a JVM host) that fails, and Fresco is started with native loading turned off.
     */
    private void initFresco() {
        try {
            Fresco.initialize(this);
        } catch (RuntimeException e) {
            SoLoader.setInTestMode();
            Fresco.initialize(this);
        }
    }

    public static BaseApplication getApplication() {
        return instance;
    }

    public static Context getInstance() {
        return instance;
    }

    /**
     * Whether a user is logged in (ActivityStack.isLoggedIn reads it).
     */
    public boolean isLoggedIn() {
        return UserApiTasks.isLoggedIn();
    }

    /**
     * The "params" request header: the extra request parameters as JSON.
     */
    public String getRequestParams() {
        return JsonUtils.toJson(RequestParamsHolder.getParams());
    }

    public void onLogout() {
        currentUser = null;
    }
}
