/*
 * Supplies the subscribe step that hands a cache and an emitter callback to
 * AdModuleHandler.subscribeResult. It takes the same inputs as CachedSubscriber and differs only
 * in calling subscribeResult instead of subscribeCached.
 */
package com.belmelio.ads;

import com.belmelio.ads.cache.AdCache;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class ResultSubscriber implements SingleOnSubscribe {
    private final AdCache adCache;
    private final SingleEmitterCallback singleEmitterCallback;

    private ResultSubscriber(AdCache adCache, SingleEmitterCallback singleEmitterCallback) {
        this.adCache = adCache;
        this.singleEmitterCallback = singleEmitterCallback;
    }

    public static SingleOnSubscribe create(AdCache adCache, SingleEmitterCallback singleEmitterCallback) {
        return new ResultSubscriber(adCache, singleEmitterCallback);
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        AdModuleHandler.subscribeResult(adCache, singleEmitterCallback, emitter);
    }
}
