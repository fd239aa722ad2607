package com.belmelio.ads.cache;

import io.reactivex.functions.Action;

/**
 * Action that runs after an ad from the memory cache was saved to disc cache
 * to make room for the latest added ad.
 */
final class AddToMemoryAction implements Action {

    private final AdCache cache;
    private final int index;
    private final CachedAd ad;


    private AddToMemoryAction(AdCache cache, int index, CachedAd ad) {
        this.cache = cache;
        this.index = index;
        this.ad = ad;
    }


    public static Action of(AdCache cache, int index, CachedAd ad) {
        return new AddToMemoryAction(cache, index, ad);
    }


    @Override
    public void run() {
        // Memory cache is full.
        // This entry has been moved from memory to disc cache,
        // delete it here from memory cache to give room for latest
        // added ad
        cache.memoryCache.remove(index);
        // Put latest added ad in memory cache
        cache.memoryCache.put(ad.getId(), ad);
        // Subscribers are told of space only after the swap is done.
        cache.notifyIfAvailable();
    }
}
