package com.brivetec.yyfenqi.activity.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.LauncherActivity;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.SessionManager;
import com.brivetec.yyfenqi.service.UserApiTasks;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import stubserver.State;
import stubserver.StubServer;

/** What the tests of the main tabs do as a user: start the app, register, log out. */
final class Steps {

    private Steps() {
    }

    /** The app started from the launcher icon (guide seen), up to the main tabs it opens. */
    static ActivityController<MainTabsActivity> start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /** The app started by a yyfq:// link ("yyfq://actType=..&url=.."), up to the main tabs. */
    static ActivityController<MainTabsActivity> startWithLink(String link) {
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private static ActivityController<MainTabsActivity> start(Intent intent) {
        AppPrefs.setGuideSeen(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent tabs = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(MainTabsActivity.class, tabs).setup();
    }

    /** Logs out as the app does and points it at the stand-in again. */
    static StubServer loggedOut() {
        SessionManager.logout2(false);
        return StandIn.start();
    }

    /** Registers a new number through the app's SMS-code registration; returns the number. */
    static String register(StubServer server, Navigator page) {
        final String mobile = "139" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
        UserApiTasks.submitVerification(page, mobile, "100", "", "", new AbstractDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean sent) {
            }
        });
        StandIn.await(() -> server.lastSmsCode(mobile) != null);
        UserApiTasks.loginByVerifyCode(page, mobile, server.lastSmsCode(mobile), "abc12345", new AbstractDataCallback<YYUser>() {
            @Override
            public void onSuccess(YYUser user) {
            }
        });
        StandIn.await(UserApiTasks::isLoggedIn);
        return mobile;
    }

    /** An order of the user that the credit wallet paid this month (so the month's bill is due). */
    static void creditOrder(StubServer server, String mobile, String amount) {
        synchronized (server.getState()) {
            State.User user = server.getState().users.get(mobile);
            JSONObject order = new JSONObject();
            order.put("orderId", server.getState().nextId());
            order.put("vcardAmt", new BigDecimal(amount));
            order.put("creditTaken", true);
            order.put("createTime", System.currentTimeMillis());
            user.orders.add(order);
        }
    }
}
