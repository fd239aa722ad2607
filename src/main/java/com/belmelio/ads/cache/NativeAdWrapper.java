/*
 * Binds an ad to its display entry; AdCacheManager wraps native, mrect and banner ads in this
 * type.
 */
package com.belmelio.ads.cache;

import com.belmelio.ads.cache2.DisplayEntry;
import com.belmelio.ads.handler.AdHandler;

public class NativeAdWrapper<A extends CachedAd> extends BaseAdWrapper<A, AdHandler<A>, DisplayEntry<A>> {

    public NativeAdWrapper(DisplayEntry<A> dataEntry, A ad) {
        super(dataEntry, ad);
    }
}
