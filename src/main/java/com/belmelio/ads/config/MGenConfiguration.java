package com.belmelio.ads.config;

import java.util.List;

/**
 * Ad configuration of all moments, as served by /api/v2/config/moments and the bundled asset
 * default_moments_configuration.json.
 */
public class MGenConfiguration {

    /**
     * It has no setter or initial value, so callers see null when it was never filled.
     */
    private List<Moment> moments;

    public List<Moment> getMoments() {
        return moments;
    }
}
