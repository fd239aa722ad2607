/*
 * Wraps AdModuleHandler.refillInterstitial as an Rx Consumer bound to one handler. Each accepted
 * item is cast to AdCache.AvailableEvent before being passed on, so any other item type throws
 * ClassCastException.
 */
package com.belmelio.ads;

import com.belmelio.ads.cache.AdCache;

import io.reactivex.functions.Consumer;

/**
 * Rx Consumer refilling the interstitial cache.
 */
final class InterstitialRefillConsumer implements Consumer {
    private final AdModuleHandler moduleHandler;

    private InterstitialRefillConsumer(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static Consumer create(AdModuleHandler moduleHandler) {
        return new InterstitialRefillConsumer(moduleHandler);
    }

    @Override
    public void accept(Object o) {
        AdModuleHandler.refillInterstitial(moduleHandler, (AdCache.AvailableEvent) o);
    }
}
