package com.belmelio.ads.config;

import java.util.List;

/**
 * An ad network of a moment's waterfall; type is the SDK (FAN, ADMOB, MOPUB, AIRFOX, ...), sequence
 * its rank.
 */
public class Network {

    private String name;
    private String type;
    /**
     * Boxed: null when absent, so sorting by rank must handle null.
     */
    private Integer sequence;
    private List<Placement> placements;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Integer getSequence() {
        return sequence;
    }

    public List<Placement> getPlacements() {
        return placements;
    }
}
