/*
 * Declares the callback that completes a Single of ad wrappers. Its type bounds tie the wrapper,
 * its handler and its cache entry to CachedAd and BaseAdHandler types. Implementations receive the
 * emitter along with an int and a boolean.
 */
package com.belmelio.ads;

import com.belmelio.ads.cache.BaseAdWrapper;
import com.belmelio.ads.cache.CachedAd;
import com.belmelio.ads.cache2.CacheEntry;
import com.belmelio.ads.handler.BaseAdHandler;

import io.reactivex.SingleEmitter;

public interface SingleEmitterCallback<W extends BaseAdWrapper<? extends CachedAd, ? extends BaseAdHandler<? extends CachedAd>,
    ? extends CacheEntry<? extends CachedAd, ? extends BaseAdHandler<? extends CachedAd>>>> {
  void emit(SingleEmitter<W> emitter, int id, boolean cancelled);
}
