package com.renbera.ui.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.renbera.ui.view.ProgressWebView;
import com.brivetec.yyfenqi.bean.ShareContent;
import com.brivetec.yyfenqi.service.DataCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A web view that lets the page's JavaScript and the app call each other. When a page has loaded,
 * it gets {@code window.WebViewJavascriptBridge} with
 * {@code callHandler(name, data, callback)} (a call to the app), {@code send(data, callback)}
 * (the same without a name) and {@code registerHandler(name, function(data, respond))} (a handler
 * the app can call). Calls from the page go through the {@link DefaultHandler} to the registered
 * {@link H5CallBack} as an {@link H5CallAction}; what the app passes to the
 * {@link CallBackFunction} reaches the page's callback. {@link #callHandler} calls a page handler
 * and hands its answer to the given function. Calls and answers are matched by callback ids;
 * data travels as text (JSON where the two sides use it).
 */
@SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
public class BridgeWebView extends ProgressWebView {

    /** The page's host: carries out the page's calls to the app. */
    public interface H5CallBack {

        /** Carries out a call from the page; the answer given to callBackFunction goes back. */
        void callApp(H5CallAction action, CallBackFunction callBackFunction);

        /** Takes the content the page wants shared. */
        void setSharContent(ShareContent shareContent);
    }

    /** Told of scrolling: the new scroll position, then the previous one. */
    public interface OnScrollChangedCallback {
        void onScroll(int x, int y, int oldX, int oldY);
    }

    private static final String INTERFACE_NAME = "NativeBridge";

    /** Installed into every page once it has loaded; talks to the app through NativeBridge. */
    private static final String BRIDGE_JS = "(function() {"
            + "if (window.WebViewJavascriptBridge) { return; }"
            + "var handlers = {}, callbacks = {}, uid = 0;"
            + "function toText(d) { return d === undefined || d === null ? ''"
            + " : (typeof d === 'string' ? d : JSON.stringify(d)); }"
            + "window.WebViewJavascriptBridge = {"
            + "registerHandler: function(name, handler) { handlers[name] = handler; },"
            + "callHandler: function(name, data, callback) {"
            + " var id = '';"
            + " if (callback) { id = 'js_' + (++uid); callbacks[id] = callback; }"
            + " " + INTERFACE_NAME + ".send(name || '', toText(data), id); },"
            + "send: function(data, callback) { this.callHandler('', data, callback); },"
            + "_handleMessageFromNative: function(message) {"
            + " if (message.responseId) {"
            + "  var callback = callbacks[message.responseId];"
            + "  delete callbacks[message.responseId];"
            + "  if (callback) { callback(message.responseData); }"
            + "  return; }"
            + " var handler = handlers[message.handlerName];"
            + " if (handler) { handler(message.data, function(answer) {"
            + "  if (message.callbackId) { " + INTERFACE_NAME + ".respond(message.callbackId, toText(answer)); }"
            + " }); } }"
            + "};"
            + "var event = document.createEvent('Events');"
            + "event.initEvent('WebViewJavascriptBridgeReady');"
            + "event.bridge = window.WebViewJavascriptBridge;"
            + "document.dispatchEvent(event);"
            + "})();";

    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    /** Messages for the page sent before its bridge was installed. */
    private final List<String> pendingMessages = new ArrayList<String>();
    private boolean bridgeReady = false;
    private long uniqueId = 0;

    private DefaultHandler defaultHandler;
    private H5CallBack h5CallBack;
    private DataCallback<String> titleCallBack;
    private DataCallback<String> pageFinishedCallBack;
    private OnScrollChangedCallback scrollChangedCallback;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new PageInterface(), INTERFACE_NAME);
    }

    public void setDefaultHandler(DefaultHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerH5CallBack(H5CallBack callBack) {
        this.h5CallBack = callBack;
    }

    /** Receives each title the page reports. */
    public void setActionTitleCallBack(DataCallback<String> callBack) {
        this.titleCallBack = callBack;
    }

    /** Receives the url of each page that has finished loading. */
    public void setPageFinishedActionCallBack(DataCallback<String> callBack) {
        this.pageFinishedCallBack = callBack;
    }

    public void setOnCustomScroolChangeListener(OnScrollChangedCallback callback) {
        this.scrollChangedCallback = callback;
    }

    /**
     * Calls the page's handler registered under handlerName with data; its answer is given to
     * callBack (which may be null when no answer is wanted).
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_" + (++uniqueId);
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sendToPage(message.toString());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedCallback != null) {
            scrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onTitleReceived(String title) {
        if (titleCallBack != null) {
            titleCallBack.onSuccess(title);
        }
    }

    @Override
    protected void onPageLoadStarted(String url) {
        bridgeReady = false;
    }

    @Override
    protected void onPageLoaded(String url) {
        runScript(BRIDGE_JS);
        bridgeReady = true;
        for (String message : pendingMessages) {
            deliver(message);
        }
        pendingMessages.clear();
        if (pageFinishedCallBack != null) {
            pageFinishedCallBack.onSuccess(url);
        }
    }

    /** May be called from any thread; the page is reached on the main thread. */
    private void sendToPage(final String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    sendToPage(message);
                }
            });
            return;
        }
        if (bridgeReady) {
            deliver(message);
        } else {
            pendingMessages.add(message);
        }
    }

    private void deliver(String message) {
        runScript("window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromNative("
                + message + ");");
    }

    private void runScript(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    /** A call from the page: handed to the default handler with a function that answers it. */
    private void onPageCall(String handlerName, String data, final String callbackId) {
        CallBackFunction answer = new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                JSONObject message = new JSONObject();
                try {
                    message.put("responseId", callbackId);
                    message.put("responseData", responseData);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                sendToPage(message.toString());
            }
        };
        if (defaultHandler != null) {
            defaultHandler.handle(h5CallBack, new H5CallAction(handlerName, data), answer);
        }
    }

    /** Reached from the page's JavaScript on a background thread; work moves to the main thread. */
    private class PageInterface {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    onPageCall(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = responseCallbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
