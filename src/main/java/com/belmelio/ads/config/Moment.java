package com.belmelio.ads.config;

import java.util.List;

/**
 * One moment's ad settings: rate limit (seconds), connectivity ("wifi", "mobile" or "both"), the
 * network waterfall and free parameters.
 */
public class Moment {

    private String ID;
    /**
     * Boxed so an absent value stays null rather than reading as 0; callers must check for null
     * before unboxing.
     */
    private Integer frequency;
    private Integer minTimeBetweenAds;
    private Integer maxTimeBetweenAds;
    private String network;
    private List<Network> networks;
    private List<Parameter> parameters;

    public String getID() {
        return ID;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public Integer getMinTimeBetweenAds() {
        return minTimeBetweenAds;
    }

    public Integer getMaxTimeBetweenAds() {
        return maxTimeBetweenAds;
    }

    public String getNetwork() {
        return network;
    }

    public List<Network> getNetworks() {
        return networks;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }
}
