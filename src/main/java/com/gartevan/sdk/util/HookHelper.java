/*
 * Holds at most one context hook and one Instrumentation hook at a time, each with the state
 * needed to undo it. attachContext swaps MobAdGlobals.appContext for a wrapper whose class loader
 * is GadPlugin's. replaceInstrumentation rewrites an Activity's private mInstrumentation field by
 * reflection. Each release restores the saved value and clears it, so a later attach or replace
 * can install a fresh hook.
 */
package com.gartevan.sdk.util;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.gartevan.sdk.banner.BannerAdLoader;
import com.gartevan.sdk.mobad.MobAdGlobals;

import java.lang.reflect.Field;

/**
 * Outside the app's main process the host's loader does not know the plugin's classes. These hooks
 * let them resolve through the GadPlugin loader, and the releases put the originals back. A second
 * attach or replace before its release keeps the first.
 */
public class HookHelper {
    private static Context originalContext;
    private static Activity hookedActivity;
    private static Instrumentation originalInstrumentation;

    /**
     * MobAdGlobals.appContext gives the GadPlugin loader as its class loader.
     */
    public static void attachContext() throws ClassNotFoundException {
        // originalContext doubles as the flag that marks the hook as attached.
        if(originalContext != null) {
            return;
        }
        // Resolved before any state changes, so a missing plugin throws and leaves appContext
        // untouched.
        final ClassLoader pluginLoader = BannerAdLoader.pluginLoader("GadPlugin");
        originalContext = MobAdGlobals.appContext;
        MobAdGlobals.appContext = new ContextWrapper(originalContext) {
            @Override
            public ClassLoader getClassLoader() {
                return pluginLoader;
            }
        };
    }

    public static void releaseContext() {
        if(originalContext != null) {
            MobAdGlobals.appContext = originalContext;
            originalContext = null;
        }
    }

    /**
     * The activity's Instrumentation is wrapped so that an activity class the host's loader lacks
     * is created from the GadPlugin loader.
     */
    public static void replaceInstrumentation(Activity activity) throws Exception {
        if(hookedActivity != null) {
            return;
        }
        final ClassLoader pluginLoader = BannerAdLoader.pluginLoader("GadPlugin");
        Field field = instrumentationField();
        // The original is kept so that the wrapper can delegate to it and the release can put it
        // back.
        final Instrumentation original = (Instrumentation) field.get(activity);
        field.set(activity, new Instrumentation() {
            @Override
            public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
                try {
                    // The host lookup comes first; only a ClassNotFoundException retries with the
                    // plugin loader, and other exceptions propagate.
                    return original.newActivity(cl, className, intent);
                } catch (ClassNotFoundException e) {
                    return original.newActivity(pluginLoader, className, intent);
                }
            }
        });
        // Recorded only after the field is set, so a failed set saves nothing and leaves the hook
        // unmarked.
        hookedActivity = activity;
        originalInstrumentation = original;
    }

    public static void releaseInstrumentation() throws Exception {
        if(hookedActivity != null) {
            // Restores into the activity that was hooked, which the release call does not need to
            // be given.
            instrumentationField().set(hookedActivity, originalInstrumentation);
            hookedActivity = null;
            originalInstrumentation = null;
        }
    }

    private static Field instrumentationField() throws NoSuchFieldException {
        // mInstrumentation is a private field of Activity, so setAccessible is needed before get
        // and set.
        Field field = Activity.class.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        return field;
    }
}
