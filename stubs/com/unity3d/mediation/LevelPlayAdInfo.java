// Stand-in for Unity LevelPlay LevelPlayAdInfo; never created here, as no ad ever loads.
package com.unity3d.mediation;

/**
 * Keeps only five values; the LevelPlay class also reports more, such as the ad format.
 */
public class LevelPlayAdInfo {
    private final String adUnitId;
    private final String adNetwork;
    private final String instanceName;
    private final Double revenue;
    private final String ab;

    public LevelPlayAdInfo(String adUnitId, String adNetwork, String instanceName, Double revenue, String ab) {
        this.adUnitId = adUnitId;
        this.adNetwork = adNetwork;
        this.instanceName = instanceName;
        this.revenue = revenue;
        this.ab = ab;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getAb() {
        return ab;
    }
}
