/*
 * A cache entry that pairs a loaded AppLovin ad with the dialog created for it, so showing renders
 * that ad in the same dialog whose listeners report its events.
 */
package com.belmelio.ads.handler.applovin;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.belmelio.ads.cache.BaseCachedAd;

public class AppLovinInterstitialAdHolder extends BaseCachedAd {

    private final AppLovinAd ad;

    private final AppLovinInterstitialAdDialog dialog;

    public AppLovinInterstitialAdHolder(AppLovinAd ad, AppLovinInterstitialAdDialog dialog) {
        this.ad = ad;
        this.dialog = dialog;
    }

    AppLovinAd getAd() {
        return ad;
    }

    AppLovinInterstitialAdDialog getDialog() {
        return dialog;
    }
}
