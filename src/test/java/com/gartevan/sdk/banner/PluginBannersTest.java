/*
 * Robolectric tests that drive the three plugin banner wrappers against the stub plugins and
 * record every callback through a RecordingListener. Each banner is built on a fresh Activity
 * after MobAdGlobals.init. The main looper is then idled so that queued load work and the stub
 * views' posted show callbacks run. The tests check the order of callbacks, what destroying a
 * banner leaves behind, and how an empty pos id fails. A last test checks that the wrappers'
 * listener proxies can be found and removed in Java collections.
 */
package com.gartevan.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.gartevan.sdk.mobad.MobAdGlobals;
import com.gartevan.sdk.nativ.NativeAdDataImpl;
import com.qq.e.ads.nativ.NativeADData;
import com.qq.e.ads.nativ.NativeADListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import stub.oad.OadListener;
import stub.tad.TadListener;

@RunWith(RobolectricTestRunner.class)
public class PluginBannersTest {
    private Activity activity;
    /**
     * JUnit makes a new test instance for each test, so each test starts with an empty events
     * list.
     */
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start, resume and visible, so content views
        // set later are attached to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobAdGlobals.init(activity);
    }

    /**
     * Shows the banner's view as an app would, clicks the plugin's ad in it and checks the callbacks.
     */
    private View showAndClick(BannerAdRef banner) {
        // Lets load work queued on the main looper finish before the banner's view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View view = banner.getAdView();
        activity.setContentView(view);
        // PlainAdView posts its show callback, which runs only once the view is attached to a
        // window. Idling here, after setContentView, makes "show" arrive before the click adds
        // "click".
        shadowOf(Looper.getMainLooper()).idle();
        (view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : view).performClick();
        assertEquals(Arrays.asList("create", "ready", "show", "click"), listener.events);
        return view;
    }

    @Test
    public void oadBannerShowsThePluginsViewUntilDestroyed() {
        OadBannerAd banner = new OadBannerAd(activity, "oad-1", listener);
        showAndClick(banner);
        banner.destroyAd();
        assertNull(banner.getAdView());
    }

    @Test
    public void madBannerIsFilledByThePluginUntilDestroyed() {
        PluginBannerAd banner = new PluginBannerAd(activity, "mad-1", listener);
        ViewGroup container = (ViewGroup) showAndClick(banner);
        banner.destroyAd();
        // MadBanner.onDestory removes every view from the container, so the container returned
        // earlier is left empty.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void tadBannerShowsTheBannerHandedOverUntilDestroyed() {
        TadBannerAd banner = new TadBannerAd(activity, "tad-1", listener);
        showAndClick(banner);
        banner.destroyAd();
        assertNull(banner.getAdView());
    }

    @Test
    public void anEmptyPosIdFailsAndTellsTheLowPriorityListener() {
        RecordingListener oad = new RecordingListener();
        RecordingListener mad = new RecordingListener();
        RecordingListener tad = new RecordingListener();
        // The low-priority listener is set after the constructor returns. It still receives
        // onLoadFailed, recorded as "lowPriorityListener", because the failure comes through only
        // when the looper is idled below.
        new OadBannerAd(activity, "", oad).setLoadLowPriorityListener(oad);
        new PluginBannerAd(activity, "", mad).setLoadLowPriorityListener(mad);
        new TadBannerAd(activity, "", tad).setLoadLowPriorityListener(tad);
        shadowOf(Looper.getMainLooper()).idle();
        String failed = "failed:no ad for an empty pos id";
        assertEquals(Arrays.asList("create", failed, "lowPriorityListener"), oad.events);
        assertEquals(Arrays.asList("create", failed, "lowPriorityListener"), mad.events);
        // Only the tad wrapper adds " plugin:TadPlugin" to the plugin's failure message.
        assertEquals(Arrays.asList("create", failed + " plugin:TadPlugin", "lowPriorityListener"), tad.events);
    }

    @Test
    public void thePluginsCanKeepAndDropTheListenersInCollections() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        NativeADData data = new NativeADData("gad-bound");
        // The stub data has no getter for the listener this installs, so the test reads it from
        // the private eventListener field by reflection.
        new NativeAdDataImpl(data).setNativeAdEventListener();
        Field eventListener = NativeADData.class.getDeclaredField("eventListener");
        eventListener.setAccessible(true);
        for(Object proxy : new Object[]{OadListenerProxy.createProxy(loader, OadListener.class, null),
                TadCallbackProxy.createProxy(loader, TadListener.class, null),
                NativeAdListenerProxy.createProxy(loader, NativeADListener.class, null), eventListener.get(data)}) {
            // Containment in a HashSet needs hashCode and equals to agree for the same object.
            assertTrue(new HashSet<>(Collections.singleton(proxy)).contains(proxy));
            List<Object> listeners = new ArrayList<>(Arrays.asList(new Object(), proxy));
            assertTrue(listeners.remove(proxy));
            // The second remove must fail: the first remove dropped the proxy, and the plain
            // Object left in the list must not count as equal to it.
            assertFalse(listeners.remove(proxy));
        }
    }
}
