package com.logging.core;

import android.util.Log;

/**
 * Stand-in for the small static debug logger the app calls, which no registry serves here:
 * writes the message to android.util.Log under one tag. When arguments are given the message
 * is used as a String.format pattern.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void log(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        return String.format(message, args);
    }
}
