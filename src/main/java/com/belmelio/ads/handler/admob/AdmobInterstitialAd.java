/*
 * Holds a loaded AdMob InterstitialAd so the cache can store it and AdmobInterstitialHandler can
 * later call show on it.
 */
package com.belmelio.ads.handler.admob;

import com.google.android.gms.ads.InterstitialAd;
import com.belmelio.ads.cache.BaseCachedAd;

public class AdmobInterstitialAd
        extends BaseCachedAd {

    private InterstitialAd interstitialAd;

    public AdmobInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

}
