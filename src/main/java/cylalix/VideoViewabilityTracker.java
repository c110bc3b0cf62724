/*
 * Forwards video playback moments to the ad and media event objects given at construction: load,
 * start, quartile progress, pause, resume, volume, click, skip, complete and impression.
 * Impression, start, complete and skip each go out at most once per instance, guarded by flags.
 * Quartiles are deduplicated through a set. Load, click, pause, resume and volume calls have no
 * guard, so each call reaches the SDK again. The caller decides the order of calls.
 */
package cylalix;

import com.iab.omid.library.loopme.adsession.AdEvents;
import com.iab.omid.library.loopme.adsession.media.InteractionType;
import com.iab.omid.library.loopme.adsession.media.MediaEvents;
import com.iab.omid.library.loopme.adsession.media.Position;
import com.iab.omid.library.loopme.adsession.media.VastProperties;

import diagnostics.ErrorLog;

import vast.DurationParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wraps CYLALIX ad and media events. A null events object turns the matching methods into no-ops,
 * and SDK exceptions are logged rather than thrown to the caller.
 */
public final class VideoViewabilityTracker {
    private static final String TAG = VideoViewabilityTracker.class.getSimpleName();
    private final AdEvents adEvents;
    private final MediaEvents mediaEvents;
    /**
     * Holds the names of quartile milestones already reported. A name is added only after its SDK
     * call returns, so a call that throws is retried on the next progress update.
     */
    private final Set<String> sentQuartiles = new HashSet<>();
    /**
     * Each once-only flag is set only after its SDK call returns without throwing, so a failure
     * leaves it false and a later call tries again.
     */
    private boolean impressionFired;
    private boolean startFired;
    private boolean completeFired;
    private boolean skipFired;

    public VideoViewabilityTracker(AdEvents adEvents, MediaEvents mediaEvents) {
        this.adEvents = adEvents;
        this.mediaEvents = mediaEvents;
    }

    public void trackClick() {
        if (mediaEvents == null) {
            return;
        }
        try {
            mediaEvents.adUserInteraction(InteractionType.CLICK);
        } catch (Exception e) {
            ErrorLog.log(TAG, e.toString());
        }
    }

    public void trackLoaded() {
        if (adEvents == null) {
            return;
        }
        try {
            adEvents.loaded();
        } catch (Exception e) {
            ErrorLog.log(TAG, e.toString());
        }
    }

    public void trackLoadedWithDuration(String vastDisplayDuration, int actualDurationMs) {
        if (adEvents == null) {
            return;
        }
        try {
            int skipOffsetMs = DurationParser.parseSkipOffsetMillis(vastDisplayDuration, actualDurationMs);
            // Converts the parsed offset from milliseconds to seconds. Zero and negative results
            // both become 0: for example, 5000 ms gives 5.0 and -1 gives 0.
            float skipOffset = skipOffsetMs > 0 ? skipOffsetMs / 1000f : 0;
            VastProperties vastProperties;
            // A zero offset reports non-skippable media. A positive offset, such as 5.0 s, is
            // passed as the skip point. Both branches report autoplay as true and a standalone
            // position.
            if (skipOffset == 0) {
                vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
            } else {
                vastProperties = VastProperties.createVastPropertiesForSkippableMedia(skipOffset, true, Position.STANDALONE);
            }
            adEvents.loaded(vastProperties);
        } catch (Exception e) {
            ErrorLog.log(TAG, e.toString());
        }
    }

    public void trackComplete() {
        if (!completeFired && mediaEvents != null) {
            try {
                mediaEvents.complete();
                completeFired = true;
            } catch (Exception e) {
                ErrorLog.log(TAG, e.toString());
            }
        }
    }

    public void trackImpression() {
        if (!impressionFired && adEvents != null) {
            try {
                adEvents.impressionOccurred();
                impressionFired = true;
            } catch (Exception e) {
                ErrorLog.log(TAG, e.toString());
            }
        }
    }

    public void trackProgress(float currentPositionSec, float durationSec) {
        if (mediaEvents == null) {
            return;
        }
        // Worked example: 12 s of 20 s gives 60%, which reaches firstQuartile and midpoint. A
        // durationSec of 0 with a positive position gives Infinity, which reaches all three. A 0/0
        // ratio gives NaN, which fails every comparison, so nothing is sent.
        float progressPercent = (currentPositionSec / durationSec) * 100;
        // Milestones are collected cumulatively and in order. A jump from 10% to 80% in one update
        // therefore sends first quartile, midpoint and third quartile in that order.
        List<String> milestones = new ArrayList<>();
        if (progressPercent >= 25) milestones.add("firstQuartile");
        if (progressPercent >= 50) milestones.add("midpoint");
        if (progressPercent >= 75) milestones.add("thirdQuartile");
        for (String milestone : milestones) {
            if (!sentQuartiles.contains(milestone)) {
                try {
                    switch (milestone) {
                        case "firstQuartile":
                            mediaEvents.firstQuartile();
                            break;
                        case "midpoint":
                            mediaEvents.midpoint();
                            break;
                        case "thirdQuartile":
                            mediaEvents.thirdQuartile();
                            break;
                    }
                    // Recorded only after the matching SDK call succeeds; an exception skips this
                    // line.
                    sentQuartiles.add(milestone);
                } catch (Exception e) {
                    ErrorLog.log(TAG, e.toString());
                }
            }
        }
    }

    public void trackSkip() {
        if (!skipFired && mediaEvents != null) {
            try {
                mediaEvents.skipped();
                skipFired = true;
            } catch (Exception e) {
                ErrorLog.log(TAG, e.toString());
            }
        }
    }

    public void trackStart(float durationSec, boolean isMuted) {
        if (!startFired && mediaEvents != null) {
            // Volume is binary: muted reports 0.0 and unmuted reports 1.0. No actual player level
            // is passed. trackVolumeChange uses the same mapping.
            float volume = isMuted ? 0.0f : 1.0f;
            try {
                mediaEvents.start(durationSec, volume);
                startFired = true;
            } catch (Exception e) {
                ErrorLog.log(TAG, e.toString());
            }
        }
    }

    public void trackPause() {
        if (mediaEvents == null) {
            return;
        }
        try {
            mediaEvents.pause();
        } catch (Exception e) {
            ErrorLog.log(TAG, e.toString());
        }
    }

    public void trackResume() {
        if (mediaEvents == null) {
            return;
        }
        try {
            mediaEvents.resume();
        } catch (Exception e) {
            ErrorLog.log(TAG, e.toString());
        }
    }

    public void trackVolumeChange(boolean isMuted) {
        if (mediaEvents == null) {
            return;
        }
        float volume = isMuted ? 0.0f : 1.0f;
        try {
            mediaEvents.volumeChange(volume);
        } catch (Exception e) {
            ErrorLog.log(TAG, e.toString());
        }
    }
}
