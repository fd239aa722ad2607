package com.belmelio.ads;

import com.belmelio.ads.util.AdSubscriber;

/**
 * Exhaust listener that triggers onAfterAd for its format.
 */
final class AfterCallback implements AdSubscriber.ExhaustListener {
    private final AdModuleHandler moduleHandler;
    private final AdFormat format;

    private AfterCallback(AdModuleHandler moduleHandler, AdFormat format) {
        this.moduleHandler = moduleHandler;
        this.format = format;
    }

    public static AdSubscriber.ExhaustListener create(AdModuleHandler moduleHandler, AdFormat format) {
        return new AfterCallback(moduleHandler, format);
    }

    @Override
    public void onExhausted() {
        AdModuleHandler.onAfterAd(moduleHandler, format);
    }
}
