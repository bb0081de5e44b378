/*
 * Looks up the slot's config, starts BannerAdLoader.loadNativeAd and turns its NativeAdCallback
 * calls into NativeBannerCallback calls. The anonymous callback keeps the ad object from onCreate
 * so that onAdReceive can wrap it. Failures from a missing config and from the plugin both go
 * through fail.
 */
package com.gartevan.sdk.nativ;

import android.app.Activity;
import android.view.View;

import com.gartevan.sdk.banner.BannerAdLoader;
import com.gartevan.sdk.banner.NativeAdCallback;
import com.gartevan.sdk.banner.NativeBannerCallback;
import com.gartevan.sdk.mobad.AdConfig;
import com.gartevan.sdk.nativ.templet.NativeTempletAdView;
import com.gartevan.sdk.util.AdError;

import org.json.JSONObject;

/**
 * Loads the GadPlugin ad that a slot's config names ("kind" and "posId") and hands it to the
 * banner in the form its kind calls for: "data" is shown and reported by the host, "bound" is bound
 * to the plugin's container, "templet" is the plugin's template view, any other is a plain view.
 */
public class NativeAdFactory {
    /**
     * The slot id becomes the string key, so 2001 looks up "2001"; lowPriority only decides
     * whether onLoadLowPriorityFail follows onAdFailed.
     */
    public static void creatNativeBanner(Activity activity, int slotId, final boolean lowPriority, final NativeBannerCallback callback) {
        JSONObject config = AdConfig.getInstance().getSlotConfig(String.valueOf(slotId));
        if(config == null) {
            // A slot without config fails at once, before any plugin is touched: slot 9999 gives
            // "no config for slot 9999".
            fail(callback, lowPriority, "no config for slot " + slotId);
            return;
        }
        // optString gives "" when kind is absent, which falls through to the plain-view branch.
        final String kind = config.optString("kind");
        BannerAdLoader.loadNativeAd(activity, config.optString("posId"), kind, new NativeAdCallback() {
            // Still null if onAdReceive comes without an earlier onCreate.
            private Object ad;

            @Override
            public void onCreate(Object ad) {
                this.ad = ad;
            }

            @Override
            public void onAdReceive() {
                if("data".equals(kind)) {
                    callback.onNativeAdLoaded(new NativeAdData(ad));
                } else if("bound".equals(kind)) {
                    callback.onNativeAdLoaded(new NativeAdDataImpl(ad));
                } else if("templet".equals(kind)) {
                    // Both view kinds cast the plugin ad to View: a templet ad is wrapped for
                    // render, and any other kind is passed on as it is.
                    callback.onTempletAdLoaded(new NativeTempletAdView((View) ad));
                } else {
                    callback.onViewAdLoaded((View) ad);
                }
            }

            @Override
            public void onNoAd(AdError error) {
                // Code and message are joined by a space: AdError(-1, "x") becomes "-1 x".
                fail(callback, lowPriority, error.getErrorCode() + " " + error.getErrorMsg());
            }

            @Override
            public void onAdClicked() {
                callback.onAdClick();
            }

            // Exposure, close, leave and overlay events are ignored; only clicks are forwarded.
            @Override
            public void onAdExposure() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpenOverlay() {
            }

            @Override
            public void onAdCloseOverlay() {
            }
        });
    }

    /**
     * onAdFailed always comes first, then the low-priority failure when asked for.
     */
    private static void fail(NativeBannerCallback callback, boolean lowPriority, String message) {
        callback.onAdFailed(message);
        if(lowPriority) {
            callback.onLoadLowPriorityFail();
        }
    }
}
