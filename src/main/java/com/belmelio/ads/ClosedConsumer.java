/*
 * Consumer that calls a ShowListener's onClosed. showAdNow runs it on the main thread after a
 * one-minute timer, ignoring the emitted value.
 */
package com.belmelio.ads;

import io.reactivex.functions.Consumer;

final class ClosedConsumer implements Consumer {

    private final AdModule.ShowListener listener;

    private ClosedConsumer(AdModule.ShowListener listener) {
        this.listener = listener;
    }

    public static Consumer create(AdModule.ShowListener listener) {
        return new ClosedConsumer(listener);
    }


    @Override
    public void accept(Object o) throws Exception {
        listener.onClosed();
    }
}
