package com.belmelio.ads.cache;

import com.belmelio.ads.AdFormat;
import com.belmelio.ads.cache2.CacheEntry;
import com.belmelio.ads.handler.AdHandler2;

/**
 * Maps an ad format to its cache and wraps an ad with its entry so it can be cached.
 */
public interface CacheProvider<A extends CachedAd, H extends AdHandler2<A>, N extends CacheEntry<A, H>, W extends BaseAdWrapper<A, H, N>, C extends AdCache<W>> {

    C cacheFor(AdFormat adFormat);


    W wrap(N handler, A ad);
}
