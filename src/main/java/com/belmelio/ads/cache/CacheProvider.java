/*
 * Maps an ad format to the AdCache holding its wrapped ads, and wraps a raw ad with its entry into
 * that cache's element type.
 */
package com.belmelio.ads.cache;

import com.belmelio.ads.AdFormat;
import com.belmelio.ads.cache2.CacheEntry;
import com.belmelio.ads.handler.BaseAdHandler;

public interface CacheProvider<A extends CachedAd, H extends BaseAdHandler<A>, N extends CacheEntry<A, H>, W extends BaseAdWrapper<A, H, N>, C extends AdCache<W>> {

    C cacheFor(AdFormat adFormat);


    W wrap(N handler, A ad);
}
