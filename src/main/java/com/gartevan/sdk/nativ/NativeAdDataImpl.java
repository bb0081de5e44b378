/*
 * Extends NativeAdData for data that the plugin tracks itself. setNativeAdEventListener builds a
 * dynamic proxy of the plugin's listener interface and hands it to the data object, and
 * bindAdToView passes the host's views into the plugin's container type. Both resolve plugin types
 * through the data object's own class loader. Events reach whichever listener is set when they
 * arrive, so setAdEventListener may run before or after registration.
 */
package com.gartevan.sdk.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.ReflectUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Native data that the plugin binds to its own container. Exposure, clicks and errors come back
 * through the plugin's event listener.
 */
public class NativeAdDataImpl extends NativeAdData {
    /**
     * Null until setAdEventListener is called; events that arrive while it is null are dropped.
     */
    private NativeAdEventListener adEventListener;

    public NativeAdDataImpl(Object pluginData) {
        super(pluginData);
    }

    public void setAdEventListener(NativeAdEventListener listener) {
        this.adEventListener = listener;
    }

    /**
     * Registers a proxy of the plugin's event listener. It forwards each event to the listener that
     * setAdEventListener holds when the event comes.
     */
    @Override
    public void setNativeAdEventListener() {
        // The data's own loader makes the interface resolve to the same Class that the plugin's
        // setter expects, so the call below matches it.
        ClassLoader pluginLoader = pluginData.getClass().getClassLoader();
        try {
            Class<?> listenerClass = pluginLoader.loadClass("com.qq.e.ads.nativ.NativeADEventListener");
            Object proxy = Proxy.newProxyInstance(pluginLoader, new Class[]{listenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String methodName = method.getName();
                    // Object methods called on the proxy are answered by identity, so the plugin
                    // can hash and compare it even while no listener is set.
                    if("hashCode".equals(methodName)) {
                        return System.identityHashCode(proxy);
                    } else if("equals".equals(methodName)) {
                        return proxy == args[0];
                    }
                    if(adEventListener == null) {
                        return null;
                    }
                    if("onADExposed".equals(methodName)) {
                        adEventListener.onAdExposed();
                    } else if("onADClicked".equals(methodName)) {
                        adEventListener.onAdClicked();
                    } else if("onADStatusChanged".equals(methodName)) {
                        adEventListener.onAdStatusChanged();
                    } else if("onADError".equals(methodName)) {
                        // The plugin's error is read by reflection: asInt turns a non-Number code
                        // into 0, and asString keeps a null message null.
                        Object error = args[0];
                        Object errorCode = error.getClass().getMethod("getErrorCode").invoke(error);
                        Object errorMsg = error.getClass().getMethod("getErrorMsg").invoke(error);
                        adEventListener.onAdError(new AdError(ReflectUtil.asInt(errorCode), ReflectUtil.asString(errorMsg)));
                    }
                    // Every handled event returns null, which suits void listener methods.
                    return null;
                }
            });
            // call prints and swallows reflection failures, so a plugin without this setter leaves
            // events unwired and throws nothing.
            call("setNativeAdEventListener", new Class[]{listenerClass}, proxy);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindAdToView(Context context, Object container, FrameLayout.LayoutParams params, List<View> clickableViews) {
        try {
            // The container type is resolved in the plugin's loader so that getMethod matches the
            // plugin's parameter, and container must be an instance of it.
            Class<?> containerClass = pluginData.getClass().getClassLoader().loadClass("com.qq.e.ads.nativ.widget.NativeAdContainer");
            call("bindAdToView", new Class[]{Context.class, containerClass, FrameLayout.LayoutParams.class, List.class},
                    context, container, params, clickableViews);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
