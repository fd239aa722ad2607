// Stand-in for MoPub's NativeAd (com.mopub.nativeads), written from this project's callers.
// A prepared view reports a click when it or its call-to-action is clicked, and an impression when it is attached.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    final String title, text, callToAction;
    private final MoPubStaticNativeAdRenderer renderer;
    private MoPubNativeEventListener listener;

    NativeAd(String adUnitId, MoPubStaticNativeAdRenderer renderer) {
        this.title = "MoPub ad " + adUnitId;
        this.text = "Sponsored content of " + adUnitId;
        this.callToAction = "Open";
        this.renderer = renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, this);
    }

    public void prepare(View view) {
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onClick(view);
            }
        };
        view.setOnClickListener(click);
        view.findViewById(renderer.binder.callToActionId).setOnClickListener(click);
        // Each attach reports an impression, and each prepare call adds another listener, while
        // MoPub's NativeAd reports only one impression per ad.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onImpression(view);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
