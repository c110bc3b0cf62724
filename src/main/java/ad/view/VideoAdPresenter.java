/*
 * Drives a VAST video ad on top of the web presenter. onSetup reads the video and end-screen URLs,
 * onWebViewReady marks the web side ready, and the VideoController supplies the layout and surface
 * for the VideoPlayer. Playback starts only after the player reports prepared and a surface is
 * attached. Progress callbacks then update the countdown, unlock skip, fire time-based tracking
 * events and report progress to the measurement tracker. The host hears about readiness only once
 * the web view is ready and no verification session is still being set up; skip, completion,
 * errors and clicks fire tracking and host notifications, and onDetach tears everything down.
 */
package ad.view;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import helper.VideoStatsReporter;

import com.iab.omid.library.loopme.adsession.AdEvents;
import com.iab.omid.library.loopme.adsession.AdSession;
import com.iab.omid.library.loopme.adsession.VerificationScriptResource;
import com.iab.omid.library.loopme.adsession.media.MediaEvents;

import util.AdActivity;
import util.ErrorLog;
import util.VideoPlayer;

import support.DeviceUtils;
import support.ResourceUtils;
import support.VastParser;

import model.AdContext;

import tracking.ProgressTracker;

import error.ErrorLogger;

import video.VideoController;

import code.ErrorCode;

import cylalix.CylalixSessionFactory;
import cylalix.VideoViewabilityTracker;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoAdPresenter extends WebAdPresenter implements VideoPlayer.VideoPlayerListener, VideoController.VideoControllerListener {

    private static final String TAG = "g";

    private String vastUrl;

    private String endScreenUrl;

    private VideoPlayer player;

    /**
     * Progress in ms after which skip is enabled. onPrepared sets it to 30000 or 5000, and it
     * becomes -1 once skip is enabled so skip is enabled only once.
     */
    private int skipOffsetMs;

    /**
     * Set when playback is finished or skipped and cleared by onReplay; while it is true, pause
     * and resume are not tracked.
     */
    private boolean paused;

    /**
     * True from onPrepared until releasePlayer; attachSurface starts the player only while it is
     * set.
     */
    private boolean sessionStarted;

    /**
     * Marks the web view as ready; it is one of the two conditions notifyReady waits for.
     */
    private boolean ready;

    private final VideoController videoController;

    private VastParser vastParser;

    private AdSession adSession;

    private VideoViewabilityTracker omidWrapper;

    /**
     * Pending time-based events. Each entry is removed once fired, and onPrepared rebuilds the
     * list from the real duration.
     */
    private List<ProgressTracker> trackingPoints;

    /**
     * True while a verification session is being set up; it holds back notifyReady until
     * startOmidSession clears it.
     */
    private boolean sessionPending;

    public VideoAdPresenter(AdContext adContext) {
        super(adContext);
        trackingPoints = new ArrayList<>();

        videoController = new VideoController(this, this);
        logTag = VideoAdPresenter.class.getSimpleName();
        ErrorLog.register(logTag);
    }

    @Override
    public void onWebViewReady() {
        super.onWebViewReady();

        ready = true;
        notifyReady();
    }

    /**
     * Close is tracked with data "0" before the host is notified.
     */
    public void closeAd() {
        onAdHidden();

        trackEventWithData("close", zeroProgressString());
        notifyClose();
    }

    public void onVolumeToggle(boolean isMuted) {
        applyMute(isMuted, true);

        if (omidWrapper != null) {
            omidWrapper.trackVolumeChange(isMuted);
        }
    }

    /**
     * finishPlayback(true) pauses, shows the end screen or closes, and then tracks the skip. With
     * no end screen, close is therefore tracked before skip. The impression goes to the lifecycle
     * helper afterwards.
     */
    public void onSkip() {
        finishPlayback(true);

        onImpression();

        if (omidWrapper != null) {
            omidWrapper.trackSkip();
        }
    }

    @Override
    public void onReplay(int position) {
        paused = false;

        // The player is rebuilt 100 ms later on the UI thread; recreatePlayer releases the old
        // player first.
        host.runOnUiThreadDelayed(this::recreatePlayer, 100);
        onWindowFocus();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Stats are reported only when the parser exists and holds at least one entry.
        if (vastParser != null && vastParser.getCount() > 0) {
            VideoStatsReporter.report(vastParser);
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // The session is finished one second later by a SessionFinisher that holds the current
        // reference. The fields are cleared at once, so no further measurement events reach the
        // session.
        handler.postDelayed(new SessionFinisher(adSession), 1000);
        adSession = null;
        omidWrapper = null;

        releasePlayer();
        destroyWebView();
        videoController.release();
        videoController.destroy();
    }

    /**
     * The url argument is replaced. While the player is playing, the video click URL is opened and
     * the video click trackers fire with data "0". Otherwise the plain click URL is opened and the
     * click trackers fire with no data. The host is notified of the click before the URL is
     * handled.
     */
    @Override
    public void handleUrl(String url, AdContext adContext) {
        if (player != null && player.isPlaying()) {
            url = adConfig.getVideoClickUrl();

            String zp = zeroProgressString();
            List<String> urlList = adConfig.getVideoClickTrackers();
            for (String eventUrl : urlList) {
                trackEventWithData(eventUrl, zp);
            }
        } else {
            url = adConfig.getClickUrl();
            List<String> urlList = adConfig.getClickTrackers();
            for (String eventUrl : urlList) {
                trackEvent(eventUrl);
            }
        }

        notifyClick();
        super.handleUrl(url, host);

        if (omidWrapper != null) {
            omidWrapper.trackClick();
        }
    }

    @Override
    public void onPauseAd() {
        super.onPauseAd();

        if (player != null) {
            player.pause();
        }

        // Pause is tracked only while playback has not finished, so pausing on the end screen
        // fires no pause event.
        if (!paused) {
            trackEvent("pause");

            if (omidWrapper != null) {
                omidWrapper.trackPause();
            }
        }
    }

    /**
     * Order matters: sessionStarted must be true before attachSurface, otherwise attachSurface
     * would set the surface without starting playback. Example: in an AdActivity that uses the
     * extended skip delay, skip unlocks after 30000 ms of progress; everywhere else it unlocks
     * after 5000 ms.
     */
    @Override
    public void onPrepared() {
        sessionStarted = true;

        videoController.setVideoSize(player.getVideoSize().width, player.getVideoSize().height, host.getVideoScaleMode());

        long duration = player.getDuration();
        skipOffsetMs = host instanceof AdActivity && ((AdActivity) host).usesExtendedSkipDelay() ? 30000 : 5000;

        trackingPoints = ProgressTracker.create((int) duration, adConfig.getProgressEvents(), adConfig.getTrackingEvents(), adConfig.getSkipOffset());
        videoController.setDuration((int) duration);
        attachSurface(videoController.getSurface());
        onPlayerReady(null, videoController.getView());

        onAdShown();

        boolean startMuted = videoController.isMuted();
        // The initial mute state is applied without tracking a mute or unmute event.
        applyMute(startMuted, false);
    }

    @Override
    public void onResumeAd() {
        super.onResumeAd();

        // On devices that need it, the surface is attached again on resume if the controller has
        // lost it; attachSurface then restarts playback if the session has started.
        if (DeviceUtils.requiresSurfaceReattach() && !videoController.hasSurface()) {
            attachSurface(videoController.getSurface());
        }

        if (!paused) {
            trackEvent("resume");

            if (omidWrapper != null) {
                omidWrapper.trackResume();
            }
        }
    }

    @Override
    public void onVolumeEvent(float volume, int action) {
        onVolumeChanged(volume, action);
    }

    @Override
    protected WebView createWebView() {
        return new AdWebView(host.getActivity(), host);
    }

    @Override
    public void onBuildVideoLayout(FrameLayout closeContainer) {
        videoController.attach(closeContainer, host.getActivity(), getWebView());
        setViewabilityView(closeContainer);

        // Registering the container with the measurement session is best effort; a failure is
        // logged and layout continues.
        try {
            if (adSession != null) {
                adSession.registerAdView(closeContainer);
            }
        } catch (Exception e) {
            ErrorLog.error(TAG, e.toString());
        }
    }

    @Override
    public void onCompletion() {
        // finishPlayback(false) switches to the end screen or closes, without tracking a skip.
        finishPlayback(false);

        trackEvent("complete");
        notifyComplete();

        onStop();

        if (omidWrapper != null) {
            omidWrapper.trackComplete();
        }
    }

    @Override
    public void onSurfaceReady(Surface surface) {
        attachSurface(surface);
    }

    private void recreatePlayer() {
        releasePlayer();
        player = new VideoPlayer(context, vastUrl, vastParser, this);
    }

    /**
     * Example: at 6000 of 15000 ms the controller shows 9000 ms left, and with a 5000 ms offset,
     * 6000 > 5000 enables skip and sets the offset to -1. A tracking point fires only when
     * progress is strictly past its time, so a point at 6000 waits for the next tick.
     */
    @Override
    public void onProgressChanged(int currentProgress, int duration) {
        int millisLeft = duration - currentProgress;
        if (videoController != null) {
            videoController.setRemainingTime(millisLeft);
        }

        if (skipOffsetMs >= 0 && currentProgress > skipOffsetMs) {
            videoController.enableSkip();
            skipOffsetMs = -1;
        }

        if (player != null) {
            onProgress(currentProgress, (int) player.getDuration());
        }

        onViewabilityTimer(currentProgress);

        // Fired points are collected first and removed after the loop, so the list is not changed
        // while it is being iterated.
        List<ProgressTracker> completed = new ArrayList<>();
        for (ProgressTracker pt : trackingPoints) {
            if (currentProgress > pt.timeMs) {
                trackEvent(pt.event);
                completed.add(pt);
            }
        }

        trackingPoints.removeAll(completed);

        if (omidWrapper != null) {
            // Progress is passed in seconds; for example, 6000 ms becomes 6.0.
            float durationInSeconds = currentProgress / 1000f;
            omidWrapper.trackProgress(durationInSeconds, adConfig.getDuration());
        }

        // The controller's mute state is copied to the player on every tick, without tracking.
        boolean isMuted = videoController.isMuted();
        applyMute(isMuted, false);
    }

    /**
     * track is true only for user toggles, so the per-tick sync and onPrepared never fire mute or
     * unmute events.
     */
    private void applyMute(boolean isMuted, boolean track) {
        if (player != null) {
            player.setMuted(isMuted);
        }

        if (track) {
            trackEvent(isMuted ? "mute" : "unmute");
        }
    }

    @Override
    protected void notifyReady() {
        // Both onWebViewReady and startOmidSession call this; a call passes only when ready is set
        // and no session is pending, so whichever one completes the pair reports readiness.
        if (!sessionPending && ready) {
            if (omidWrapper != null) {
                omidWrapper.trackLoadedWithDuration(adConfig.getSkipOffset(), adConfig.getDuration());
            }

            super.notifyReady();
        }
    }

    @Override
    protected void onVerificationsReady(Map<String, VerificationScript> verifications) {
        // A null or empty map returns before the pending flag is set, so readiness is not held
        // back.
        if (verifications == null || verifications.isEmpty()) {
            return;
        }

        sessionPending = true;

        // Every outcome, including an uninitialized factory or an exception, goes through
        // startOmidSession, which clears the pending flag and retries notifyReady.
        try {
            if (CylalixSessionFactory.isInitialized()) {
                List<VerificationScriptResource> vsrs = createVerificationResources(verifications);
                AdSession session = CylalixSessionFactory.createVideoSession(vsrs);

                startOmidSession(session, null);
            } else {
                startOmidSession(null, "Can't create Video AdSession: CYLALIX not initialized");
            }
        } catch (Exception e) {
            startOmidSession(null, "Can't create Video AdSession: " + e);
        }
    }

    /**
     * A null session only logs the message. If building the event wrappers or starting the session
     * throws, the error is logged. In every case the pending flag is cleared and readiness is
     * checked again.
     */
    private void startOmidSession(AdSession session, String errorMessage) {
        if (session == null) {
            ErrorLog.error(TAG, errorMessage);
        } else {
            try {
                omidWrapper = new VideoViewabilityTracker(
                        AdEvents.createAdEvents(session),
                        MediaEvents.createMediaEvents(session)
                );
                adSession = session;
                adSession.start();
            } catch (Exception e) {
                ErrorLog.error(TAG, e.toString());
            }
        }

        sessionPending = false;
        notifyReady();
    }

    /**
     * Null scripts are skipped. A script whose URL is malformed, or whose resource cannot be
     * built, is logged, its error URLs fire with code 3, and the remaining scripts are still
     * built. An empty or null params value selects the factory without parameters.
     */
    private static List<VerificationScriptResource> createVerificationResources(Map<String, WebAdPresenter.VerificationScript> verificationScripts) {
        List<VerificationScriptResource> verifications = new ArrayList<>();

        for (VerificationScript script : verificationScripts.values()) {
            if (script == null) {
                continue;
            }

                try {
                    String vendorKey = script.getVendorKey();
                    URL vendorUrl = new URL(script.getVendorUrl());
                    String params = script.getParams();
                    VerificationScriptResource scriptResource = TextUtils.isEmpty(params)
                            ? VerificationScriptResource.createVerificationScriptResourceWithoutParameters(vendorKey, vendorUrl)
                            : VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, vendorUrl, params);
                    verifications.add(scriptResource);
                } catch (Exception e) {
                    ErrorLog.error(TAG, e.toString());
                    reportErrors(script.getErrorUrls(), 3);
                }
        }

        return verifications;
    }

    @Override
    public void onPlayerError(Exception e) {
        if (e != null) {
            ErrorLog.error(logTag, e.toString());
        }

        // Releasing the player first clears sessionStarted. The host gets PLAYBACK_ERROR before
        // closeAd tracks the close and notifies.
        releasePlayer();
        host.onAdError(ErrorCode.PLAYBACK_ERROR);
        closeAd();
    }

    @Override
    public void onSetup() {
        super.onSetup();

        vastUrl = adConfig.getVideoUrl();
        endScreenUrl = adConfig.getEndScreenUrl();

        // A missing video URL leaves vastParser null; the end-screen page is preloaded only when
        // its URL is present.
        if (vastUrl != null) {
            vastParser = new VastParser(vastUrl);
        } else {
            new ErrorLogger(ErrorCode.MISSING_VIDEO_URL);
        }

        if (endScreenUrl != null) {
            ResourceUtils.preload(endScreenUrl, context);
        }
    }

    /**
     * The surface is set even before preparation, but playback starts only once sessionStarted is
     * true. Each time playback starts this way, the measurement tracker gets an impression and a
     * start.
     */
    private void attachSurface(Surface surface) {
        if (player == null) {
            return;
        }

        player.setSurface(surface);

        if (!sessionStarted) {
            return;
        }

        if (omidWrapper != null) {
            omidWrapper.trackImpression();
            omidWrapper.trackStart(adConfig.getDuration(), videoController.isMuted());
        }

        player.start();
    }

    private void finishPlayback(boolean trackSkip) {
        // Set first, so later pause and resume callbacks are not tracked.
        paused = true;

        if (player != null) {
            player.pause();
        }

        // With no end-screen URL the ad closes; otherwise the end screen loads in the controller
        // and its tracking events fire.
        if (TextUtils.isEmpty(endScreenUrl)) {
            closeAd();
        } else {
            videoController.loadUrl(endScreenUrl);
            List<String> trackingList = adConfig.getEndScreenEvents();
            for (String event : trackingList) {
                trackEvent(event);
            }
        }

        if (trackSkip) {
            trackEventWithData("skip", zeroProgressString());
        }
    }

    private void releasePlayer() {
        // Cleared even when there is no player, so a new surface cannot start playback until
        // onPrepared runs again.
        sessionStarted = false;

        if (player == null) {
            return;
        }

        player.stop();
        player.release();
        player = null;
    }

    /**
     * Returns the data value "0", which is sent with close, skip and video click events.
     */
    private String zeroProgressString() {
        return String.valueOf(0);
    }

    /**
     * Finishes the given {@link AdSession} when run.
     */
    private class SessionFinisher implements Runnable {

        private final AdSession session;

        public SessionFinisher(AdSession session) {
            this.session = session;
        }

        @Override
        public void run() {
            // A null session, such as when none was started, is ignored.
            if (session != null) {
                session.finish();
            }
        }
    }
}
