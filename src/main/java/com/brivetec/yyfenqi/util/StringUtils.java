package com.brivetec.yyfenqi.util;

/**
 * String helpers for the beans.
 */
public class StringUtils {

    /**
     * Returns the text, or "" when it is null.
     */
    public static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
