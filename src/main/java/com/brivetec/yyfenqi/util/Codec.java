package com.brivetec.yyfenqi.util;

import android.util.Base64;

/**
 * Turns binary data (such as RsaUtil's output) into Base64 text bytes that can travel in a
 * request; the caller builds a String from them. "decode" is the name its caller uses.
 */
public class Codec {

    private static final Codec INSTANCE = new Codec();

    public static Codec getInstance() {
        return INSTANCE;
    }

    public byte[] decode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
