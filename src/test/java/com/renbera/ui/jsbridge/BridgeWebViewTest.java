/*
 * Tests the JS bridge without running any JavaScript. Calls from the page side are made by
 * invoking the bridge's NativeBridge interface methods through reflection. What the bridge sends
 * to the page is read back from the last script the shadow WebView evaluated. pageLoaded must run
 * before a test expects anything on the page, because the bridge script arrives on load and
 * earlier calls wait for it. The main looper is idled after each step so work posted to the main
 * thread has run before the assertions.
 */
package com.renbera.ui.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.brivetec.yyfenqi.bean.ShareContent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The JS bridge, driven from the page's side through the JavaScript interface the bridge
 * registers (Robolectric's WebView runs no JavaScript): a page call reaches the host's callApp
 * and the host's answer goes back to the page with the call's callback id; a Java callHandler
 * reaches the page and the page's answer reaches the Java callback.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {

    /**
     * Every message to the page is wrapped in this call; lastMessageToPage cuts off this prefix
     * and the closing ");" to recover the JSON, so it must match the bridge's text exactly.
     */
    private static final String PREFIX = "window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromNative(";

    /** A page host, as Html5Activity registers itself. */
    static class Host implements BridgeWebView.H5CallBack {
        /**
         * Kept in step with answers: entry i of both lists comes from the same page call.
         */
        final List<H5CallAction> actions = new ArrayList<>();
        final List<CallBackFunction> answers = new ArrayList<>();

        /**
         * Only records the call, so each test decides when to answer and can check that nothing
         * reaches the page before it does.
         */
        @Override
        public void callApp(H5CallAction action, CallBackFunction callBackFunction) {
            actions.add(action);
            answers.add(callBackFunction);
        }

        @Override
        public void setSharContent(ShareContent shareContent) {
        }
    }

    private BridgeWebView webView;
    private ShadowWebView shadow;
    private final Host host = new Host();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new BridgeWebView(activity, null);
        activity.setContentView(webView);
        webView.setDefaultHandler(new DefaultHandler());
        webView.registerH5CallBack(host);
        shadow = shadowOf(webView);
    }

    private void pageLoaded() {
        // Arms the shadow so the next loadUrl runs the WebViewClient's page-load callbacks;
        // without it the load fires no client callbacks.
        shadow.performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("http://127.0.0.1/page.html");
        // Runs the callbacks and anything the bridge posted, such as calls made before the load.
        ShadowLooper.idleMainLooper();
    }

    /** Calls a method of the JavaScript interface as the page's script does, then lets the main thread run. */
    private void fromPage(String method, String... args) throws Exception {
        // Looked up under the name the bridge registers it with; null means no such interface.
        Object bridge = shadow.getJavascriptInterface("NativeBridge");
        assertNotNull("the bridge registers its JavaScript interface", bridge);
        // Interface methods here take only strings, so the signature follows from the argument
        // count: send takes three, respond two.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // A real WebView exposes only methods annotated @JavascriptInterface to page script, so
        // reflection finding the method is not enough.
        assertNotNull(method + " is visible to the page", m.getAnnotation(JavascriptInterface.class));
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        ShadowLooper.idleMainLooper();
    }

    /** The message last handed to the page's _handleMessageFromNative. */
    private JSONObject lastMessageToPage() throws Exception {
        String script = shadow.getLastEvaluatedJavascript();
        assertNotNull(script);
        assertTrue(script, script.startsWith(PREFIX) && script.endsWith(");"));
        // Example: for PREFIX followed by {"responseId":"js_1"} and ");", the substring from
        // PREFIX.length() to length - 2 is exactly the JSON object.
        return new JSONObject(script.substring(PREFIX.length(), script.length() - 2));
    }

    @Test
    public void aPageCallReachesTheHostAndItsAnswerGoesBackWithTheCallbackId() throws Exception {
        pageLoaded();
        assertTrue("the page gets the bridge script",
                shadow.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));

        fromPage("send", "share", "{\"title\":\"t\"}", "js_1");
        assertEquals(1, host.actions.size());
        assertEquals("share", host.actions.get(0).getAction());
        assertEquals("{\"title\":\"t\"}", host.actions.get(0).getData());

        // Answering through the stored callback sends the reply tagged with the page's id as
        // responseId, so the page can match it to its pending call.
        host.answers.get(0).onCallBack("{\"ok\":true}");
        JSONObject answer = lastMessageToPage();
        assertEquals("js_1", answer.getString("responseId"));
        assertEquals("{\"ok\":true}", answer.getString("responseData"));
    }

    @Test
    public void aPageCallWithoutCallbackGetsNoAnswer() throws Exception {
        pageLoaded();
        String before = shadow.getLastEvaluatedJavascript();
        // An empty callback id marks a call that wants no answer.
        fromPage("send", "login", "", "");
        assertEquals("login", host.actions.get(0).getAction());
        host.answers.get(0).onCallBack("");
        assertEquals(before, shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void aJavaCallReachesThePageHandlerAndThePagesAnswerReachesTheCallback() throws Exception {
        pageLoaded();
        final List<String> received = new ArrayList<>();
        // Given a callback, callHandler tags the message with a fresh callbackId for the page to
        // echo back.
        webView.callHandler("setPhotoBase64", "{\"position\":1}", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                received.add(data);
            }
        });
        JSONObject call = lastMessageToPage();
        assertEquals("setPhotoBase64", call.getString("handlerName"));
        assertEquals("{\"position\":1}", call.getString("data"));
        String callbackId = call.getString("callbackId");

        fromPage("respond", "some_other_id", "x");
        assertTrue(received.isEmpty());
        fromPage("respond", callbackId, "done");
        assertEquals("[done]", received.toString());
        // The same id again finds nothing: a callback is used once.
        fromPage("respond", callbackId, "again");
        assertEquals("an answer is taken once", "[done]", received.toString());
    }

    @Test
    public void callsBeforeThePageHasLoadedWaitForIt() throws Exception {
        webView.callHandler("refresh", "1", null);
        // Nothing evaluated yet: before the page has loaded the call waits.
        assertNull(shadow.getLastEvaluatedJavascript());

        pageLoaded();
        JSONObject call = lastMessageToPage();
        assertEquals("refresh", call.getString("handlerName"));
        assertFalse("no answer wanted, no callback id", call.has("callbackId"));
    }
}
