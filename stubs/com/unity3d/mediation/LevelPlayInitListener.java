package com.unity3d.mediation;

/**
 * Stand-in for Unity LevelPlay's LevelPlayInitListener (LevelPlay is not served here).
 */
public interface LevelPlayInitListener {
    void onInitFailed(LevelPlayInitError error);

    void onInitSuccess(LevelPlayConfiguration configuration);
}
