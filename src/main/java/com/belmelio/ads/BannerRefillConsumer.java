/*
 * Wraps AdModuleHandler.refillBanner as an RxJava Consumer bound to one handler. Each accepted
 * item is cast to AdCache.AvailableEvent, so a stream of any other type fails with
 * ClassCastException.
 */
package com.belmelio.ads;

import com.belmelio.ads.cache.AdCache;

import io.reactivex.functions.Consumer;

/**
 * Rx Consumer refilling the banner cache.
 */
final class BannerRefillConsumer implements Consumer {
    private final AdModuleHandler moduleHandler;

    private BannerRefillConsumer(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static Consumer create(AdModuleHandler moduleHandler) {
        return new BannerRefillConsumer(moduleHandler);
    }

    @Override
    public void accept(Object o) {
        AdModuleHandler.refillBanner(moduleHandler, (AdCache.AvailableEvent) o);
    }
}
