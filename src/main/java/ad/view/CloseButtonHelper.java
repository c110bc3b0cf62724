/*
 * After playback passes two seconds, measures once on a background executor whether the given view
 * is more than half visible, then fires the config's viewable or not-viewable tracking URLs with
 * empty data.
 */
package ad.view;

import android.view.View;

import util.ViewabilityUtils;

import support.ThreadUtils;

import model.AdConfig;

import tracking.TrackingDispatcher;

import java.util.List;

class CloseButtonHelper {

    private final AdConfig adConfig;
	
	private View view;
	
    private boolean checked;

    CloseButtonHelper(AdConfig adConfig) {
        this.adConfig = adConfig;
    }
    
    // Checks viewability once, after two seconds of playback.
    void onTimeElapsed(int progress) {
        if (!checked && progress >= 2000) {
        	ThreadUtils.getExecutor().execute(this::checkVisibilityAndNotify);
			// Set right after queuing, so later ticks do not queue a second check even before the
			// first one has run.
			checked = true;
        }
    }

    void setView(View view) {
        this.view = view;
    }

	private void checkVisibilityAndNotify() {
    	// Runs off the main thread. A ratio of exactly 0.5 counts as not viewable.
    	boolean visible = ViewabilityUtils.measure(view).getVisibleRatio() > 0.5;

		List<String> tracking = visible ? adConfig.getViewableUrls() : adConfig.getNotViewableUrls();
    	for (String url : tracking) {
    		TrackingDispatcher.fireUrl(url, "");
		}
	}
}
