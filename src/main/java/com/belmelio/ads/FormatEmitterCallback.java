/*
 * Implements SingleEmitterCallback for one ad format by forwarding emit to
 * AdModuleHandler.emitFormatResult with the bound handler and format.
 */
package com.belmelio.ads;

import io.reactivex.SingleEmitter;

final class FormatEmitterCallback implements SingleEmitterCallback {
    private final AdModuleHandler moduleHandler;
    private final AdFormat format;

    private FormatEmitterCallback(AdModuleHandler moduleHandler, AdFormat format) {
        this.moduleHandler = moduleHandler;
        this.format = format;
    }

    public static SingleEmitterCallback create(AdModuleHandler moduleHandler, AdFormat format) {
        return new FormatEmitterCallback(moduleHandler, format);
    }

    @Override
    public void emit(SingleEmitter emitter, int maxRetries, boolean waterfallReset) {
        AdModuleHandler.emitFormatResult(moduleHandler, format, emitter, maxRetries, waterfallReset);
    }
}
