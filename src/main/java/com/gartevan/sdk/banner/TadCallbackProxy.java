/*
 * Adapts a plugin's banner listener to TadAdCallback. The java.lang.reflect.Proxy from createProxy
 * sends every call to invoke, which maps the plugin's method names onto the callback's shorter
 * ones, such as onAdReady to onReady.
 */
package com.gartevan.sdk.banner;

import com.gartevan.sdk.util.ReflectUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class TadCallbackProxy implements InvocationHandler {
    TadAdCallback callback;

    public static Object createProxy(ClassLoader pluginLoader, Class<?> interfaceClass, TadAdCallback callback){
        return Proxy.newProxyInstance(pluginLoader, new Class[]{interfaceClass}, new TadCallbackProxy(callback));
    }

    TadCallbackProxy(TadAdCallback callback){
        this.callback = callback;
    }

    /**
     * hashCode and equals use proxy identity. Any other name, toString included, returns null.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();

        if("onAdFailed".equals(methodName)) {
            // The message object is converted to a String with ReflectUtil before it reaches
            // onFailed.
            String msg = ReflectUtil.asString(args[0]);
            callback.onFailed(msg);
        } else if("onAdReady".equals(methodName)) {
            callback.onReady();
        } else if("onCreate".equals(methodName)) {
            // The plugin's banner object is handed over unchanged, and TadBannerAd keeps it for
            // getAdView.
            callback.onCreate(args[0]);
        } else if("onAdClick".equals(methodName)) {
            callback.onClick();
        } else if("onAdShow".equals(methodName)) {
            callback.onShow();
        } else if("onAdClose".equals(methodName)) {
            callback.onClose();
        } else if("hashCode".equals(methodName)) {
            return System.identityHashCode(proxy);
        } else if("equals".equals(methodName)) {
            return proxy == args[0];
        }
        return null;
    }
}
