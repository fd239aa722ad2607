/*
 * Provides the subscribe step for a Single that requests an ad for one cache entry. It passes the
 * bound handler, the entry, the cache provider and each subscriber's emitter to
 * AdModuleHandler.subscribeRequest.
 */
package com.belmelio.ads;

import com.belmelio.ads.cache.CacheProvider;
import com.belmelio.ads.cache2.CacheEntry;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class RequestSubscriber implements SingleOnSubscribe {
    private final AdModuleHandler moduleHandler;
    private final CacheEntry cacheEntry;
    private final CacheProvider cacheProvider;

    private RequestSubscriber(AdModuleHandler moduleHandler, CacheEntry cacheEntry,
                              CacheProvider cacheProvider) {
        this.moduleHandler = moduleHandler;
        this.cacheEntry = cacheEntry;
        this.cacheProvider = cacheProvider;
    }

    public static SingleOnSubscribe create(AdModuleHandler moduleHandler, CacheEntry cacheEntry,
                                           CacheProvider cacheProvider) {
        return new RequestSubscriber(moduleHandler, cacheEntry, cacheProvider);
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        // The entry and provider are fixed at creation, so each resubscription calls
        // subscribeRequest again for the same entry and provider.
        AdModuleHandler.subscribeRequest(moduleHandler, cacheEntry, cacheProvider, emitter);
    }
}
