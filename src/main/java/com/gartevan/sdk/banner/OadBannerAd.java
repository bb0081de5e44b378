/*
 * Wraps a banner object that a plugin creates through BannerAdLoader.createOadBanner and drives it
 * by reflection. loadAd, getAdView and destroyAd each look up a no-argument method of the same
 * name on the object's class and invoke it. Plugin events come back through the OadAdCallback
 * registered in setAdListener. That callback forwards them to the banner listener and reports
 * load, show and click results to StatReporter with posId.
 */
package com.gartevan.sdk.banner;

import android.app.Activity;
import android.view.View;

import com.gartevan.sdk.common.LowPriorityListener;
import com.gartevan.sdk.stat.StatReporter;
import com.gartevan.sdk.mobad.MobAdGlobals;

import java.lang.reflect.Method;

class OadBannerAd implements BannerAdRef {
    private Object adObject;
    private BannerAdListener listener;
    private LowPriorityListener lowPriorityListener;
    private String posId;

    /**
     * All setup is posted to the main handler. In order, it registers the listener, creates the
     * plugin object, sends onCreate and starts the first load. Until that runs, getListener and
     * getAdView return null.
     */
    public OadBannerAd(final Activity activity, final String posId, final BannerAdListener listener) {
        this.posId = posId;
        MobAdGlobals.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setAdListener(listener);
                adObject = BannerAdLoader.createOadBanner(activity, posId);
                if(OadBannerAd.this.listener != null) {
                    OadBannerAd.this.listener.onCreate();
                }
                loadAd();
            }
        });
    }

    @Override
    public void setAdListener(BannerAdListener l) {
        this.listener = l;
        // The callback uses the parameter l captured here. lowPriorityListener is read from the
        // field when a failure arrives, so it may be set after this call.
        BannerAdLoader.setOadListener(new OadAdCallback() {
            @Override
            public void onAdReady() {
                if(l != null) {
                    l.onAdReady();
                }
                StatReporter.getInstance().reportEvent("OadPlugin", "1", "1", posId);
            }

            @Override
            public void onAdClose() {
                if(l != null) {
                    l.onAdClose();
                }
            }

            @Override
            public void onAdShow() {
                if(l != null) {
                    l.onAdShow();
                }
                StatReporter.getInstance().reportEvent("OadPlugin", "2", "1", posId);
            }

            @Override
            public void onAdFailed(String msg) {
                if(l != null) {
                    l.onAdFailed(msg);
                }
                if(lowPriorityListener != null) {
                    lowPriorityListener.onLoadFailed();
                }
                StatReporter.getInstance().reportEvent("OadPlugin", "1", "2", posId);
            }

            @Override
            public void onAdClick() {
                if(l != null) {
                    l.onAdClick();
                }
                StatReporter.getInstance().reportEvent("OadPlugin", "3", "0", posId);
            }

            // The plugin object is taken from the return value of createOadBanner, so the one
            // passed here is ignored.
            @Override
            public void onCreate(Object adObject) {
            }
        });
    }

    public void loadAd() {
        // There is nothing to do before the posted setup has created the plugin object. Reflective
        // failures are printed and swallowed, so they reach no listener.
        if(adObject == null) {
            return;
        }
        try {
            Method loadAdMethod = adObject.getClass().getMethod("loadAd");
            loadAdMethod.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getAdView() {
        if(adObject == null) {
            return null;
        }
        try {
            Method getAdView = adObject.getClass().getMethod("getAdView");
            Object adView = getAdView.invoke(adObject);
            // Any result that is not a View, including null, yields null.
            if(adView != null && adView instanceof View) {
                return (View) adView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void destroyAd() {
        if(adObject == null) {
            return;
        }
        try {
            Method destroyAd = adObject.getClass().getMethod("destroyAd");
            destroyAd.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty: refresh timing is not controlled from this class.
     */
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
