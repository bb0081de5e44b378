/*
 * Shows a banner ad in a view inflated from its own layout, loads content through
 * NativeAdFactory.creatNativeBanner and refreshes it on the shared main handler. The constructor
 * posts the first load and schedules refreshTask, which reloads and reposts itself every
 * refreshSeconds until a close click or destroyAd removes it. Each load result picks one of three
 * renderers: showNativeAd, showTempletAd or showView. Each renderer replaces the contents of
 * childLayout and rebinds the close button. Outside the main process the renderers install hooks
 * through HookHelper and record them in flags that destroyAd reads to release them.
 */
package com.gartevan.sdk.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevan.sdk.common.LowPriorityListener;
import com.gartevan.sdk.mobad.AdConfig;
import com.gartevan.sdk.mobad.MobAdGlobals;
import com.gartevan.sdk.nativ.NativeADDataRef;
import com.gartevan.sdk.nativ.NativeAdDataImpl;
import com.gartevan.sdk.nativ.NativeAdEventListener;
import com.gartevan.sdk.nativ.NativeAdFactory;
import com.gartevan.sdk.nativ.templet.NativeTempletAdViewRef;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.ContextUtil;
import com.gartevan.sdk.util.HookHelper;
import com.gartevan.sdk.util.LogUtil;
import com.gartevan.sdk.util.ReflectUtil;
import com.gartevan.sdkproject.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo360.replugin.RePlugin;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

class NativeBannerAd implements BannerAdRef {
    /**
     * Each instance inflates its own view with its own Activity and binds the child fields to it.
     */
    private View adView;
    private BannerAdListener listener;
    private ImageLoader imageLoader;
    private ImageView closeButton;
    private TextView titleView;
    private TextView descView;
    private RelativeLayout childLayout;
    private RelativeLayout parentLayout;
    private ImageView iconView;
    private int slotId;
    private WeakReference<Activity> activityRef;
    /**
     * Set true only after the matching HookHelper call returns without throwing, so destroyAd
     * releases only hooks that were installed.
     */
    private boolean hookedContext;
    private boolean hookedInstrumentation;
    /**
     * Read again on each reschedule. The constructor's first post uses the value at construction
     * time. If setRefresh(60) is called afterwards, the first reload still comes at 30 s, and
     * later ones at 90 s, 150 s and so on.
     */
    private int refreshSeconds = 30;
    /**
     * Result of the latest slot probability check. It decides whether the close button starts
     * visible for native and template ads.
     */
    private boolean probabilityPassed;
    private LowPriorityListener lowPriorityListener;

    // Reloads the ad and reschedules itself every refreshSeconds
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadAd(activityRef.get());
            MobAdGlobals.mainHandler.postDelayed(refreshTask, refreshSeconds*1000);
        }
    };

    /**
     * The listener is stored at once, but onCreate and the first load are posted to the main
     * handler. They run after the constructor returns, so they see a listener set in the meantime.
     */
    public NativeBannerAd(final Activity activity, int slotId, BannerAdListener listener) {
        this.hookedContext = false;
        this.hookedInstrumentation = false;
        this.slotId = slotId;
        setAdListener(listener);
        activityRef = new WeakReference<>(activity);
        imageLoader = ImageLoader.getInstance();
        // Initializes the shared ImageLoader with a default configuration before any icon is
        // displayed.
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

        // Inflated with no parent, so the banner stays detached until the caller adds getAdView()
        // to a layout. It stays hidden until a load callback shows it.
        adView = activity.getLayoutInflater().inflate(R.layout.sdk_jhtc_view_native_banner, null);
        adView.setVisibility(View.INVISIBLE);
        parentLayout = adView.findViewById(R.id.sdk_jhtc_banner_native_rl_parent);
        childLayout = adView.findViewById(R.id.sdk_jhtc_banner_native_rl_child);
        titleView = adView.findViewById(R.id.sdk_jhtc_banner_tv_title);
        descView = adView.findViewById(R.id.sdk_jhtc_banner_tv_desc);
        closeButton = adView.findViewById(R.id.sdk_jhtc_banner_native_iv_ad_probability_close);
        iconView = adView.findViewById(R.id.sdk_jhtc_banner_iv_icon);

        MobAdGlobals.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(NativeBannerAd.this.listener != null) {
                    NativeBannerAd.this.listener.onCreate();
                }
                loadAd(activity);
            }
        });
        // The first refresh is timed from construction, not from the end of the first load: 30 s
        // by default, that is 30000 ms on the handler.
        MobAdGlobals.mainHandler.postDelayed(refreshTask, refreshSeconds*1000);
    }

    @Override
    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Each call registers a fresh callback with the factory. All three success paths report
     * onAdReady and make the banner visible before handing their result to a renderer, while
     * failures only reach the listener.
     */
    public void loadAd(Activity activity) {
        NativeAdFactory.creatNativeBanner(activity, slotId, true, new NativeBannerCallback() {
            @Override
            public void onLoadLowPriorityFail() {
                if(listener != null) {
                    listener.onLoadLowPriorityFail();
                }
            }

            @Override
            public void onNativeAdLoaded(NativeADDataRef data) {
                if(listener != null) {
                    listener.onAdReady();
                }
                adView.setVisibility(View.VISIBLE);
                showNativeAd(data);
            }

            @Override
            public void onTempletAdLoaded(NativeTempletAdViewRef ref) {
                if(listener != null) {
                    listener.onAdReady();
                }
                adView.setVisibility(View.VISIBLE);
                showTempletAd(ref);
            }

            @Override
            public void onViewAdLoaded(View view) {
                if(listener != null) {
                    listener.onAdReady();
                }
                adView.setVisibility(View.VISIBLE);
                showView(view);
            }

            @Override
            public void onAdFailed(String err) {
                if(listener != null) {
                    listener.onAdFailed(err);
                }
            }

            @Override
            public void onAdClick() {
                // A click reveals the close button even when the probability check left it hidden.
                closeButton.setVisibility(View.VISIBLE);
                if(listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    /**
     * The parameter shadows the field adView. Here adView is the loaded view, and the close
     * handler uses NativeBannerAd.this.adView for the banner's own.
     */
    private void showView(View adView) {
        adView.setPadding(0, 0, 0, 0);
        if (adView != null) {
            childLayout.removeAllViews();
            childLayout.addView(adView);
        }
        // Unlike the other renderers, a plain view always gets a visible close button, with no
        // probability check.
        closeButton.setVisibility(View.VISIBLE);
        // Closing hides the banner's view and cancels refreshTask. Nothing in this class schedules
        // it again afterwards.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeBannerAd.this.adView.setVisibility(View.INVISIBLE);
                if(listener != null) {
                    listener.onAdClose();
                }
                MobAdGlobals.mainHandler.removeCallbacks(refreshTask);
            }
        });
    }

    private void showTempletAd(NativeTempletAdViewRef data) {
        if (data == null) {
            return;
        }
        View tempView = data.getAdView();
        if (tempView == null) {
            return;
        }
        // The probability comes from the slot configuration looked up by the string form of 1005.
        // It is checked again on every load, so the close button's starting visibility can differ
        // between refreshes.
        probabilityPassed = ReflectUtil.checkProbability(AdConfig.getInstance().getSlotConfig(String.valueOf(1005)));
        LogUtil.i("checkProbability="+probabilityPassed);
        closeButton.setVisibility(probabilityPassed ? View.VISIBLE : View.INVISIBLE);
        tempView.setPadding(0, 0, 0, 0);
        if (tempView != null) {
            childLayout.removeAllViews();
            childLayout.addView(tempView);
            data.render();
        }
        // Hook the context when not running in the main process
        if(!ContextUtil.isMainProcess(MobAdGlobals.appContext, MobAdGlobals.appContext.getPackageName())) {
            try {
                HookHelper.attachContext();
                // Each template load outside the main process calls attachContext again. The flag
                // only records that one such call succeeded.
                hookedContext = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same close handling as the other renderers: hide the banner, tell the listener and stop
        // the refresh cycle.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeBannerAd.this.adView.setVisibility(View.INVISIBLE);
                if(listener != null) {
                    listener.onAdClose();
                }
                MobAdGlobals.mainHandler.removeCallbacks(refreshTask);
            }
        });
    }

    private void showNativeAd(NativeADDataRef data) {
        probabilityPassed = ReflectUtil.checkProbability(AdConfig.getInstance().getSlotConfig(String.valueOf(1005)));
        LogUtil.i("checkProbability="+probabilityPassed);
        closeButton.setVisibility(probabilityPassed ? View.VISIBLE : View.INVISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeBannerAd.this.adView.setVisibility(View.INVISIBLE);
                if(listener != null) {
                    listener.onAdClose();
                }
                MobAdGlobals.mainHandler.removeCallbacks(refreshTask);
            }
        });
        imageLoader.displayImage(data.getIconUrl(),iconView);
        titleView.setText(data.getTitle());
        descView.setText(data.getDesc());
        // NativeAdDataImpl data is bound through the plugin's own container and event listener.
        // Any other data is reported and clicked through childLayout directly.
        if(data instanceof NativeAdDataImpl) {
            if(!ContextUtil.isMainProcess(MobAdGlobals.appContext, MobAdGlobals.appContext.getPackageName())) {
                try {
                    // Replaced with the banner's activity before binding, and only outside the
                    // main process. The flag lets destroyAd undo it.
                    HookHelper.replaceInstrumentation(activityRef.get());
                    hookedInstrumentation = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Plugin classes are reached by name through the class loader that RePlugin returns
            // for this plugin, so a missing class or constructor throws into the catch below.
            ClassLoader pluginLoader = RePlugin.fetchClassLoader("GadPlugin");
            try {
                // Wrap the ad views in the plugin's container class
                Class<?> containerClass = pluginLoader.loadClass("com.qq.e.ads.nativ.widget.NativeAdContainer");
                Constructor<?> constructor = containerClass.getDeclaredConstructor(Context.class);
                Object container = constructor.newInstance(activityRef.get());
                if(container instanceof FrameLayout) {
                    LogUtil.i("object instanceof FrameLayou");
                    // An Android view can have only one parent, so childLayout must be detached
                    // before it goes into the new container, or addView would throw.
                    if(childLayout.getParent()!=null){
                        ViewGroup oldParent = (ViewGroup)childLayout.getParent();
                        oldParent.removeView(childLayout);
                        // The container of an earlier refresh goes too, so parentLayout keeps one.
                        if(oldParent != parentLayout) {
                            parentLayout.removeView(oldParent);
                        }
                    }
                    ((FrameLayout)container).addView(childLayout);
                    parentLayout.addView((FrameLayout)container);
                    // The container was just appended to parentLayout, so the close button is
                    // raised within its own parent to stay drawn on top.
                    closeButton.bringToFront();
                }
                // The list holds one view, childLayout, which the plugin binding treats as the
                // clickable area.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(childLayout);
                data.setNativeAdEventListener();
                ((NativeAdDataImpl)data).setAdEventListener(new NativeAdEventListener() {
                    @Override
                    public void onAdExposed() {
                        if(listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        closeButton.setVisibility(View.VISIBLE);
                        if(listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdStatusChanged() {

                    }

                    @Override
                    public void onAdError(AdError error) {
                        if(listener != null) {
                            // Code and message are joined with no separator, so code 5004 with the
                            // message "no fill" is reported as "5004no fill".
                            listener.onAdFailed(error.getErrorCode()+error.getErrorMsg());
                        }
                    }
                });
                // A container that is not a FrameLayout is never attached to parentLayout, but it
                // is still passed here.
                data.bindAdToView(activityRef.get(), container, null, clickableViews);
            } catch (Exception e) {
                e.printStackTrace();
                if(listener != null) {
                    listener.onAdFailed(String.valueOf(e));
                }
            }
        } else {
            if(data != null) {
                // Without the plugin, exposure is reported as soon as the content is set, and
                // onAdShow follows immediately.
                data.onExposured(childLayout);
            }
            if(listener != null) {
                listener.onAdShow();
            }
            // Clicks on childLayout are forwarded to the ad data and the listener, and they reveal
            // the close button.
            childLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d("native dialog onclick!");
                    closeButton.setVisibility(View.VISIBLE);
                    if(data != null) {
                        data.onClicked(v);
                    }
                    if(listener != null) {
                        listener.onAdClick();
                    }
                }
            });
        }
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void destroyAd() {
        // Hooks are installed only outside the main process, so release is attempted only there.
        // Each release has its own try, so a failure in one does not skip the other.
        if (!ContextUtil.isMainProcess(MobAdGlobals.appContext, MobAdGlobals.appContext.getPackageName())) {
            try {
                if (hookedInstrumentation) {
                    HookHelper.releaseInstrumentation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (hookedContext) {
                    HookHelper.releaseContext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Removes the pending refresh so that no more reloads run after destroy.
        MobAdGlobals.mainHandler.removeCallbacks(refreshTask);
    }

    @Override
    public void setRefresh(int seconds) {
        // Takes effect at the next reschedule in refreshTask. A refresh that is already pending
        // keeps its delay.
        this.refreshSeconds = seconds;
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
