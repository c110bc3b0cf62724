package com.unity3d.mediation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity LevelPlay's LevelPlayInitRequest (LevelPlay is not served here): the app key
 * and the ad formats to initialise.
 */
public final class LevelPlayInitRequest {

    private final String appKey;
    private final List<LevelPlay.AdFormat> legacyAdFormats;

    private LevelPlayInitRequest(String appKey, List<LevelPlay.AdFormat> legacyAdFormats) {
        this.appKey = appKey;
        this.legacyAdFormats = legacyAdFormats;
    }

    public String getAppKey() {
        return appKey;
    }

    public List<LevelPlay.AdFormat> getLegacyAdFormats() {
        return legacyAdFormats;
    }

    public static final class Builder {
        private final String appKey;
        private List<LevelPlay.AdFormat> legacyAdFormats = Collections.emptyList();

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> legacyAdFormats) {
            this.legacyAdFormats = new ArrayList<>(legacyAdFormats);
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(appKey, legacyAdFormats);
        }
    }
}
