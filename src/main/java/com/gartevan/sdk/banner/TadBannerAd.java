/*
 * Loads a banner through BannerAdLoader by posId and learns its plugin object only when the plugin
 * reports onCreate. The constructor posts setup to the main handler, which sets the pos id and the
 * callback before starting the load. The callback stores the object for getAdView, which calls its
 * getBannerView method by reflection. It also forwards events to the listener and reports them to
 * StatReporter under TadPlugin. destroyAd goes through BannerAdLoader, not through the stored
 * object.
 */
package com.gartevan.sdk.banner;

import android.app.Activity;
import android.view.View;

import com.gartevan.sdk.common.LowPriorityListener;
import com.gartevan.sdk.stat.StatReporter;
import com.gartevan.sdk.mobad.MobAdGlobals;

import java.lang.reflect.Method;

class TadBannerAd implements BannerAdRef {
    private BannerAdListener listener;
    /**
     * Passed to setRefresh when the plugin object arrives. setRefresh has an empty body in this
     * class.
     */
    private int refreshInterval = 30;
    private Object adObject;
    private LowPriorityListener lowPriorityListener;
    private String posId;

    public TadBannerAd(final Activity activity, final String posId, final BannerAdListener listener) {
        this.posId = posId;
        MobAdGlobals.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The pos id and callback are set before loadTadBanner, so events from the load
                // can reach this instance.
                BannerAdLoader.setTadPosId(posId);
                setAdListener(listener);
                BannerAdLoader.loadTadBanner(activity, posId);
            }
        });
    }

    @Override
    public void setAdListener(BannerAdListener l) {
        this.listener = l;
        BannerAdLoader.setTadListener(new TadAdCallback() {
            @Override
            public void onCreate(Object adObject) {
                TadBannerAd.this.adObject = adObject;
                setRefresh(refreshInterval);
                // Most handlers read the listener field at call time, while onClose uses the
                // parameter l captured when the callback was built.
                if(listener != null) {
                    listener.onCreate();
                }
            }

            @Override
            public void onReady() {
                if(listener != null) {
                    listener.onAdReady();
                }
                StatReporter.getInstance().reportEvent("TadPlugin", "1", "1", posId);
            }

            @Override
            public void onFailed(String msg) {
                if(listener != null) {
                    // A failure message gets the plugin name appended, so "timeout" reaches the
                    // listener as "timeout plugin:TadPlugin".
                    listener.onAdFailed(msg + " plugin:TadPlugin");
                }
                if(lowPriorityListener != null) {
                    lowPriorityListener.onLoadFailed();
                }
                StatReporter.getInstance().reportEvent("TadPlugin", "1", "2", posId);
            }

            @Override
            public void onShow() {
                if(listener != null) {
                    listener.onAdShow();
                }
                StatReporter.getInstance().reportEvent("TadPlugin", "2", "1", posId);
            }

            @Override
            public void onClick() {
                if(listener != null) {
                    listener.onAdClick();
                }
                StatReporter.getInstance().reportEvent("TadPlugin", "3", "0", posId);
            }

            @Override
            public void onClose() {
                if(l != null) {
                    l.onAdClose();
                }
            }
        });
    }

    @Override
    public View getAdView() {
        // Null until the plugin's onCreate has delivered its object. A result that is not a View
        // also yields null.
        if(adObject == null) {
            return null;
        }
        try {
            Method getBannerView = adObject.getClass().getMethod("getBannerView");
            Object bannerView = getBannerView.invoke(adObject);
            if(bannerView != null && bannerView instanceof View) {
                return (View) bannerView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void destroyAd() {
        BannerAdLoader.destroyTadBanner();
    }

    @Override
    public void setRefresh(int seconds) {
    }

    @Override
    public void setLoadLowPriorityListener(LowPriorityListener l) {
        this.lowPriorityListener = l;
    }

    @Override
    public BannerAdListener getListener() {
        return listener;
    }
}
