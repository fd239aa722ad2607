/*
 * Wraps AdManager.loadAd as an RxJava Function, so getAd can flatMap each pooled NativeAdWrapper
 * into a Single that binds and attaches it.
 */
package com.belmelio.ads;

import android.widget.FrameLayout;

import com.belmelio.ads.cache.NativeAdWrapper;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;

import io.reactivex.functions.Function;

final class AdLoadMapper implements Function {

    private final AdManager manager;

    private AdLoadMapper(AdManager manager) {
        this.manager = manager;
    }

    public static Function create(AdManager manager) {
        return new AdLoadMapper(manager);
    }

    @Override
    public Object apply(Object o) {
        // The container is a fresh FrameLayout built from the SDK context. Passing immediate=true
        // makes the result emit before the first layout pass.
        return manager.loadAd(new FrameLayout(AirFoxMobileSdk.api().context()),(NativeAdWrapper)o,true,null);
    }
}
