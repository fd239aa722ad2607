/*
 * Carries the ad and the view to display from a handler to AirFoxInterstitialActivity, with a
 * fresh random id.
 */
package com.belmelio.ads.handler.airfox;

import android.view.View;

import com.belmelio.ads.cache.CachedAd;

class AirFoxInterstitialShowEvent<A extends CachedAd> extends AirFoxAdEvent<A> {

    private final View view;

    AirFoxInterstitialShowEvent(A ad, View view) {
        super(ad);
        this.view = view;
    }

    View getView() {
        return view;
    }

}
