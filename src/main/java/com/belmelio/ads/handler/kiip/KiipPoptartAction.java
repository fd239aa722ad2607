/*
 * The loaded ad, made of the poptart and the Intent, with the moment id already in it, that
 * showing starts; KiipInterstitialHandler builds it on load and reads both parts on show.
 */
package com.belmelio.ads.handler.kiip;

import android.content.Intent;

import com.belmelio.ads.cache.BaseCachedAd;

import me.kiip.sdk.Poptart;

class KiipPoptartAction extends BaseCachedAd {

    private final Intent intent;
    private final Poptart poptart;

    KiipPoptartAction(Intent intent, Poptart poptart) {
        this.intent = intent;
        this.poptart = poptart;
    }

    Intent getIntent() {
        return this.intent;
    }

    Poptart getPoptart() {
        return this.poptart;
    }
}
