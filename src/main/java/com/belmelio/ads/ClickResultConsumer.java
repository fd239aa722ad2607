package com.belmelio.ads;

import com.belmelio.ads.cache.AdCache;

import io.reactivex.functions.Consumer;

/**
 * Rx Consumer forwarding click availability events to the module handler.
 */
final class ClickResultConsumer implements Consumer {
    private final AdModuleHandler moduleHandler;

    private ClickResultConsumer(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static Consumer create(AdModuleHandler moduleHandler) {
        return new ClickResultConsumer(moduleHandler);
    }

    @Override
    public void accept(Object o) {
        // Elements must be AvailableEvent instances.
        AdModuleHandler.handleClick(moduleHandler, (AdCache.AvailableEvent) o);
    }
}
