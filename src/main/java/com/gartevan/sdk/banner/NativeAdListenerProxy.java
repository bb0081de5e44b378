/*
 * Bridges a plugin's native ad listener interface to a NativeAdCallback. createProxy builds a
 * java.lang.reflect.Proxy of the plugin interface, and every call on that proxy lands in invoke,
 * which dispatches on the method name to the matching callback method. Matching uses names only,
 * so all overloads of one name go to the same branch.
 */
package com.gartevan.sdk.banner;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.ReflectUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class NativeAdListenerProxy implements InvocationHandler {
    NativeAdCallback listener;

    public static Object createProxy(ClassLoader pluginLoader, Class<?> interfaceClass, NativeAdCallback listener){
        return Proxy.newProxyInstance(pluginLoader, new Class[]{interfaceClass}, new NativeAdListenerProxy(listener));
    }

    NativeAdListenerProxy(NativeAdCallback listener){
        this.listener = listener;
    }

    /**
     * The Object methods hashCode and equals also reach here through the proxy, so they are
     * answered by identity. Any other unmatched name, toString included, returns null.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        if("onNoAD".equals(methodName)) {
            // The error's type comes from the plugin, so its code and message are read through
            // reflective getter calls and converted with ReflectUtil into this SDK's AdError.
            Object error = args[0];
            Method getErrorCode = error.getClass().getMethod("getErrorCode");
            Object errorCode = getErrorCode.invoke(error);
            Method getErrorMsg = error.getClass().getMethod("getErrorMsg");
            Object errorMsg = getErrorMsg.invoke(error);
            AdError adError = new AdError(ReflectUtil.asInt(errorCode),ReflectUtil.asString(errorMsg));
            listener.onNoAd(adError);
        }else if("onADReceiv".equals(methodName)) {
            listener.onAdReceive();
        } else if("onADExposure".equals(methodName)) {
            listener.onAdExposure();
        } else if("onADClosed".equals(methodName)) {
            listener.onAdClosed();
        } else if ("onADClicked".equals(methodName)) {
            listener.onAdClicked();
        } else if("onCreate".equals(methodName)) {
            listener.onCreate(args[0]);
        }else if ("onADLeftApplication".equals(methodName)) {
            listener.onAdLeftApplication();
        } else if ("onADOpenOverlay".equals(methodName)) {
            listener.onAdOpenOverlay();
        } else if ("onADCloseOverlay".equals(methodName)) {
            listener.onAdCloseOverlay();
        } else if("hashCode".equals(methodName)) {
            return System.identityHashCode(proxy);
        } else if("equals".equals(methodName)) {
            return proxy == args[0];
        }
        return null;
    }
}
