package com.brivetec.yyfenqi.util;

import android.text.TextUtils;

import com.brivetec.yyfenqi.activity.Html5Activity;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.ShareContent;
import com.brivetec.yyfenqi.service.ActionConstants;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.renbera.util.JsonUtils;
import com.renbera.ui.jsbridge.BridgeWebView;
import com.renbera.ui.jsbridge.CallBackFunction;
import com.renbera.ui.jsbridge.H5CallAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * What a web page asks of the app, for the pages hosting a BridgeWebView (Html5Activity,
 * HomeHtml5Fragment, GroupPurchaseFragment).
 * <ul>
 * <li>App links clicked in the page ({@code yyfq://...?actType=N&url=...}) go to PageRouter with
 * their act code, their (url-decoded) "url" parameter and all their parameters. Code 0 (no act
 * code) does nothing, and code 10 (the page title) is shown by the hosts themselves.</li>
 * <li>Bridge calls: "share" (data: the share content as JSON, handed to the host's share button),
 * "takePhoto" (data: the photo slot; Html5Activity only, which sends the photo back through
 * setPhotoBase64), "login" (opens the login page) and "jump" (data: {"actType": N, "url": "..."},
 * routed like an app link). Handled calls are answered with an empty text.</li>
 * </ul>
 */
public class H5ActionDispatcher {

    private static final int ACTION_NONE = 0;
    private static final int ACTION_TITLE = 10;

    /**
     * @param from the kind of host (1 a tab page, 2 Html5Activity); the routing is the same for both.
     */
    public static void dispatchNativeAction(Navigator host, String url, int action, Map<String, String> data, int from) {
        if (action == ACTION_NONE || action == ACTION_TITLE) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        String target = null;
        if (data != null) {
            params.putAll(data);
            target = decode(data.get("url"));
        }
        PageRouter.navigateWithParams(host, action, target, params);
    }

    public static void handleH5Action(Navigator host, H5CallAction action, CallBackFunction callBack) {
        if (action == null || action.getAction() == null) {
            return;
        }
        String data = action.getData();
        switch (action.getAction()) {
            case "share":
                if (host instanceof BridgeWebView.H5CallBack && !TextUtils.isEmpty(data)) {
                    ((BridgeWebView.H5CallBack) host).setSharContent(JsonUtils.fromJson(data, ShareContent.class));
                }
                break;
            case "takePhoto":
                if (host instanceof Html5Activity) {
                    ((Html5Activity) host).setPosition(TextUtils.isEmpty(data) ? 0 : Integer.parseInt(data.trim()));
                }
                break;
            case "login":
                UserApiTasks.openLoginPage(host, ActionConstants.CODE_END);
                break;
            case "jump":
                try {
                    JSONObject jump = new JSONObject(data);
                    PageRouter.navigateWithParams(host, jump.optInt("actType"), jump.optString("url", null), null);
                } catch (JSONException e) {
                    return;
                }
                break;
            default:
                return;
        }
        if (callBack != null) {
            callBack.onCallBack("");
        }
    }

    private static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
