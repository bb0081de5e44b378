/*
 * Wraps a plugin's native data object and reaches its methods by name through call, so the host
 * needs no compile-time link to plugin classes. The getters turn results into strings, and a
 * missing method or an exception gives null instead of throwing. setNativeAdEventListener and
 * bindAdToView do nothing here; NativeAdDataImpl overrides both.
 */
package com.gartevan.sdk.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.gartevan.sdk.util.ReflectUtil;

import java.util.List;

/**
 * Native data that the host shows and reports: exposure and clicks go to the plugin's data object
 * by hand. It is bound to no plugin container.
 */
public class NativeAdData implements NativeADDataRef {
    protected final Object pluginData;

    public NativeAdData(Object pluginData) {
        this.pluginData = pluginData;
    }

    @Override
    public String getIconUrl() {
        // Null parameter types make getMethod look up the no-argument method.
        return ReflectUtil.asString(call("getIconUrl", null));
    }

    @Override
    public String getTitle() {
        return ReflectUtil.asString(call("getTitle", null));
    }

    @Override
    public String getDesc() {
        return ReflectUtil.asString(call("getDesc", null));
    }

    @Override
    public void setNativeAdEventListener() {
    }

    @Override
    public void bindAdToView(Context context, Object container, FrameLayout.LayoutParams params, List<View> clickableViews) {
    }

    @Override
    public void onExposured(View view) {
        call("onExposured", new Class[]{View.class}, view);
    }

    @Override
    public void onClicked(View view) {
        call("onClicked", new Class[]{View.class}, view);
    }

    /**
     * Calls the plugin data's method; a failure is printed and gives null.
     */
    protected Object call(String method, Class<?>[] types, Object... args) {
        try {
            // getMethod finds only public methods, inherited ones included; args is passed on as
            // the varargs array.
            return pluginData.getClass().getMethod(method, types).invoke(pluginData, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
