package com.brivetec.yyfenqi.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra request headers for the next request that HttpManager builds; it clears them after use.
 */
public class RequestParamsHolder {

    private static final Map<String, String> params = new HashMap<>();

    public static Map<String, String> getParams() {
        return params;
    }

    public static void clear() {
        params.clear();
    }
}
