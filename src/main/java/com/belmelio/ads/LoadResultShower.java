/*
 * Adapts AdManager.showLoadResult into an Rx Function that holds a listener and a container but no
 * manager. Each item is cast to NativeAdWrapper and replaced by the value showLoadResult returns.
 */
package com.belmelio.ads;

import android.view.ViewGroup;

import com.belmelio.ads.cache.NativeAdWrapper;

import io.reactivex.functions.Function;

final class LoadResultShower implements Function {
    private final AdModule.ShowListener listener;
    private final ViewGroup container;

    private LoadResultShower(AdModule.ShowListener listener, ViewGroup container) {
        this.listener = listener;
        this.container = container;
    }

    public static Function create(AdModule.ShowListener listener, ViewGroup container) {
        return new LoadResultShower(listener, container);
    }

    @Override
    public Object apply(Object o) {
        return AdManager.showLoadResult(listener, container, (NativeAdWrapper) o);
    }
}
