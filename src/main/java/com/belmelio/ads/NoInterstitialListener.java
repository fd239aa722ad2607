/*
 * Binds a handler so that an AdSubscriber's exhaustion callback reaches
 * AdModuleHandler.onNoInterstitial. Unlike NoAdListener, it carries no format.
 */
package com.belmelio.ads;

import com.belmelio.ads.util.AdSubscriber;

/**
 * Exhaust listener that triggers onNoInterstitial.
 */
final class NoInterstitialListener implements AdSubscriber.ExhaustListener {
    private final AdModuleHandler moduleHandler;

    private NoInterstitialListener(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static AdSubscriber.ExhaustListener create(AdModuleHandler moduleHandler) {
        return new NoInterstitialListener(moduleHandler);
    }

    @Override
    public void onExhausted() {
        AdModuleHandler.onNoInterstitial(moduleHandler);
    }
}
