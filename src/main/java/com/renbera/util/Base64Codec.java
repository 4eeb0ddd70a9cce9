package com.renbera.util;

import android.util.Base64;

/**
 * Base64 over android.util.Base64; flags are the android.util.Base64 flags (0 = DEFAULT).
 */
public class Base64Codec {

    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    public static byte[] decode(String input, int flags) {
        return Base64.decode(input, flags);
    }
}
