/*
 * NativeAdDataImpl's proxy calls these, and onAdError carries the plugin's code and message.
 */
package com.gartevan.sdk.nativ;

import com.gartevan.sdk.util.AdError;

/**
 * Events of plugin-bound native data (NativeAdDataImpl).
 */
public interface NativeAdEventListener {
    void onAdExposed();

    void onAdClicked();

    void onAdStatusChanged();

    void onAdError(AdError error);
}
