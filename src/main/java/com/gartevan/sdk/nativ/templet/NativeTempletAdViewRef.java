/*
 * NativeTempletAdView implements it over the plugin's view, which getAdView returns.
 */
package com.gartevan.sdk.nativ.templet;

import android.view.View;

/**
 * A template ad: a view that the plugin draws itself once render is called.
 */
public interface NativeTempletAdViewRef {
    View getAdView();

    void render();
}
