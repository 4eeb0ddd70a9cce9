package com.brivetec.yyfenqi;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.base.AppPrefs;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The stand-in backend for the tests and the start: started once on a free loopback port, and the
 * app pointed at it through its own environment setting (the local environment, index 2, with the
 * stand-in's URL as the local API), as the demo ConfigFragment sets it.
 */
public final class StandIn {

    private static StubServer server;

    private StandIn() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            server = new StubServer(0).start();
        }
        AppPrefs.setVersionCode(2);
        AppPrefs.setLocalApi(server.getBaseUrl());
        AppConfig.resetUrlCache();
        AppConfig.UrlConfig.cashUrl = null;
        AppConfig.UrlConfig.cmsUrl = null;
        AppConfig.UrlConfig.mallUrl = null;
        AppConfig.UrlConfig.mallH5Url = null;
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    /** Lets every request that is under way answer. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under a view, each in brackets, in screen order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
