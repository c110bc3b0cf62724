/*
 * Wraps the LevelPlay/IronSource mediation SDK for medium-rectangle banner ads. SDK init is shared
 * across all instances through static state. The first caller of initAdProvider starts it. Callers
 * arriving during init queue weak references to their listeners. On success, the starter's
 * listener and every still-reachable queued listener get ready and initialized callbacks. Banner
 * creation is posted to the main thread and reports load results through the listener, with
 * revenue multiplied by 1000. Activity callbacks forward pause and resume to IronSource, either
 * for every activity or, in manual mode, only around other activities.
 */
package ironsource;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

import ads.AdWrapper;
import ads.AdListener;
import ads.AdNetwork;

public class IronSourceBannerAdWrapper extends AdWrapper<LevelPlayBannerAdView> {

    /**
     * Static and shared by all instances. Entries are weak so a queued wrapper's listener can
     * still be collected. The list is cleared by both init callbacks.
     */
    private static final List<WeakReference<AdListener>> pendingListeners = new ArrayList<>();

    /**
     * Set only in onInitSuccess and never reset here. Once true, every later initAdProvider call
     * returns at once, and new instances report ready from the constructor.
     */
    private static boolean sdkInitialized = false;

    /**
     * Set when an instance begins init and cleared by either init callback. While it is true,
     * further initAdProvider calls only queue their listener.
     */
    private static boolean sdkInitializing = false;
    /**
     * When false, every activity pause and resume is forwarded to IronSource. When true, only
     * creation and destruction of a different activity pause and resume the stored one.
     */
    public boolean manualLifecycle = false;

    public IronSourceBannerAdWrapper(
            Application application,
            AdListener listener,
            String apiKey) {
        super(application, listener, apiKey);

        if (apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("IronSource apiKey cannot be null or empty");
        }

        Timber.tag("IronSourceAdWrapper")
                .d("IronSourceAdWrapper() called with: application = [" + application + "], listener = [" + listener + "]");
        // A wrapper built after init has finished gets its ready callback here, because the
        // one-time success callback has already run and will not reach this listener.
        if (sdkInitialized) {
            if (listener != null) {
                listener.onSdkReady(AdNetwork.IRON_SOURCE);
            }
        }
    }

    /**
     * adId is captured and echoed in logs and in onBannerLoaded, so the listener can tell which
     * banner request finished.
     */
    private void attachBannerListener(LevelPlayBannerAdView view, int adId) {
        view.setBannerListener(new LevelPlayBannerAdViewListener() {
            @Override
            public void onAdClicked(LevelPlayAdInfo adInfo) {
                Timber.tag("IronSourceAdWrapper").d("foo: onAdClicked: ");
            }

            @Override
            public void onAdCollapsed(LevelPlayAdInfo adInfo) {
                Timber.tag("IronSourceAdWrapper").d("foo: onAdCollapsed: ");
            }

            @Override
            public void onAdDisplayFailed(LevelPlayAdInfo adInfo, LevelPlayAdError error) {
                Timber.tag("IronSourceAdWrapper").d("foo: onAdDisplayFailed: ");
            }

            @Override
            public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                Timber.tag("IronSourceAdWrapper").d("foo: onAdDisplayed: ");
            }

            @Override
            public void onAdExpanded(LevelPlayAdInfo adInfo) {
                Timber.tag("IronSourceAdWrapper").d("foo: onAdExpanded: ");
            }

            @Override
            public void onAdLeftApplication(LevelPlayAdInfo adInfo) {
                Timber.tag("IronSourceAdWrapper").d("foo: onAdLeftApplication: ");
            }

            @Override
            public void onAdLoadFailed(LevelPlayAdError error) {
                Timber.tag("IronSourceAdWrapper").d("foo: onAdLoadFailed: " + error + "..id.." + adId);
                if (listener != null) {
                    listener.onBannerLoadFailed(AdNetwork.IRON_SOURCE, error.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(LevelPlayAdInfo adInfo) {
                Timber.tag("IronSourceAdWrapper").d("foo: onAdLoaded: " + adInfo + "..id.." + adId);
                if (listener != null) {
                    // Revenue is multiplied by 1000 and turned into a string; for example, 0.5
                    // becomes "500.0".
                    listener.onBannerLoaded(AdNetwork.IRON_SOURCE, adInfo.getAdNetwork(), String.valueOf(adInfo.getRevenue() * 1000), adId);
                }
            }
        });
    }

    private void onImpressionData(ImpressionData impressionData) {
        if (listener != null) {
            // Uses the same ×1000 scaling as banner load, applied to the Double revenue from
            // impression data.
            listener.onImpressionRevenue(AdNetwork.IRON_SOURCE, impressionData.getAdNetwork(), String.valueOf(impressionData.getRevenue().doubleValue() * 1000));
        }
    }


    @Override
    protected void initAdProvider(String apiKey) {

        Timber.tag("IronSourceAdWrapper").d("initAdProvider() called");

        if (sdkInitialized) {
            return;
        }

        // A second caller during init queues its listener instead of starting another init.
        if (sdkInitializing) {
            Timber.tag("IronSourceAdWrapper").i("initAdProvider: IronSource is initializing, deferring listener %s", listener == null ? null : listener.getClass().getSimpleName());
            pendingListeners.add(new WeakReference<>(listener));
            return;
        }

        // From here this instance drives init. Its listener, its test-suite setting and its
        // impression handler are the ones wired up below.
        sdkInitializing = true;

        // Read from this wrapper's listener only; a queued wrapper's test-suite setting has no
        // effect.
        boolean isTestSuite = listener != null && listener.isTestSuiteEnabled();
        Context context = contextRef.get();
        // If the context has been collected, no init request is sent.
        if (context == null) {
            return;
        }
        if (isTestSuite) {
            // Set before LevelPlay.init. The suite itself is launched only after success, further
            // down.
            IronSource.setMetaData("is_test_suite", "enable");
        }
        // Registered only by the wrapper that starts init, so impression revenue always goes to
        // that wrapper's listener. A failed init removes it again before a later call retries.
        ImpressionDataListener impressionListener = this::onImpressionData;
        IronSource.addImpressionDataListener(impressionListener);

        List<LevelPlay.AdFormat> legacyAdFormats = Arrays.asList(LevelPlay.AdFormat.BANNER, LevelPlay.AdFormat.INTERSTITIAL);
        var initRequest = new LevelPlayInitRequest.Builder(apiKey)
                .withLegacyAdFormats(legacyAdFormats)
                .build();

        // The callbacks run later and use the context captured here to launch the test suite.
        LevelPlay.init(context, initRequest, new LevelPlayInitListener() {
            @Override
            public void onInitFailed(LevelPlayInitError error) {
                Timber.tag("IronSourceAdWrapper").d("onInitFailed: %s", error);
                // Failure drops queued listeners without notifying them, so they receive no ready
                // call. A later initAdProvider call starts a new attempt.
                sdkInitializing = false;
                pendingListeners.clear();
                IronSource.removeImpressionDataListener(impressionListener);
            }

            @Override
            public void onInitSuccess(LevelPlayConfiguration configuration) {
                // Both flags change before any listener runs. A listener that reacts by calling
                // initAdProvider therefore sees init as finished instead of queueing.
                sdkInitialized = true;
                sdkInitializing = false;
                if (listener != null) {
                    listener.onSdkReady(AdNetwork.IRON_SOURCE);
                    listener.onSdkInitialized(AdNetwork.IRON_SOURCE);
                }
                // Collected references are skipped. For example, three queued entries with one
                // collected yield two notified listeners, each getting the ready and initialized
                // pair.
                for (WeakReference<AdListener> ref : pendingListeners) {
                    AdListener l = ref.get();
                    if (l != null) {
                        Timber.tag("IronSourceAdWrapper").i("initAdProvider: init success: %s", l.getClass().getSimpleName());
                        l.onSdkReady(AdNetwork.IRON_SOURCE);
                        l.onSdkInitialized(AdNetwork.IRON_SOURCE);
                    }
                }

                if (pendingListeners.isEmpty()) {
                    Timber.tag("IronSourceAdWrapper").i("initAdProvider: no deferred listeners found");
                }
                // Cleared after notifying, so no queued listener is told twice.
                pendingListeners.clear();

                if (isTestSuite) {
                    IronSource.launchTestSuite(context);
                }
            }
        });
    }

    @Override
    public void destroyBanner() {
        Timber.tag("IronSourceAdWrapper").d("destroyBanner() called");

        // Only the view stored in bannerView is destroyed; createBannerView overwrites that field
        // on each load. Nulling it makes a second call a no-op.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        // Manual mode: creating any activity other than the one stored by loadBannerAd pauses
        // IronSource for the stored activity.
        if (this.activityRef.get() != null && manualLifecycle && activity != this.activityRef.get()) {
            IronSource.onPause(this.activityRef.get());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // Destroying such another activity resumes the stored one, pairing with the pause in
        // onActivityCreated.
        if (this.activityRef.get() != null && manualLifecycle && activity != this.activityRef.get()) {
            IronSource.onResume(this.activityRef.get());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        // Automatic mode forwards the pause of whichever activity is pausing, not just the stored
        // one.
        if (!manualLifecycle) {
            IronSource.onPause(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if (!manualLifecycle) {
            IronSource.onResume(activity);
        }
    }

    private void createBannerView(String adUnitId, String name, ViewGroup container, int id) {
        // Uses the activity stored by loadBannerAd. The size is fixed at medium rectangle,
        // whatever the container.
        LevelPlayBannerAdView bannerView = new LevelPlayBannerAdView(activityRef.get(), adUnitId);
        if (name != null) {
            bannerView.setPlacementName(name);
        }
        bannerView.setAdSize(LevelPlayAdSize.MEDIUM_RECTANGLE);
        container.addView(bannerView);
        bannerView.loadAd();
        attachBannerListener(bannerView, id);
        this.bannerView = bannerView;
    }

    public void loadBannerAd(ViewGroup container, Activity activity, int id, String adUnitId, String placementName) {
        if (container == null) {
            // A null container returns before any listener callback, so the caller hears nothing
            // about this request.
            Timber.tag("IronSourceAdWrapper").w("loadBannerAd: container null, returning ");
            return;
        }

        // createBannerView reads this activity from activityRef later, when the posted task runs.
        this.activityRef = new WeakReference<>(activity);
        Timber.tag("IronSourceAdWrapper").d("foo: loadBannerAd() called");

        // The handler is created once on the main looper and reused, so view creation runs on the
        // main thread whichever thread calls this method.
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.handler.post(() -> this.createBannerView(adUnitId, placementName, container, id));
    }
}
