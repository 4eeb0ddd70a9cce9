package com.renbera.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland China resident ID number (18 characters).
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final int[] PROVINCE_CODES = {
            11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37, 41, 42, 43, 44, 45, 46,
            50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    /**
     * Returns "" when the number is valid, otherwise a message saying what is wrong. The number
     * is 17 digits plus a check character (a digit, or X in either case); digits 7-14 are a
     * real birth date (yyyyMMdd) no earlier than 1900 and not in the future; the first two
     * digits are a province code; the last character matches the ISO 7064 MOD 11-2 checksum.
     *
     * @throws ParseException when digits 7-14 are not a calendar date (e.g. 19490230)
     */
    public static String validateIdCard(String idCard) throws ParseException {
        if (idCard == null || idCard.length() != 18) {
            return "身份证号码长度应为18位";
        }
        String body = idCard.substring(0, 17);
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c < '0' || c > '9') {
                return "身份证号码前17位应为数字";
            }
        }
        char last = Character.toUpperCase(idCard.charAt(17));
        if (!(last >= '0' && last <= '9') && last != 'X') {
            return "身份证号码最后一位应为数字或X";
        }

        String birth = body.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        Date birthday = format.parse(birth);
        if (Integer.parseInt(birth.substring(0, 4)) < 1900
                || birthday.after(new Date())) {
            return "身份证号码出生日期无效";
        }

        if (!ArrayUtils.contains(Integer.parseInt(body.substring(0, 2)), PROVINCE_CODES)) {
            return "身份证号码地区编码错误";
        }

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CODES[sum % 11] != last) {
            return "身份证号码校验位错误";
        }
        return "";
    }
}
