/*
 * Wraps a loaded AdFalcon interstitial as a cacheable ad so the handler can store per-ad state on
 * it and show it later; the getter is package-private, so only classes in this package reach the
 * SDK object.
 */
package com.belmelio.ads.handler.adfalcon;

import com.belmelio.ads.cache.BaseCachedAd;
import com.noqoush.adfalcon.android.sdk.ADFInterstitial;

public class AdFalconInterstitialAd extends BaseCachedAd {

    private ADFInterstitial interstitial;

    public AdFalconInterstitialAd(ADFInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    ADFInterstitial getInterstitial() {
        return interstitial;
    }

}
