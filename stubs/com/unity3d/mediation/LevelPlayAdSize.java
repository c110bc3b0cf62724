package com.unity3d.mediation;

/**
 * Stand-in for Unity LevelPlay's LevelPlayAdSize (LevelPlay is not served here): a banner size in
 * dp.
 */
public final class LevelPlayAdSize {

    public static final LevelPlayAdSize MEDIUM_RECTANGLE = new LevelPlayAdSize(300, 250);

    private final int width;
    private final int height;

    private LevelPlayAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
