/*
 * BannerAdLoader.createOadBanner sends its own construction failures to onAdFailed as an exception
 * string.
 */
package com.gartevan.sdk.banner;

/**
 * Host-side callbacks for the OadPlugin banner. OadListenerProxy maps the plugin's calls onto these.
 */
public interface OadAdCallback {
    void onAdReady();

    void onAdClose();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdClick();

    void onCreate(Object adObject);
}
