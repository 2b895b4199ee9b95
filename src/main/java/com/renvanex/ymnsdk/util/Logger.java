/*
 * Writes debug and error lines to the Android log under one tag, but only while the imported
 * BuildConfig.DEBUG is true.
 */
package com.renvanex.ymnsdk.util;

import android.util.Log;

import com.zensatra.BuildConfig;

public final class Logger {

    private static final String TAG = "ymnsdk";

    public static void d(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, msg);
        }
    }
}
