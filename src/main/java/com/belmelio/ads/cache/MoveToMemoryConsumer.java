package com.belmelio.ads.cache;

import com.belmelio.sdk.core.util.Logger;

import io.reactivex.functions.Consumer;

/**
 * Object that is used when moving ads from disc
 * to memory. The ad is put in the memory cache and
 * removed from the disc cache.
 */
final class MoveToMemoryConsumer implements Consumer {

    private final AdCache cache;


    private MoveToMemoryConsumer(AdCache cache) {
        this.cache = cache;
    }


    public static Consumer of(AdCache cache) {
        return new MoveToMemoryConsumer(cache);
    }


    @Override
    public void accept(Object o) {
        // Cast is needed because the Consumer is raw; the stream emits CachedAd values.
        CachedAd ad = (CachedAd) o;
        // move the ad from disc cache to memory cache
        Logger.i("adsdk", "moving ad from disc to memory cache: " + ad.getId());
        // The ad is taken from disc in both branches; it is written again if remove fails, or if
        // memory refused it, so it is not lost.
        boolean added = cache.memoryCache.put(ad.getId(), ad);
        if (added) {
            boolean removed = cache.discCache.remove(ad);
            if (!removed) {
                cache.discCache.put(ad).subscribe();
            }
        } else {
            Logger.i("adsdk", "moving ad from disc to memory cache failed: " + ad.getId());
            cache.discCache.remove(ad);
            cache.discCache.put(ad).subscribe();
        }
    }
}
