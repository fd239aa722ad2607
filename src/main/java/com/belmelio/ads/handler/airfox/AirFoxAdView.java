/*
 * A ViewAd holding the native view that AirFoxInterstitialHandler shows as an interstitial.
 */
package com.belmelio.ads.handler.airfox;

import android.view.View;

import com.belmelio.ads.cache.ViewAd;

class AirFoxAdView extends ViewAd {

    AirFoxAdView(View view) {
        super(view);
    }
}
