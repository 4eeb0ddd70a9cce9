package com.renbera.util;

/**
 * Encodes passwords that are being set, in the same form that login and payment send them
 * (CodecUtil.encode), so that later checks match.
 */
public class EncryptUtil {

    public static String encodeLoginPassword(String password) {
        return CodecUtil.encode(password);
    }

    public static String encodePayPassword(String password) {
        return CodecUtil.encode(password);
    }
}
