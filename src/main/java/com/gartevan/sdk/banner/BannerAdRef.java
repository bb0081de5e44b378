/*
 * The common contract of the banner types: an app holds, shows, refreshes (in seconds) and
 * destroys any banner through one reference.
 */
package com.gartevan.sdk.banner;

import android.view.View;

import com.gartevan.sdk.common.LowPriorityListener;

/**
 * What every banner offers the app, whichever plugin fills it.
 */
public interface BannerAdRef {
    void setAdListener(BannerAdListener listener);

    View getAdView();

    void destroyAd();

    void setRefresh(int seconds);

    void setLoadLowPriorityListener(LowPriorityListener l);

    BannerAdListener getListener();
}
