/*
 * Wraps AdModuleHandler.refillNative as an Rx Consumer tied to one handler. Every accepted item is
 * cast to AdCache.AvailableEvent, and other item types throw ClassCastException.
 */
package com.belmelio.ads;

import com.belmelio.ads.cache.AdCache;

import io.reactivex.functions.Consumer;

/**
 * Rx Consumer refilling the native cache.
 */
final class NativeRefillConsumer implements Consumer {
    private final AdModuleHandler moduleHandler;

    private NativeRefillConsumer(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static Consumer create(AdModuleHandler moduleHandler) {
        return new NativeRefillConsumer(moduleHandler);
    }

    @Override
    public void accept(Object o) {
        AdModuleHandler.refillNative(moduleHandler, (AdCache.AvailableEvent) o);
    }
}
