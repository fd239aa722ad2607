/*
 * Implements SingleEmitterCallback for interstitials by forwarding emit to
 * AdModuleHandler.emitResult. Unlike the format variant, it binds only the handler and passes no
 * format.
 */
package com.belmelio.ads;

import io.reactivex.SingleEmitter;

final class InterstitialEmitterCallback implements SingleEmitterCallback {
    private final AdModuleHandler moduleHandler;

    private InterstitialEmitterCallback(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static SingleEmitterCallback create(AdModuleHandler moduleHandler) {
        return new InterstitialEmitterCallback(moduleHandler);
    }

    @Override
    public void emit(SingleEmitter emitter, int maxRetries, boolean waterfallReset) {
        AdModuleHandler.emitResult(moduleHandler, emitter, maxRetries, waterfallReset);
    }
}
