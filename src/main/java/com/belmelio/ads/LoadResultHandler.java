/*
 * Adapts AdManager.handleLoadResult into an Rx Function that maps a loaded NativeAdWrapper using
 * the bound manager, container and listener. The mapped value is whatever handleLoadResult
 * returns.
 */
package com.belmelio.ads;

import android.view.ViewGroup;

import com.belmelio.ads.cache.NativeAdWrapper;

import io.reactivex.functions.Function;

final class LoadResultHandler implements Function {
    private final AdManager adModule;
    private final ViewGroup container;
    private final AdModule.ShowListener listener;

    private LoadResultHandler(AdManager adModule, ViewGroup container, AdModule.ShowListener listener) {
        this.adModule = adModule;
        this.container = container;
        this.listener = listener;
    }

    public static Function create(AdManager adModule, ViewGroup container, AdModule.ShowListener listener) {
        return new LoadResultHandler(adModule, container, listener);
    }

    @Override
    public Object apply(Object o) {
        // The item must be a NativeAdWrapper. Anything else fails the stream with
        // ClassCastException.
        return AdManager.handleLoadResult(adModule, container, listener, (NativeAdWrapper) o);
    }
}
