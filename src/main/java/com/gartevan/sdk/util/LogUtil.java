/*
 * Thin wrappers over android.util.Log that put every SDK message under one tag.
 */
package com.gartevan.sdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "GartevanSdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
