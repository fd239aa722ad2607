package com.belmelio.ads;

import com.belmelio.ads.cache.AdCache;

import io.reactivex.functions.Consumer;

/**
 * Rx Consumer forwarding impression availability events.
 */
final class ImpressionConsumer implements Consumer {
    private final AdModuleHandler moduleHandler;

    private ImpressionConsumer(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static Consumer create(AdModuleHandler moduleHandler) {
        return new ImpressionConsumer(moduleHandler);
    }

    @Override
    public void accept(Object o) {
        AdModuleHandler.handleImpression(moduleHandler, (AdCache.AvailableEvent) o);
    }
}
