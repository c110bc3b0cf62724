package com.ironsource.mediationsdk.impressionData;

/**
 * Stand-in for IronSource's ImpressionDataListener (Unity LevelPlay is not served here). The
 * stand-in serves no ads, so it never calls it.
 */
public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
