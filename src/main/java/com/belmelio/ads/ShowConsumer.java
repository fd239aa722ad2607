package com.belmelio.ads;

import com.belmelio.ads.cache.AdCache;

import io.reactivex.functions.Consumer;

/**
 * Rx Consumer forwarding show availability events.
 */
final class ShowConsumer implements Consumer {
    private final AdModuleHandler moduleHandler;

    private ShowConsumer(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static Consumer create(AdModuleHandler moduleHandler) {
        return new ShowConsumer(moduleHandler);
    }

    @Override
    public void accept(Object o) {
        AdModuleHandler.handleShow(moduleHandler, (AdCache.AvailableEvent) o);
    }
}
