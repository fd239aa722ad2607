/*
 * Provides the subscribe step for a Flowable driven by AdModuleHandler.subscribeFlowable. The
 * handler, a cyclic iterator, a count, a preloaded flag and a cache provider are captured at
 * creation. Every subscription passes those same values, plus its own emitter, to
 * subscribeFlowable.
 */
package com.belmelio.ads;

import com.belmelio.ads.cache.CacheProvider;
import com.belmelio.ads.util.CyclicIterator;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

final class FlowableSubscriber implements FlowableOnSubscribe {
    private final AdModuleHandler moduleHandler;
    /**
     * The same iterator object goes to every subscription, and this class never resets it.
     */
    private final CyclicIterator iterator;
    private final int count;
    private final boolean preloaded;
    private final CacheProvider cacheProvider;

    private FlowableSubscriber(AdModuleHandler moduleHandler, CyclicIterator iterator, int count,
                               boolean preloaded, CacheProvider cacheProvider) {
        this.moduleHandler = moduleHandler;
        this.iterator = iterator;
        this.count = count;
        this.preloaded = preloaded;
        this.cacheProvider = cacheProvider;
    }

    public static FlowableOnSubscribe create(AdModuleHandler moduleHandler, CyclicIterator iterator,
                                             int count, boolean preloaded,
                                             CacheProvider cacheProvider) {
        return new FlowableSubscriber(moduleHandler, iterator, count, preloaded, cacheProvider);
    }

    @Override
    public void subscribe(FlowableEmitter emitter) {
        // Because count and preloaded are fixed at creation, resubscribing repeats the call with
        // identical settings. Only the emitter differs.
        AdModuleHandler.subscribeFlowable(moduleHandler, iterator, count, preloaded, cacheProvider, emitter);
    }
}
