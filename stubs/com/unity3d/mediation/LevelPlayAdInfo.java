package com.unity3d.mediation;

/**
 * Stand-in for Unity LevelPlay's LevelPlayAdInfo (LevelPlay is not served here): the network and
 * the revenue of a loaded ad. The stand-in loads none, so it never makes one.
 */
public class LevelPlayAdInfo {

    private final String adNetwork;
    private final double revenue;

    public LevelPlayAdInfo(String adNetwork, double revenue) {
        this.adNetwork = adNetwork;
        this.revenue = revenue;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public double getRevenue() {
        return revenue;
    }
}
