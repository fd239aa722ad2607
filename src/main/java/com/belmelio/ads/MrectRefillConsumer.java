/*
 * Wraps AdModuleHandler.refillMrect as an Rx Consumer tied to one handler. Each accepted item is
 * cast to AdCache.AvailableEvent, so items of another type throw ClassCastException.
 */
package com.belmelio.ads;

import com.belmelio.ads.cache.AdCache;

import io.reactivex.functions.Consumer;

/**
 * Rx Consumer refilling the mrect cache.
 */
final class MrectRefillConsumer implements Consumer {
    private final AdModuleHandler moduleHandler;

    private MrectRefillConsumer(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static Consumer create(AdModuleHandler moduleHandler) {
        return new MrectRefillConsumer(moduleHandler);
    }

    @Override
    public void accept(Object o) {
        AdModuleHandler.refillMrect(moduleHandler, (AdCache.AvailableEvent) o);
    }
}
