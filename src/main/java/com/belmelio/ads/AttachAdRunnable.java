/*
 * Captures everything needed to attach a native ad into a container: the manager, the ad, the
 * view, the Single emitter, an immediate flag and a listener. It defers the call to
 * AdManager.attachAd until run, so anything that accepts a Runnable can perform the attach later.
 */
package com.belmelio.ads;

import android.view.View;
import android.view.ViewGroup;

import com.belmelio.ads.cache.NativeAdWrapper;

import io.reactivex.SingleEmitter;

final class AttachAdRunnable implements Runnable {
    private final AdManager adModule;
    private final NativeAdWrapper ad;
    private final ViewGroup container;
    private final View view;
    private final SingleEmitter emitter;
    private final boolean immediate;
    private final AdModule.ShowListener listener;

    private AttachAdRunnable(AdManager adModule, NativeAdWrapper ad, ViewGroup container,
                           View view, SingleEmitter emitter, boolean immediate,
                           AdModule.ShowListener listener) {
        this.adModule = adModule;
        this.ad = ad;
        this.container = container;
        this.view = view;
        this.emitter = emitter;
        this.immediate = immediate;
        this.listener = listener;
    }

    /**
     * This is the only way to build one, because the constructor is private.
     */
    public static Runnable create(AdManager adModule, NativeAdWrapper ad, ViewGroup container,
                                  View view, SingleEmitter emitter, boolean immediate,
                                  AdModule.ShowListener listener) {
        return new AttachAdRunnable(adModule, ad, container, view, emitter, immediate, listener);
    }

    @Override
    public void run() {
        // Nothing is checked here. The captured arguments go to attachAd unchanged, and running
        // the runnable twice calls attachAd twice with the same emitter.
        adModule.attachAd(ad, container, view, emitter, immediate, listener);
    }
}
