/*
 * Hosts a plugin banner in a FrameLayout that is created on the main handler and handed to
 * BannerAdLoader.createMadBanner along with the activity and posId. getAdView returns that
 * container, and destroyAd calls the plugin object's teardown by reflection. Events arrive through
 * a BannerAdListener registered with BannerAdLoader.setMadListener. It forwards them to the
 * caller's listener and reports load, show and click results to StatReporter under MadPlugin.
 */
package com.gartevan.sdk.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.gartevan.sdk.common.LowPriorityListener;
import com.gartevan.sdk.stat.StatReporter;
import com.gartevan.sdk.mobad.MobAdGlobals;

import java.lang.reflect.Method;

class PluginBannerAd implements BannerAdRef {
    private FrameLayout container;
    private BannerAdListener listener;
    private Object adObject;
    private LowPriorityListener lowPriorityListener;
    private String posId;

    public PluginBannerAd(final Activity activity, final String posId, final BannerAdListener listener) {
        this.posId = posId;
        // The listener is registered immediately, before the posted setup, so it is in place when
        // the plugin object is created.
        setAdListener(listener);
        MobAdGlobals.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                container = new FrameLayout(activity);
                // The container matches its parent's width and wraps its content's height.
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                container.setLayoutParams(p);
                // onCreate is sent before the plugin object exists. A caller reacting to it sees a
                // non-null container, but destroyAd still has nothing to call.
                if(PluginBannerAd.this.listener != null) {
                    PluginBannerAd.this.listener.onCreate();
                }
                adObject = BannerAdLoader.createMadBanner(activity, posId, container);
            }
        });
    }

    @Override
    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
        // The forwarding callback captures the parameter listener. lowPriorityListener is read
        // from the field on each failure.
        BannerAdLoader.setMadListener(new BannerAdListener() {
            @Override
            public void onAdReady() {
                if(listener != null) {
                    listener.onAdReady();
                }
                StatReporter.getInstance().reportEvent("MadPlugin", "1", "1", posId);
            }

            @Override
            public void onAdClose() {
                if(listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdShow() {
                if(listener != null) {
                    listener.onAdShow();
                }
                StatReporter.getInstance().reportEvent("MadPlugin", "2", "1", posId);
            }

            @Override
            public void onAdFailed(String message) {
                if(listener != null) {
                    listener.onAdFailed(message);
                }
                if(lowPriorityListener != null) {
                    lowPriorityListener.onLoadFailed();
                }
                StatReporter.getInstance().reportEvent("MadPlugin", "1", "2", posId);
            }

            @Override
            public void onAdClick() {
                if(listener != null) {
                    listener.onAdClick();
                }
                StatReporter.getInstance().reportEvent("MadPlugin", "3", "0", posId);
            }

            // onCreate and onLoadLowPriorityFail from the plugin are ignored. This class sends its
            // own onCreate from the constructor's posted setup.
            @Override
            public void onCreate() {

            }

            @Override
            public void onLoadLowPriorityFail() {
            }
        });
    }

    @Override
    public View getAdView() {
        // Null until the posted setup has run.
        if(container == null) {
            return null;
        }
        return container;
    }

    @Override
    public void destroyAd() {
        // Does nothing if createMadBanner has not run yet or returned null. Exceptions from the
        // reflective call are printed and dropped.
        if(adObject == null) {
            return;
        }
        try {
            // The plugin's method is spelled "onDestory"
            Method destroyMethod = adObject.getClass().getMethod("onDestory");
            destroyMethod.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
