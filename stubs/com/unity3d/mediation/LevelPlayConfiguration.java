package com.unity3d.mediation;

import java.util.List;

/**
 * Stand-in for Unity LevelPlay's LevelPlayConfiguration (LevelPlay is not served here): what init
 * was done with.
 */
public class LevelPlayConfiguration {

    private final String appKey;
    private final List<LevelPlay.AdFormat> adFormats;

    public LevelPlayConfiguration(String appKey, List<LevelPlay.AdFormat> adFormats) {
        this.appKey = appKey;
        this.adFormats = adFormats;
    }

    public String getAppKey() {
        return appKey;
    }

    public List<LevelPlay.AdFormat> getAdFormats() {
        return adFormats;
    }
}
