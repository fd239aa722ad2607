/*
 * Forwards each item from an Rx stream to AdModuleHandler.handleLoaded for one handler. Each item
 * is cast to Boolean, so a non-Boolean item throws ClassCastException.
 */
package com.belmelio.ads;

import io.reactivex.functions.Consumer;

final class LoadedConsumer implements Consumer {
    private final AdModuleHandler moduleHandler;

    private LoadedConsumer(AdModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public static Consumer create(AdModuleHandler moduleHandler) {
        return new LoadedConsumer(moduleHandler);
    }

    @Override
    public void accept(Object o) {
        AdModuleHandler.handleLoaded(moduleHandler, (Boolean) o);
    }
}
