package com.belmelio.ads.handler.airfox;

import com.belmelio.ads.cache.BaseCachedAd;

// carries no content; the native ad is fetched when the interstitial is shown
class AirFoxPersistentAd extends BaseCachedAd {

    @Override
    public boolean isDiscCacheable() {
        return true;
    }

}
