/*
 * Writes error, debug and info messages to the Android log, either under the fixed app tag or
 * under a tag the caller passes; every message goes through String.valueOf first.
 */
package com.cyreto.studentupzm.utils;

import android.util.Log;

/**
 * Logging under the app's tag.
 */
public class LogUtil {

    private static final String TAG = "studentupzm";

    public static void e(String msg) {
        // A null message is logged as the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
