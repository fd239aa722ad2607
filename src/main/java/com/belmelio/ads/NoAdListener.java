/*
 * Binds a handler and one ad format, so that when an AdSubscriber calls onExhausted,
 * AdModuleHandler.onNoAd receives that exact pair. Each instance serves a single format.
 */
package com.belmelio.ads;

import com.belmelio.ads.util.AdSubscriber;

/**
 * Exhaust listener that triggers onNoAd for its format.
 */
final class NoAdListener implements AdSubscriber.ExhaustListener {
    private final AdModuleHandler moduleHandler;
    private final AdFormat format;

    private NoAdListener(AdModuleHandler moduleHandler, AdFormat format) {
        this.moduleHandler = moduleHandler;
        this.format = format;
    }

    public static AdSubscriber.ExhaustListener create(AdModuleHandler moduleHandler, AdFormat format) {
        return new NoAdListener(moduleHandler, format);
    }

    @Override
    public void onExhausted() {
        AdModuleHandler.onNoAd(moduleHandler, format);
    }
}
