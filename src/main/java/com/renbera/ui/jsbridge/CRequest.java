package com.renbera.ui.jsbridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query parameters of a url: {@code "yyfq://login?actType=2&url=abc"} gives
 * {@code {actType=2, url=abc}}. Values are returned as written, without url-decoding; a name
 * without '=' is skipped.
 */
public class CRequest {

    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<String, String>();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}
