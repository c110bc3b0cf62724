package com.unity3d.mediation;

import java.util.List;

/**
 * Stand-in for Unity LevelPlay's LevelPlayInitRequest (LevelPlay is not served here): the app key
 * to initialise with.
 */
public final class LevelPlayInitRequest {

    private final String appKey;

    private LevelPlayInitRequest(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public static final class Builder {
        private final String appKey;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> legacyAdFormats) {
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(appKey);
        }
    }
}
