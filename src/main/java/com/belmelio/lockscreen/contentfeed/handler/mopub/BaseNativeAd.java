/*
 * Extends MoPub's static native ad so that subclasses can prefetch the main and icon images and
 * only then report the ad as loaded or failed to the stored custom-event listener. The image URLs
 * are read when cacheImagesThenNotify runs, so they must be set before that call. The impression
 * tracker and click handler given to the constructor follow the view lifecycle: prepare registers
 * a view with both, clear unregisters that view from both, and destroy tears down the tracker.
 */
package com.belmelio.lockscreen.contentfeed.handler.mopub;

import android.view.View;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.ImpressionTracker;
import com.mopub.nativeads.NativeClickHandler;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Base native ad that simplifies cacheing images and also set impression and do click tracking clearing OnClickListener when the view is cleaned from cache.
 */

public abstract class BaseNativeAd extends StaticNativeAd {

    protected final ImpressionTracker impressionTracker;

    protected final NativeClickHandler clickHandler;

    protected final CustomEventNative.CustomEventNativeListener listener;

    BaseNativeAd(final ImpressionTracker impressionTracker,
                 final NativeClickHandler clickHandler,
                 final CustomEventNative.CustomEventNativeListener listener) {
        this.impressionTracker = impressionTracker;
        this.clickHandler = clickHandler;
        this.listener = listener;
    }


    /**
     * Prefetch images, then signal to the Mopub SDK that the ad is ready via the listener.
     */
    protected final void cacheImagesThenNotify() {
        // Null URLs are skipped, so the list holds zero, one or two entries; when both are set,
        // the main image comes first.
        final List<String> urlStrings = new ArrayList<>();
        String imageUrl;

        imageUrl = getMainImageUrl();
        if (imageUrl != null) {
            urlStrings.add(imageUrl);
        }

        imageUrl = getIconImageUrl();
        if (imageUrl != null) {
            urlStrings.add(imageUrl);
        }


        // This method reports the ad loaded only from onImagesCached, so the listener does not
        // hear of success before the images are in the cache.
        NativeImageHelper.preCacheImages(AirFoxMobileSdk.api().context(), urlStrings, new NativeImageHelper.ImageListener() {
            @Override
            public void onImagesCached() {
                listener.onNativeAdLoaded(BaseNativeAd.this);
            }

            @Override
            public void onImagesFailedToCache(final NativeErrorCode errorCode) {
                listener.onNativeAdFailed(errorCode);
            }
        });
    }

    @Override
    public void clear(final View view) {
        super.clear(view);

        // Unregistering from both the tracker and the click handler undoes prepare, so a recycled
        // view stops counting impressions and clicks for this ad.
        impressionTracker.removeView(view);
        clickHandler.clearOnClickListener(view);
    }

    @Override
    public void destroy() {
        super.destroy();

        // The tracker is destroyed here rather than in clear, because clear handles one view while
        // destroy ends the ad as a whole.
        impressionTracker.destroy();
    }

    @Override
    public void prepare(final View view) {
        super.prepare(view);

        // The ad itself is passed as the tracked and clicked item, so impressions and clicks on
        // this view are credited to this ad.
        impressionTracker.addView(view, this);
        clickHandler.setOnClickListener(view, this);
    }

}
