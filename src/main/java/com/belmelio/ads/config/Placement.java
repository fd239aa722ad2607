package com.belmelio.ads.config;

import java.util.List;

/**
 * One ad format a network serves for a moment, with its parameters (appId, adUnitId).
 */
public class Placement {

    private String format;
    /**
     * Boxed: null means not given, which is neither false nor 0.
     */
    private Boolean enabled;
    private Integer sequence;
    private List<Parameter> parameters;

    public String getFormat() {
        return format;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Integer getSequence() {
        return sequence;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }
}
