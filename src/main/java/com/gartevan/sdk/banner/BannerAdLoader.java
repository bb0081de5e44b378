/*
 * Each create or load method follows one path. It resolves the plugin's class loader with
 * pluginLoader, loads the plugin's listener type, wraps the host callback in a proxy of it, and
 * then builds the plugin object by reflection with that proxy. The matching setter must run first,
 * because the stored listener is read at call time and also receives any exception as a failure
 * message. Only the Tad banner object is kept, so that destroyTadBanner can reach it.
 */
package com.gartevan.sdk.banner;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;
import com.qihoo360.replugin.RePlugin;

/**
 * The one place that reaches the ad plugins: each is fetched by name through RePlugin, its classes
 * are used by reflection, and its listener is bridged by this package's proxies. The listeners are
 * global, so the most recent registration gets the events. A plugin that can't be had is reported
 * to the listener as a failure.
 */
public class BannerAdLoader {
    private static OadAdCallback oadListener;
    private static BannerAdListener madListener;
    private static TadAdCallback tadListener;
    /**
     * Used only in the log line of destroyTadBanner.
     */
    private static String tadPosId;
    /**
     * The last Tad banner built: a second load replaces it, and destroyTadBanner clears it.
     */
    private static Object tadBanner;

    static void setOadListener(OadAdCallback listener) {
        oadListener = listener;
    }

    /**
     * Returns the plugin's banner, or null on any failure; the proxy wraps whichever oadListener
     * is set at this moment.
     */
    static Object createOadBanner(Activity activity, String posId) {
        try {
            ClassLoader loader = pluginLoader("OadPlugin");
            Class<?> listenerClass = loader.loadClass("stub.oad.OadListener");
            // The host can't name the plugin's listener interface, since it lives in the plugin's
            // loader, so a dynamic proxy of it forwards to the host callback.
            Object proxy = OadListenerProxy.createProxy(loader, listenerClass, oadListener);
            // getConstructor matches exact parameter types (Context, String, plugin listener), and
            // the activity is passed as the Context.
            return loader.loadClass("stub.oad.OadBanner").getConstructor(Context.class, String.class, listenerClass)
                    .newInstance(activity, posId, proxy);
        } catch (Exception e) {
            // Every failure, from a missing plugin to a constructor that throws, reaches the
            // listener as the exception's string.
            oadListener.onAdFailed(String.valueOf(e));
            return null;
        }
    }

    static void setMadListener(BannerAdListener listener) {
        madListener = listener;
    }

    /**
     * MadPlugin fills container itself and calls the BannerAdListener as it is.
     */
    static Object createMadBanner(Activity activity, String posId, FrameLayout container) {
        try {
            // getConstructor matches only if the plugin's parameter resolves to this same
            // BannerAdListener class, so no proxy is built and madListener is passed directly.
            return pluginLoader("MadPlugin").loadClass("stub.mad.MadBanner")
                    .getConstructor(Context.class, String.class, FrameLayout.class, BannerAdListener.class)
                    .newInstance(activity, posId, container, madListener);
        } catch (Exception e) {
            madListener.onAdFailed(String.valueOf(e));
            return null;
        }
    }

    static void setTadPosId(String posId) {
        tadPosId = posId;
    }

    static void setTadListener(TadAdCallback listener) {
        tadListener = listener;
    }

    /**
     * TadPlugin hands its banner object to the listener's onCreate; the loader keeps it too, for
     * destroyTadBanner.
     */
    static void loadTadBanner(Context context, String posId) {
        try {
            ClassLoader loader = pluginLoader("TadPlugin");
            Class<?> listenerClass = loader.loadClass("stub.tad.TadListener");
            Object proxy = TadCallbackProxy.createProxy(loader, listenerClass, tadListener);
            // Stored before loadAD runs, so destroyTadBanner can still reach the object if loadAD
            // throws.
            tadBanner = loader.loadClass("stub.tad.TadBanner").getConstructor(Context.class, String.class, listenerClass)
                    .newInstance(context, posId, proxy);
            // loadAD is looked up by name on the runtime class and takes no arguments.
            tadBanner.getClass().getMethod("loadAD").invoke(tadBanner);
        } catch (Exception e) {
            // If construction succeeded before the failure, tadBanner still holds that object.
            tadListener.onFailed(String.valueOf(e));
        }
    }

    static void destroyTadBanner() {
        // Nothing is loaded, or it is already destroyed, so the call does nothing.
        if(tadBanner == null) {
            return;
        }
        LogUtil.d("destroy Tad banner " + tadPosId);
        try {
            tadBanner.getClass().getMethod("destroy").invoke(tadBanner);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when destroy threw, so a second call returns early.
        tadBanner = null;
    }

    /**
     * Loads GadPlugin's ad of the given kind. The plugin hands the ad to callback.onCreate before
     * onAdReceive.
     */
    public static void loadNativeAd(Context context, String posId, String kind, NativeAdCallback callback) {
        try {
            ClassLoader loader = pluginLoader("GadPlugin");
            // The listener type and the ad class are both resolved in GadPlugin's loader; kind
            // goes to the constructor as its third argument.
            Class<?> listenerClass = loader.loadClass("com.qq.e.ads.nativ.NativeADListener");
            Object proxy = NativeAdListenerProxy.createProxy(loader, listenerClass, callback);
            Object ad = loader.loadClass("com.qq.e.ads.nativ.NativeAD")
                    .getConstructor(Context.class, String.class, String.class, listenerClass)
                    .newInstance(context, posId, kind, proxy);
            ad.getClass().getMethod("loadAD").invoke(ad);
        } catch (Exception e) {
            // Loader failures take code -1, which separates them from codes the plugin reports.
            callback.onNoAd(new AdError(-1, String.valueOf(e)));
        }
    }

    /**
     * Turns RePlugin's null into ClassNotFoundException, so a missing plugin lands in callers'
     * catch blocks like any other reflection failure; HookHelper relies on it too.
     */
    public static ClassLoader pluginLoader(String name) throws ClassNotFoundException {
        ClassLoader loader = RePlugin.fetchClassLoader(name);
        if(loader == null) {
            throw new ClassNotFoundException("plugin not found: " + name);
        }
        return loader;
    }
}
