package com.ironsource.mediationsdk.impressionData;

/**
 * Stand-in for IronSource's ImpressionData (Unity LevelPlay is not served here): the network and
 * the revenue of one impression.
 */
public class ImpressionData {

    private final String adNetwork;
    private final Double revenue;

    public ImpressionData(String adNetwork, Double revenue) {
        this.adNetwork = adNetwork;
        this.revenue = revenue;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public Double getRevenue() {
        return revenue;
    }
}
