/*
 * Writes debug and error messages to the Android log, all under one fixed tag.
 */
package com.dataeye.tracking.sdk.device.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "DataEye";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
