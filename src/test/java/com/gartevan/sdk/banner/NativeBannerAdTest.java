/*
 * Runs NativeBannerAd under Robolectric with one slot per ad kind: 2001 host-reported data, 2002
 * plugin-bound data, 2003 templet, 2004 plain view, and 9999 without config. Each test shows a
 * banner as the activity's content, advances the main looper's clock and compares the events that
 * the RecordingListener collected with the expected sequence. Further tests cover closing, timed
 * refresh, creation in a later activity and the class-loader hooks set outside the main process.
 */
package com.gartevan.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevan.sdk.mobad.MobAdGlobals;
import com.gartevan.sdkproject.R;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NativeBannerAdTest {
    private Activity activity;
    /**
     * JUnit makes a new instance for every test, so each test starts with an empty event list.
     */
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init keeps the activity's application context, which AdConfig then reads the slot
        // configs through.
        MobAdGlobals.init(activity);
    }

    private NativeBannerAd show(int slotId) {
        NativeBannerAd banner = new NativeBannerAd(activity, slotId, listener);
        activity.setContentView(banner.getAdView());
        // Advances the main looper's clock by one second and runs the tasks due by then, so the
        // assertions see the outcome of the load.
        runFor(1);
        return banner;
    }

    private void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private View child() {
        return activity.findViewById(R.id.sdk_jhtc_banner_native_rl_child);
    }

    @Test
    public void hostReportedDataShowsItsTextAndReportsShowAndClick() {
        show(2001);
        assertEquals("Title gad-data-2001", ((TextView) activity.findViewById(R.id.sdk_jhtc_banner_tv_title)).getText().toString());
        assertEquals("Description of gad-data-2001", ((TextView) activity.findViewById(R.id.sdk_jhtc_banner_tv_desc)).getText().toString());
        // Clicks the child layout that the ad data is shown in; "click" is expected right after
        // "show".
        child().performClick();
        assertEquals(Arrays.asList("create", "ready", "show", "click"), listener.events);
    }

    @Test
    public void pluginBoundDataGoesIntoThePluginsContainerAndReportsThroughIt() {
        show(2002);
        // The child ends up inside the plugin's NativeAdContainer, the type
        // NativeAdDataImpl.bindAdToView passes it as.
        assertTrue(child().getParent() instanceof NativeAdContainer);
        child().performClick();
        assertEquals(Arrays.asList("create", "ready", "show", "click"), listener.events);
    }

    @Test
    public void templetAdIsRenderedInTheChildLayout() {
        show(2003);
        // The templet view is the child layout's first child, and the click goes to its own first
        // child; templet and plain-view ads report no "show".
        NativeExpressADView templet = (NativeExpressADView) ((ViewGroup) child()).getChildAt(0);
        templet.getChildAt(0).performClick();
        assertEquals(Arrays.asList("create", "ready", "click"), listener.events);
    }

    @Test
    public void plainViewAdGoesIntoTheChildLayout() {
        show(2004);
        TextView view = (TextView) ((ViewGroup) child()).getChildAt(0);
        assertEquals("Ad gad-view-2004", view.getText().toString());
        view.performClick();
        assertEquals(Arrays.asList("create", "ready", "click"), listener.events);
    }

    @Test
    public void aBannerForTheNextActivityIsInflatedInIt() {
        // The first banner is destroyed before the next activity exists; the check is that the new
        // banner's view has the new activity as its context.
        new NativeBannerAd(activity, 2004, listener).destroyAd();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(next, new NativeBannerAd(next, 2004, listener).getAdView().getContext());
    }

    @Test
    public void aSlotWithoutConfigFailsAsALowPriorityLoad() {
        show(9999);
        // Follows NativeAdFactory.fail: "create", then the missing-config message, then the
        // low-priority failure.
        assertEquals(Arrays.asList("create", "failed:no config for slot 9999", "lowPriorityFail"), listener.events);
    }

    @Test
    public void closeHidesTheBannerAndStopsTheRefresh() {
        NativeBannerAd banner = show(2001);
        // After the close click, sixty more seconds bring no event, because the list must match
        // exactly, and the view stays invisible.
        activity.findViewById(R.id.sdk_jhtc_banner_native_iv_ad_probability_close).performClick();
        runFor(60);
        assertEquals(View.INVISIBLE, banner.getAdView().getVisibility());
        assertEquals(Arrays.asList("create", "ready", "show", "close"), listener.events);
    }

    @Test
    public void refreshReloadsEveryRefreshSecondsUntilDestroyed() {
        NativeBannerAd banner = show(2004);
        // Refresh is set to five seconds once the first load has shown.
        banner.setRefresh(5);
        runFor(30);
        // After thirty seconds two loads have happened, five more seconds bring a third, and after
        // destroyAd sixty seconds bring none.
        assertEquals(2, Collections.frequency(listener.events, "ready"));
        runFor(5);
        assertEquals(3, Collections.frequency(listener.events, "ready"));
        banner.destroyAd();
        runFor(60);
        assertEquals(3, Collections.frequency(listener.events, "ready"));
    }

    @Test
    public void outsideTheMainProcessHooksAreSetWhileShowingAndReleasedByDestroy() throws Exception {
        // Lists this pid under the name package + ":ads", which makes ContextUtil.isMainProcess
        // with the package name return false.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName() + ":ads", Process.myPid(), null);
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        Field instrumentation = Activity.class.getDeclaredField("mInstrumentation");
        instrumentation.setAccessible(true);
        // Captured before any banner, so the releases are checked against the true originals.
        Object originalInstrumentation = instrumentation.get(activity);
        Context originalContext = MobAdGlobals.appContext;

        NativeBannerAd bound = show(2002);
        // HookHelper keeps the first hook, so showing the second banner must not replace the saved
        // originals.
        NativeBannerAd templet = show(2003);
        assertNotSame(originalInstrumentation, instrumentation.get(activity));
        assertNotSame(originalContext, MobAdGlobals.appContext);

        bound.destroyAd();
        templet.destroyAd();
        // After both destroys, the original Instrumentation and appContext are both back in place.
        assertSame(originalInstrumentation, instrumentation.get(activity));
        assertSame(originalContext, MobAdGlobals.appContext);
    }
}
