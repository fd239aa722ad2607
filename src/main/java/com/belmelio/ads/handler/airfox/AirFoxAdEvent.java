/*
 * Base for EventBus events that carry a cached ad and an id. The one-argument constructor draws a
 * random UUID. The two-argument one lets a closed event reuse its show event's id.
 */
package com.belmelio.ads.handler.airfox;

import com.belmelio.ads.cache.CachedAd;

import java.util.UUID;

abstract class AirFoxAdEvent<A extends CachedAd> {

    private final A ad;
    private final String id;

    AirFoxAdEvent(A ad) {
        this(ad, UUID.randomUUID().toString());
    }

    AirFoxAdEvent(A ad, String id) {
        this.ad = ad;
        this.id = id;
    }

    A getAd() {
        return ad;
    }

    String getId() {
        return id;
    }

}
