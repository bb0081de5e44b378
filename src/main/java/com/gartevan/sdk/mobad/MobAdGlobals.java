/*
 * Process-wide statics: a main-thread Handler and the application Context that AdConfig reads;
 * HookHelper may swap appContext for a wrapper.
 */
package com.gartevan.sdk.mobad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobAdGlobals {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Context appContext;

    /**
     * The SDK's start: an app calls it once, before it creates any ad.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
