/*
 * Holds an AppLovin native ad together with its prebuilt view, and starts precaching the ad's
 * resources as soon as it is constructed. The icon and main image views go to the ImageAd base.
 * Once AppLovin reports the images precached, both URLs are loaded into those views; precache
 * failures are only logged.
 */
package com.belmelio.ads.handler.applovin;

import android.content.Context;
import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;
import com.applovin.sdk.AppLovinSdk;
import com.belmelio.ads.R;
import com.belmelio.ads.cache.ImageAd;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.Logger;

public class AppLovinNativeAdHolder extends ImageAd {

    private final View adView;

    private final AppLovinNativeAd nativeAd;

    public AppLovinNativeAdHolder(View adView, AppLovinNativeAd nativeAd) {
        // Both image views are looked up in adView before the fields are set, so adView must
        // already be the inflated layout containing those ids.
        super(adView.findViewById(R.id.iv_native_icon),
              adView.findViewById(R.id.iv_native_image));
        this.adView = adView;
        this.nativeAd = nativeAd;

        // precache ad resources
        final Context context = AirFoxMobileSdk.api().context();
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(context);
        // Image loading starts only after AppLovin reports the images precached; for an image or
        // video failure this holder only logs and does nothing else.
        appLovinSdk.getNativeAdService().precacheResources(this.nativeAd, new AppLovinNativeAdPrecacheListener() {
            @Override
            public void onNativeAdImagePrecachingFailed(AppLovinNativeAd ad, int errorCode) {
                Logger.i("airfox", "onNativeAdImagePrecachingFailed: " + getId());
            }

            @Override
            public void onNativeAdImagesPrecached(AppLovinNativeAd ad) {
                Logger.i("airfox", "onNativeAdImagesPrecached.key: " + getId());

                // load the icon and the main image
                loadImage(context, nativeAd.getIconUrl(), true);
                loadImage(context, nativeAd.getImageUrl(), false);
            }

            @Override
            public void onNativeAdVideoPrecachingFailed(AppLovinNativeAd ad, int errorCode) {
                Logger.i("airfox", "onNativeAdVideoPrecachingFailed: " + getId());
            }

            @Override
            public void onNativeAdVideoPreceached(AppLovinNativeAd ad) {
                String key = nativeAd.getVideoUrl();
                Logger.i("airfox", "onNativeAdVideoPreceached: " + getId() + " / " + key);
            }
        });
    }

    /**
     * Returns the view built for this ad, which bindAd hands to the app.
     */
    View notifySubjects() {
        return adView;
    }

    AppLovinNativeAd getNativeAd() {
        return nativeAd;
    }
}
