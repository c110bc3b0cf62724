/*
 * Extends the base presenter with the web-view ad layer: it holds the host context and config,
 * dispatches tracking events, creates the web view on the UI thread and, when enabled, a
 * viewability checker. onSetup builds verification scripts from the config, hands them to
 * onVerificationsReady, picks the native or web ad type from the host's flags, and then schedules
 * onWebViewReady. Host notifications for ready, click, close and complete are posted through the
 * host's runOnUiThread. Omid2 is initialised from the measurement settings in the constructor and
 * released on detach.
 */
package ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import type.AdType;

import measurement.Omid2;

import model.AdConfig;

import model.AdContext;

import tracking.TrackingDispatcher;

import params.AdParams;

import verification.VerificationEntry;

import verification.VerificationParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WebAdPresenter extends BaseAdPresenter {

    protected final AdContext host;

    protected final AdConfig adConfig;

    private final TrackingDispatcher trackingDispatcher;

    /**
     * Created only when viewability tracking is enabled. While it is null, setViewabilityView and
     * onViewabilityTimer do nothing.
     */
    private CloseButtonHelper closeButtonHelper;

    private WebView webView;

    /**
     * Set after the first tracked "complete" on a TrackedAdPresenter, so the host is notified of
     * completion only once.
     */
    private boolean finished;

    protected final Context context;

    public WebAdPresenter(AdContext adContext) {
        super(adContext);
        this.host = adContext;
        this.adConfig = adContext.getAdConfig();
        this.context = adContext.getActivity();

        Omid2.init(adConfig.getMeasurementSettings());
        this.trackingDispatcher = new TrackingDispatcher(adContext.getAdConfig().getTrackingEvents());
    }

    /**
     * Called by onWebViewReady each time it runs; the result replaces the current web view.
     */
    protected abstract WebView createWebView();

    /**
     * Keyed by vendor key, so a later entry with the same vendor replaces an earlier one. A null
     * config or list gives an empty map. Null entries and entries with an empty vendor are
     * skipped.
     */
    private static Map<String, VerificationScript> buildVerificationMap(AdConfig adConfig) {
        Map<String, VerificationScript> result = new HashMap<>();
        if (adConfig == null) {
            return result;
        }

        List<VerificationEntry> verifications = adConfig.getVerifications();
        if (verifications == null) {
            return result;
        }

        for (VerificationEntry verificationEntry : verifications) {
            if (verificationEntry == null) {
                continue;
            }

            String vendorKey = verificationEntry.getVendor();
            if (TextUtils.isEmpty(vendorKey)) {
                continue;
            }

            verificationEntry.getParameters();

            // emptyVerificationList returns a new empty list, which serves both as the error list
            // reported below and as the script's error URLs.
            List<String> errorUrls = emptyVerificationList(null);
            String vendorUrl = findOmidUrl(verificationEntry.getResources());
            // Entries without a usable OMID URL report code 2 to their error URLs and are left out
            // of the map.
            if (TextUtils.isEmpty(vendorUrl)) {
                reportErrors(errorUrls, 2);
                continue;
            }

            verificationEntry.getEvents();

            // Params are always null here, so VideoAdPresenter builds these scripts without
            // parameters.
            result.put(vendorKey, new VerificationScript(vendorUrl, vendorKey, errorUrls, null));
        }

        return result;
    }

    private static List<String> emptyVerificationList(AdParams adParams) {
        List<String> urls = new ArrayList<>();
        return urls;
    }

    private void notifyAdClosed() {
        host.onAdClose();
    }

    private void notifyAdClicked() {
        host.onAdClick();
    }

    private void notifyAdReady() {
        host.onAdReady();
    }

    private void notifyAdCompleted() {
        host.onAdComplete();
    }

    // Prefers a non-fallback "omid" resource; otherwise returns the last fallback one.
    private static String findOmidUrl(List<VerificationParam> omidParams) {
        if (omidParams == null) {
            return null;
        }

        String fallbackValue = null;

        for (VerificationParam param : omidParams) {
            if (param == null) {
                continue;
            }

            String name = param.getApiFramework();
            if (name == null) {
                continue;
            }

            // The framework name is matched ignoring case, and resources with an empty URL are
            // skipped. Example: [fallback A, fallback B] gives B, while [fallback A, primary C]
            // gives C.
            if (name.equalsIgnoreCase("omid")) {
                String value = param.getUrl();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                if (param.isFallback()) {
                    fallbackValue = value;
                } else {
                    return value;
                }
            }
        }

        return fallbackValue;
    }

    /**
     * The code is sent as the data string, so 2 becomes "2". A null list does nothing.
     */
    protected static void reportErrors(List<String> tracking, int code) {
        if (tracking == null) {
            return;
        }

        for (String url : tracking) {
            TrackingDispatcher.fireUrl(url, String.valueOf(code));
        }
    }

    /**
     * The web view is created again on every call, but the viewability checker is created at most
     * once.
     */
    public void onWebViewReady() {
        webView = createWebView();
        onActivityBound(host.getActivity(), webView);

        boolean viewabilityEnabled = adConfig != null && adConfig.isViewabilityTrackingEnabled();

        if (closeButtonHelper == null && viewabilityEnabled) {
            closeButtonHelper = new CloseButtonHelper(host.getAdConfig());
        }
    }

    protected void setViewabilityView(View view) {
        if (closeButtonHelper != null) {
            closeButtonHelper.setView(view);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Omid2.release();
    }

    @Override
    public void onSetup() {
        super.onSetup();

        // Verifications reach subclasses before onWebViewReady is scheduled, so a subclass can
        // mark a session pending before readiness is reported.
        onVerificationsReady(buildVerificationMap(adConfig));

        // Native is chosen only when the host supports it and neither requires nor prefers web.
        boolean nativeSupported = host.supportsNative() && !host.requiresWeb() && !host.prefersWeb();
        AdType adType = nativeSupported ? AdType.NATIVE : AdType.WEB;
        setAdType(adType);

        host.runOnUiThread(this::onWebViewReady);
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /**
     * Can be called more than once: the field is cleared whether or not a view existed.
     */
    protected void destroyWebView() {
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
    }

    protected void notifyClose() {
        if (host != null) {
            host.runOnUiThread(this::notifyAdClosed);
        }
    }

    protected void notifyClick() {
        if (host != null) {
            host.runOnUiThread(this::notifyAdClicked);
        }
    }

    protected void notifyReady() {
        if (host != null) {
            host.runOnUiThread(this::notifyAdReady);
        }
    }

    protected void notifyComplete() {
        if (host != null) {
            host.runOnUiThread(this::notifyAdCompleted);
        }
    }

    protected void onVerificationsReady(Map<String, VerificationScript> verifications) {}

    /**
     * Every event goes to the dispatcher first. After that, only a TrackedAdPresenter reacts to
     * "complete" by notifying the host, and the finished flag stops it from doing so twice.
     */
    public void trackEvent(String event) {
        trackEventWithData(event, "");

        if (finished) {
            return;
        }

        if (this instanceof TrackedAdPresenter) {
            if (TextUtils.equals(event, "complete")) {
                notifyComplete();
                finished = true;
            }
        }
    }

    public void trackEventWithData(String event, String data) {
        if (trackingDispatcher != null) {
            trackingDispatcher.trackEvent(event, data);
        }
    }

    /**
     * Forwards playback progress to the viewability checker, which acts once progress reaches 2000
     * ms.
     */
    protected void onViewabilityTimer(int currentMillis) {
        if (closeButtonHelper != null) {
            closeButtonHelper.onTimeElapsed(currentMillis);
        }
    }

    protected static class VerificationScript {

        private final String vendorUrl;

        private final String vendorKey;

        private final List<String> errorUrls;

        private final String params;

        public VerificationScript(String vendorUrl, String vendorKey, List<String> errorUrls, String params) {
            this.vendorUrl = vendorUrl;
            this.vendorKey = vendorKey;
            this.errorUrls = errorUrls;
            this.params = params;
        }

        public String getVendorUrl() {
            return vendorUrl;
        }

        public String getVendorKey() {
            return vendorKey;
        }

        public List<String> getErrorUrls() {
            return errorUrls;
        }

        public String getParams() {
            return params;
        }
    }
}
