/*
 * Callbacks an app implements to learn of a banner's readiness, display, clicks, closing, failures
 * and creation.
 */
package com.gartevan.sdk.banner;

/**
 * The app's callbacks for a banner. MadPlugin gets it as it is.
 */
public interface BannerAdListener {
    void onAdReady();

    void onAdClose();

    void onAdShow();

    void onAdFailed(String message);

    void onAdClick();

    void onCreate();

    void onLoadLowPriorityFail();
}
