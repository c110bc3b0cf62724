package com.unity3d.mediation;

/**
 * Stand-in for Unity LevelPlay's LevelPlayAdSize (LevelPlay is not served here): a banner size.
 */
public final class LevelPlayAdSize {

    public static final LevelPlayAdSize MEDIUM_RECTANGLE = new LevelPlayAdSize();

    private LevelPlayAdSize() {
    }
}
