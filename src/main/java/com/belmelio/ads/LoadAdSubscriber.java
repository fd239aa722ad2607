/*
 * Captures the state needed to load one native ad: the manager, an ad handler, a context, the ad
 * wrapper, the target container, an immediate flag and a show listener. On each Single
 * subscription, it passes all of this together with the emitter to AdManager.subscribeLoad, which
 * decides what the Single emits.
 */
package com.belmelio.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.belmelio.ads.cache.NativeAdWrapper;
import com.belmelio.ads.handler.AdHandler;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class LoadAdSubscriber implements SingleOnSubscribe {
    private final AdManager adModule;
    private final AdHandler handler;
    private final Context context;
    private final NativeAdWrapper ad;
    private final ViewGroup container;
    private final boolean immediate;
    private final AdModule.ShowListener listener;

    private LoadAdSubscriber(AdManager adModule, AdHandler handler, Context context,
                             NativeAdWrapper ad, ViewGroup container, boolean immediate,
                             AdModule.ShowListener listener) {
        this.adModule = adModule;
        this.handler = handler;
        this.context = context;
        this.ad = ad;
        this.container = container;
        this.immediate = immediate;
        this.listener = listener;
    }

    public static SingleOnSubscribe create(AdManager adModule, AdHandler handler, Context context,
                                           NativeAdWrapper ad, ViewGroup container, boolean immediate,
                                           AdModule.ShowListener listener) {
        return new LoadAdSubscriber(adModule, handler, context, ad, container, immediate, listener);
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        // The handler, context and ad are fixed at creation. Every resubscription, such as one
        // caused by a retry operator, therefore loads with the same objects.
        AdManager.subscribeLoad(adModule, handler, context, ad, container, immediate, listener, emitter);
    }
}
