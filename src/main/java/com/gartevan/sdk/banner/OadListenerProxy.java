/*
 * Adapts a plugin's banner listener interface to OadAdCallback. The java.lang.reflect.Proxy made
 * by createProxy routes every call into invoke, which dispatches on the method name.
 */
package com.gartevan.sdk.banner;

import com.gartevan.sdk.util.ReflectUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class OadListenerProxy implements InvocationHandler {
    OadAdCallback listener;

    public static Object createProxy(ClassLoader pluginLoader, Class<?> interfaceClass, OadAdCallback listener){
        return Proxy.newProxyInstance(pluginLoader, new Class[]{interfaceClass}, new OadListenerProxy(listener));
    }

    OadListenerProxy(OadAdCallback listener){
        this.listener = listener;
    }

    /**
     * hashCode and equals are answered by proxy identity. Unmatched names, toString included,
     * return null.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        if("onAdShow".equals(methodName)) {
            listener.onAdShow();
        } else if("onAdFailed".equals(methodName)) {
            // The failure message arrives as a plugin-side object and is turned into a String with
            // ReflectUtil before it is forwarded.
            String msg = ReflectUtil.asString(args[0]);
            listener.onAdFailed(msg);
        } else if("onAdClick".equals(methodName)) {
            listener.onAdClick();
        } else if("onAdReady".equals(methodName)) {
            listener.onAdReady();
        } else if("onAdClose".equals(methodName)) {
            listener.onAdClose();
        } else if("onCreate".equals(methodName)) {
            // The first argument, the plugin's banner object, is passed through untouched.
            listener.onCreate(args[0]);
        } else if("hashCode".equals(methodName)) {
            return System.identityHashCode(proxy);
        } else if("equals".equals(methodName)) {
            return proxy == args[0];
        }
        return null;
    }
}
