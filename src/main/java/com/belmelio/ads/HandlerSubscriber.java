package com.belmelio.ads;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Single source delegating subscription to the module handler.
 */
final class HandlerSubscriber implements SingleOnSubscribe {
    private final AdModuleHandler moduleHandler;

    private HandlerSubscriber(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static SingleOnSubscribe create(AdModuleHandler moduleHandler) {
        return new HandlerSubscriber(moduleHandler);
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        AdModuleHandler.subscribeHandler(moduleHandler, emitter);
    }
}
