/*
 * Binds an ad to its interstitial entry; SingleCacheManager wraps every ad in this type for its
 * one AdCache.
 */
package com.belmelio.ads.cache;

import com.belmelio.ads.cache2.InterstitialEntry;
import com.belmelio.ads.handler.InterstitialHandler;

public class InterstitialAdWrapper<A extends CachedAd> extends BaseAdWrapper<A, InterstitialHandler<A>, InterstitialEntry<A>> {

    public InterstitialAdWrapper(InterstitialEntry<A> dataEntry, A ad) {
        super(dataEntry, ad);
    }
}
