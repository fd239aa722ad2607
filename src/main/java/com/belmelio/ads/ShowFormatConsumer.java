package com.belmelio.ads;

import com.belmelio.ads.cache.AdCache;

import io.reactivex.functions.Consumer;

/**
 * Rx Consumer forwarding format-specific show events.
 */
final class ShowFormatConsumer implements Consumer {
    private final AdModuleHandler moduleHandler;

    private ShowFormatConsumer(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static Consumer create(AdModuleHandler moduleHandler) {
        return new ShowFormatConsumer(moduleHandler);
    }

    @Override
    public void accept(Object o) {
        AdModuleHandler.handleShowFormat(moduleHandler, (AdCache.AvailableEvent) o);
    }
}
