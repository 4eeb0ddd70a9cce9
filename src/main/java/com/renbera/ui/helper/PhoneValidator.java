package com.renbera.ui.helper;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks mainland mobile numbers: 11 digits starting with 1 and a second digit from 3 to 9.
 */
public class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String number) {
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number).matches();
    }
}
