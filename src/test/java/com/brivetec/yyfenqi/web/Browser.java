package com.brivetec.yyfenqi.web;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivetec.yyfenqi.StandIn;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * What the web-page tests do in place of a browser: open the page an intent asks for and play a
 * page's script against the app's bridge (Robolectric's WebView runs no JavaScript).
 */
final class Browser {

    private static final String TO_PAGE = "window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromNative(";

    private Browser() {
    }

    /** Opens the page an intent asks for (fragment pages open in CommonActivity) and lets its requests answer. */
    static Activity open(Intent intent) {
        Activity page = show(intent);
        StandIn.settle();
        return page;
    }

    /** Opens the page an intent asks for, for a page that sends no request. */
    @SuppressWarnings("unchecked")
    static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return page;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent the activity started last, or null. */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static void tap(View view) {
        assertNotNull("no such view", view);
        view.performClick();
        StandIn.settle();
    }

    /** The first web view in the page. */
    static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static WebView webView(Activity page) {
        return webView(page.getWindow().getDecorView());
    }

    static String title(Activity page) {
        return ((TextView) page.findViewById(com.brivetec.yyfenqi.R.id.theme_title)).getText().toString();
    }

    /** The WebView reports that its page has finished loading. */
    static void finishLoading(WebView view) {
        ShadowWebView shadow = shadowOf(view);
        shadow.getWebViewClient().onPageFinished(view, shadow.getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
    }

    /** A link tapped in the page: true when the WebView loads it itself. */
    static boolean followLink(WebView view, String url) {
        boolean loadsItself = !shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        StandIn.settle();
        return loadsItself;
    }

    /** Calls the bridge's JavaScript interface as the page's script does. */
    static void fromPage(WebView view, String method, String... args) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("NativeBridge");
        assertNotNull("the page has the bridge", bridge);
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        assertNotNull(m.getAnnotation(JavascriptInterface.class));
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        StandIn.settle();
    }

    /** The last script the app ran in the page, or null. */
    static String lastScript(WebView view) {
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    /** The message the app handed to the page's bridge last. */
    static JSONObject lastMessageToPage(WebView view) throws Exception {
        String script = lastScript(view);
        assertNotNull(script);
        assertTrue(script, script.startsWith(TO_PAGE) && script.endsWith(");"));
        return new JSONObject(script.substring(TO_PAGE.length(), script.length() - 2));
    }
}
