/*
 * Routes errors from an Rx stream to AdModuleHandler.handleError together with the cache entry
 * they belong to. Each item is cast to Throwable.
 */
package com.belmelio.ads;

import com.belmelio.ads.cache2.CacheEntry;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {
    private final CacheEntry cacheEntry;

    private ErrorConsumer(CacheEntry cacheEntry) {
        this.cacheEntry = cacheEntry;
    }

    public static Consumer create(CacheEntry cacheEntry) {
        return new ErrorConsumer(cacheEntry);
    }

    @Override
    public void accept(Object o) {
        AdModuleHandler.handleError(cacheEntry, (Throwable) o);
    }
}
