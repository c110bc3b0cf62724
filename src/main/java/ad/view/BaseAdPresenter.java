/*
 * Base presenter that forwards ad lifecycle callbacks to one AdLifecycleHelper built from the
 * AdContext, so subclasses override hooks and call super to keep the helper informed. A few
 * callbacks are remapped rather than forwarded one to one: pausing the ad goes to onBackground,
 * resuming goes to onWindowFocus, and detaching goes to onDestroyView. It also maps the configured
 * orientation string to an ActivityInfo constant and opens click URLs through UrlUtils. The
 * helper's load is deferred by 100 ms on the context's handler, and ensureInitialized runs the
 * loaded, render-start and visible callbacks a single time.
 */
package ad.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import helper.AdLifecycleHelper;

import type.AdType;

import util.UrlUtils;

import model.AdContext;

import contract.AdView;

public abstract class BaseAdPresenter implements AdView {

    private final AdContext adContext;

    private final AdLifecycleHelper lifecycleHelper;

    /**
     * Assigned by subclasses (VideoAdPresenter sets it to its simple class name); handleUrl logs
     * under it.
     */
    protected String logTag;

    /**
     * Guards ensureInitialized so its three callbacks are not repeated once they have all
     * completed.
     */
    private boolean initialized;

    public BaseAdPresenter(AdContext adContext) {
        this.adContext = adContext;
        this.lifecycleHelper = new AdLifecycleHelper(adContext);
    }

    /**
     * Matching is exact and case-sensitive: "portrait" gives sensor portrait, "landscape" gives
     * sensor landscape, and anything else, including null, leaves the orientation unspecified.
     */
    public int getRequestedOrientation() {
        String orientation = adContext.getAdConfig().getOrientation();
        if (TextUtils.equals(orientation, "portrait")) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        } else if (TextUtils.equals(orientation, "landscape")) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /**
     * Looks up the activity through the adContext argument, not the field, and reports the open on
     * that argument. onUrlOpened is called only when UrlUtils reports that the URL was opened; the
     * helper's onStart always runs first.
     */
    public void handleUrl(String url, AdContext adContext) {
        onStart();

        Log.d(logTag, "Handle url: " + url);

        if (UrlUtils.openUrl(adContext.getActivity(), url)) {
            adContext.onUrlOpened();
        }
    }

    public void onStart() {
        lifecycleHelper.onStart();
    }

    public void onStop() {
        lifecycleHelper.onStop();
    }

    public void onDestroyView() {
        lifecycleHelper.onDestroyView();
    }

    public void onProgress(int currentProgress, int duration) {
        lifecycleHelper.onProgress(currentProgress, duration);
    }

    /**
     * Pausing the ad is reported to the helper as going to background.
     */
    public void onPauseAd() {
        onBackground();
    }

    /**
     * Resuming the ad is reported to the helper as regaining window focus.
     */
    public void onResumeAd() {
        onWindowFocus();
    }

    /**
     * Empty hook; subclasses call super.onSetup() before their own setup.
     */
    public void onSetup() {}

    public void onResume() {
        lifecycleHelper.onResume();
    }

    public void onPause() {
        lifecycleHelper.onPause();
    }

    public void onVisible() {
        lifecycleHelper.onVisible();
    }

    public void onAttachContext(AdContext adContext) {
        lifecycleHelper.onAttachContext(adContext);
    }

    public void appendState(StringBuilder message) {
        lifecycleHelper.appendState(message);
    }

    public void onRenderStart() {
        lifecycleHelper.onRenderStart();
    }

    public void onBackground() {
        lifecycleHelper.onBackground();
    }

    public void onPlayerReady(MediaPlayer player, View videoView) {
        lifecycleHelper.onPlayerReady(player, videoView);
    }

    public void onLoaded() {
        lifecycleHelper.onLoaded();
    }

    public void onActivityBound(Activity activity, View rootView) {
        lifecycleHelper.onActivityBound(activity, rootView);
    }

    public void onWindowFocus() {
        lifecycleHelper.onWindowFocus();
    }

    public void onImpression() {
        lifecycleHelper.onImpression();
    }

    public void onAdShown() {
        lifecycleHelper.onAdShown();
    }

    public void onAdHidden() {
        lifecycleHelper.onAdHidden();
    }

    public void onVolumeChanged(float volume, int action) {
        lifecycleHelper.onVolumeChanged(volume, action);
    }

    /**
     * Detaching tears down the helper's view state through onDestroyView.
     */
    public void onDetach() {
        onDestroyView();
    }

    public void setAdType(AdType adType) {
        lifecycleHelper.setAdType(adType);
    }

    public void onActivityAttached(Activity activity) {
        lifecycleHelper.onActivityAttached(activity);
    }

    /**
     * The load is posted 100 ms later on the context's handler instead of running inline, so it
     * runs after the current message is handled.
     */
    public void scheduleLoad() {
        adContext.getHandler().postDelayed(lifecycleHelper::performLoad, 100L);
    }

    /**
     * The flag is set only after all three callbacks return, so an exception in one leaves it
     * false and a later call repeats the whole sequence.
     */
    public void ensureInitialized() {
        if (initialized) {
            return;
        }
        onLoaded();
        onRenderStart();
        onVisible();
        initialized = true;
    }
}
