package com.belmelio.ads;

import com.belmelio.ads.util.AdSubscriber;

/**
 * Exhaust listener that triggers onBeforeAd.
 */
final class BeforeCallback implements AdSubscriber.ExhaustListener {
    private final AdModuleHandler moduleHandler;

    private BeforeCallback(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static AdSubscriber.ExhaustListener create(AdModuleHandler moduleHandler) {
        return new BeforeCallback(moduleHandler);
    }

    @Override
    public void onExhausted() {
        AdModuleHandler.onBeforeAd(moduleHandler);
    }
}
