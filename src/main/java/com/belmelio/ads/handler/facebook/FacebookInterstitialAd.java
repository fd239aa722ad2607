/*
 * Holds the loaded Audience Network InterstitialAd so FacebookInterstitialHandler can show it
 * later through getInterstitialAd.
 */
package com.belmelio.ads.handler.facebook;

import com.facebook.ads.InterstitialAd;
import com.belmelio.ads.cache.BaseCachedAd;

public class FacebookInterstitialAd extends BaseCachedAd {

    private InterstitialAd interstitialAd;

    public FacebookInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
