/*
 * BannerAdLoader.loadNativeAd reports to these methods, and it calls onNoAd itself, with code -1,
 * when the plugin ad can't be built or loaded.
 */
package com.gartevan.sdk.banner;

import com.gartevan.sdk.util.AdError;

/**
 * Host-side callbacks for a GadPlugin ad. NativeAdListenerProxy maps the plugin's calls onto these.
 */
public interface NativeAdCallback {
    void onNoAd(AdError error);

    void onAdReceive();

    void onAdExposure();

    void onAdClosed();

    void onAdClicked();

    void onCreate(Object ad);

    void onAdLeftApplication();

    void onAdOpenOverlay();

    void onAdCloseOverlay();
}
