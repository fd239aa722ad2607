/*
 * Feeds Single.create with a subscribe step that calls AdModuleHandler.subscribeFormat for the
 * bound handler and format. It runs once per subscriber, with that subscriber's emitter.
 */
package com.belmelio.ads;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class FormatSubscriber implements SingleOnSubscribe {
    private final AdModuleHandler moduleHandler;
    private final AdFormat format;

    private FormatSubscriber(AdModuleHandler moduleHandler, AdFormat format) {
        this.moduleHandler = moduleHandler;
        this.format = format;
    }

    public static SingleOnSubscribe create(AdModuleHandler moduleHandler, AdFormat format) {
        return new FormatSubscriber(moduleHandler, format);
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        AdModuleHandler.subscribeFormat(moduleHandler, format, emitter);
    }
}
