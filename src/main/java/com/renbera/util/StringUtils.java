package com.renbera.util;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * A fixed-length hex digest (MD5) of the text.
     */
    public static String hash(String text) {
        return Md5Util.md5(text);
    }
}
