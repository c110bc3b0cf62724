package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdSize;

/**
 * Stand-in for Unity LevelPlay's banner view (LevelPlay is not served here). It is an ad service's
 * stand-in that serves no ads: every load is answered later, on the main thread, with a "no fill"
 * failure, so the caller's failure and retry paths run. A destroyed banner answers nothing.
 */
public class LevelPlayBannerAdView extends FrameLayout {

    /** LevelPlay's code for a load that found no ad to show. */
    public static final int NO_FILL = 509;

    private final String adUnitId;
    private String placementName;
    private LevelPlayBannerAdViewListener listener;
    private boolean destroyed;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }

    public void setAdSize(LevelPlayAdSize adSize) {
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, NO_FILL, "No fill"));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
