/*
 * Shared single instance used as the error callback when add writes an ad to disc; it logs only
 * the exception class name and never falls back to memory.
 */
package com.belmelio.ads.cache;

import com.belmelio.sdk.core.util.Logger;

import io.reactivex.functions.Consumer;

final class LogErrorConsumer implements Consumer {


    private static final LogErrorConsumer INSTANCE = new LogErrorConsumer();


    private LogErrorConsumer() {
    }


    public static Consumer instance() {
        return INSTANCE;
    }


    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        Logger.w("adsdk", "Adding ad into disc cache failed: " + throwable.getClass().getSimpleName());
    }
}
