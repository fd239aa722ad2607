/*
 * Posted by AirFoxInterstitialActivity when it closes, reusing the show event's ad and id.
 */
package com.belmelio.ads.handler.airfox;

import com.belmelio.ads.cache.CachedAd;

class AirFoxInterstitialClosedEvent<A extends CachedAd> extends AirFoxAdEvent<A> {

    AirFoxInterstitialClosedEvent(A ad, String id) {
        super(ad, id);
    }

}
