package com.brivetec.yyfenqi.util;

import android.text.TextUtils;

/**
 * Masks personal numbers and names for display.
 */
public class MaskUtil {

    /**
     * 13812345678 gives 138****5678; a shorter text is returned as it is.
     */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Keeps the last four characters and shows the rest as stars, in groups of four:
     * 6222020200112233 gives "**** **** **** 2233".
     */
    public static String maskGroupedNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        String digits = number.replace(" ", "");
        int keep = Math.min(4, digits.length());
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                masked.append(' ');
            }
            masked.append(i < digits.length() - keep ? '*' : digits.charAt(i));
        }
        return masked.toString();
    }

    /**
     * Keeps the first character and stars the rest: 张三丰 gives 张**.
     */
    public static String maskExceptFirst(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, 1));
        for (int i = 1; i < text.length(); i++) {
            masked.append('*');
        }
        return masked.toString();
    }
}
