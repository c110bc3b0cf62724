package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Unity LevelPlay's entry point (LevelPlay is not served here). init reports back on
 * the main thread, later, as the SDK does: success for any app key that is not blank.
 */
public final class LevelPlay {

    public enum AdFormat {
        BANNER,
        INTERSTITIAL
    }

    public static void init(Context context, LevelPlayInitRequest initRequest, LevelPlayInitListener initListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String appKey = initRequest.getAppKey();
            if (appKey == null || appKey.trim().isEmpty()) {
                initListener.onInitFailed(new LevelPlayInitError(508, "Init failed: no app key"));
            } else {
                initListener.onInitSuccess(new LevelPlayConfiguration());
            }
        });
    }
}
