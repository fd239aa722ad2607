package com.belmelio.ads;

import io.reactivex.SingleEmitter;

/**
 * Generic callback routing emitted results to emitResult with no format.
 */
final class EmitterCallbackAdapter implements SingleEmitterCallback {
    private final AdModuleHandler moduleHandler;

    private EmitterCallbackAdapter(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static SingleEmitterCallback create(AdModuleHandler moduleHandler) {
        return new EmitterCallbackAdapter(moduleHandler);
    }

    @Override
    public void emit(SingleEmitter emitter, int maxRetries, boolean waterfallReset) {
        AdModuleHandler.emitResult(moduleHandler, emitter, maxRetries, waterfallReset);
    }
}
