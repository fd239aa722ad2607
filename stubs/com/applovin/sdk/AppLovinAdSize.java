// Stand-in for AppLovin's AppLovinAdSize (com.applovin.sdk), written from this project's callers.
package com.applovin.sdk;

/**
 * Only INTERSTITIAL exists here; AppLovin defines more sizes.
 */
public class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize("INTERSTITIAL");

    private final String label;

    AppLovinAdSize(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
