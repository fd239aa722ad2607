/*
 * Supplies the subscribe step for an interstitial Single. It calls
 * AdModuleHandler.subscribeInterstitial with the bound handler and each new subscriber's emitter.
 */
package com.belmelio.ads;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class InterstitialSubscriber implements SingleOnSubscribe {
    private final AdModuleHandler moduleHandler;

    private InterstitialSubscriber(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static SingleOnSubscribe create(AdModuleHandler moduleHandler) {
        return new InterstitialSubscriber(moduleHandler);
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        AdModuleHandler.subscribeInterstitial(moduleHandler, emitter);
    }
}
