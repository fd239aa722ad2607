/*
 * Pairs the IADHandler that receives one load's SDK callbacks with that load's callback, so
 * showAdInternal can pass the handler to adToServe or close the ad through the callback.
 */
package com.belmelio.ads.handler.ogury;

import com.belmelio.ads.cache.BaseCachedAd;
import com.belmelio.ads.handler.AdLoadCallback;

import io.presage.IADHandler;

public class OguryAd extends BaseCachedAd {
    private final IADHandler handler;
    private AdLoadCallback<OguryAd> listener;

    public OguryAd(IADHandler handler, AdLoadCallback<OguryAd> listener) {
        this.handler = handler;
        this.listener = listener;
    }

    IADHandler getHandler() {
        return handler;
    }

    AdLoadCallback<OguryAd> getListener() {
        return listener;
    }
}
