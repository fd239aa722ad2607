/*
 * Bridges Single.create to AdModuleHandler.subscribeCached. Each subscription passes the bound
 * cache, the emitter callback and the new emitter to that method, which decides what the Single
 * emits.
 */
package com.belmelio.ads;

import com.belmelio.ads.cache.AdCache;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class CachedSubscriber implements SingleOnSubscribe {
    private final AdCache adCache;
    private final SingleEmitterCallback singleEmitterCallback;

    private CachedSubscriber(AdCache adCache, SingleEmitterCallback singleEmitterCallback) {
        this.adCache = adCache;
        this.singleEmitterCallback = singleEmitterCallback;
    }

    public static SingleOnSubscribe create(AdCache adCache, SingleEmitterCallback singleEmitterCallback) {
        return new CachedSubscriber(adCache, singleEmitterCallback);
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        // Each subscriber brings its own emitter, so two subscriptions call subscribeCached twice
        // against the same cache.
        AdModuleHandler.subscribeCached(adCache, singleEmitterCallback, emitter);
    }
}
