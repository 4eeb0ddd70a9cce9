package com.renbera.util;

/**
 * Array helpers.
 */
public class ArrayUtils {

    /**
     * True when the array holds the value. A null array holds nothing.
     */
    public static boolean contains(int value, int[] array) {
        if (array == null) {
            return false;
        }
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }
}
