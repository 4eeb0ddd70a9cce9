package com.brivetec.yyfenqi.util;

/**
 * Pay password checks.
 */
public class PinUtil {

    /**
     * A PIN is weak when all its digits are the same (111111) or each digit is one more, or each
     * one less, than the one before (123456, 654321).
     */
    public static boolean isWeakPin(String pin) {
        if (pin == null || pin.length() < 2) {
            return false;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < pin.length(); i++) {
            int step = pin.charAt(i) - pin.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }
}
