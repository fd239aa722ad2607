/*
 * Loads AdMob native ads, which arrive as either an app-install ad or a content ad, and builds a
 * view for whichever one arrived. The constructor initializes MobileAds with an app id. loadAd
 * builds an AdLoader whose two format listeners wrap the ad in an AdmobNativeAd and pass it to the
 * AdLoadCallback. A wrapping AdListener stops data-usage monitoring, logs failures and forwards
 * load, failure and open events. bindAd picks the install or content layout from the loaded ad,
 * fills its asset views and then attaches the native ad to the view.
 */
package com.belmelio.ads.handler.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.R;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdHandler;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;

import java.util.List;

public class AdMobNativeHandler extends AdHandler<AdmobNativeAd> {

    /**
     * Takes the app id from the placement config and initializes MobileAds with the SDK-wide
     * context rather than a caller context, so each handler built this way makes its own
     * initialize call.
     */
    public AdMobNativeHandler(PlacementConfig config) {
        super(config);
        String appId = config.getAppId();
        MobileAds.initialize(AirFoxMobileSdk.api().context(), appId);
    }

    /**
     * Passes null to the base class in place of a placement config and uses the app id only to
     * initialize MobileAds; the four-argument loadAd takes its ad unit id as a parameter instead
     * of reading it from the config.
     */
    public AdMobNativeHandler(String appId) {
        super(null);
        MobileAds.initialize(AirFoxMobileSdk.api().context(), appId);
    }

    /**
     * Registers each child view of the install layout with the NativeAppInstallAdView before
     * filling it, so the ad view knows which views hold the headline, image, body, call to action,
     * icon, price and rating.
     */
    private void populateInstallAdView(NativeAppInstallAdView adView, final AdmobNativeAdData ad) {
        // Set ad resource views
        adView.setHeadlineView(adView.findViewById(R.id.tv_native_title));
        adView.setImageView(adView.findViewById(R.id.iv_native_image));
        adView.setBodyView(adView.findViewById(R.id.tv_native_description));
        adView.setCallToActionView(adView.findViewById(R.id.bt_native_action));
        adView.setIconView(adView.findViewById(R.id.iv_native_icon));
        adView.setPriceView(adView.findViewById(R.id.tv_native_price));
        adView.setStarRatingView(adView.findViewById(R.id.rb_native_rating));

        // Bind resources
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
        // Only the first image is shown; with a null or empty list the image view keeps whatever
        // the layout gives it.
        List<NativeAd.Image> images = ad.getImages();
        if (images != null && !images.isEmpty()) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }


        // A null or empty price hides the view with INVISIBLE, which keeps its layout space; for
        // example "" is hidden, while "Free" is shown as text.
        if (ad.getPrice() == null || ad.getPrice().isEmpty()) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        // A missing rating hides the bar; otherwise the Double is narrowed to float for RatingBar,
        // so 4.5 becomes 4.5f.
        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same register-then-bind order as the install view, but a content ad has no price or
     * rating, and its logo goes into the view with the icon id.
     */
    private void populateContentAdView(NativeContentAdView adView, final AdmobNativeAdData ad) {
        // set ad resource views
        adView.setHeadlineView(adView.findViewById(R.id.tv_native_title));
        adView.setImageView(adView.findViewById(R.id.iv_native_image));
        adView.setBodyView(adView.findViewById(R.id.tv_native_description));
        adView.setCallToActionView(adView.findViewById(R.id.bt_native_action));
        adView.setLogoView(adView.findViewById(R.id.iv_native_icon));

        // bind resources
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());

        // center image if available
        List<NativeAd.Image> images = ad.getImages();
        ImageView ivImage = (ImageView) adView.getImageView();
        // Unlike the install view, a missing image removes the view with GONE, so it takes no
        // space.
        if (images != null && !images.isEmpty()) {
            ivImage.setImageDrawable(images.get(0).getDrawable());
        } else {
            ivImage.setVisibility(View.GONE);
        }

        // top icon if available
        NativeAd.Image logoImage = ad.getLogo();
        ImageView ivLogo = (ImageView) adView.getLogoView();
        // The logo is optional: when present the view is set VISIBLE explicitly, and when absent
        // it is removed with GONE.
        if (logoImage != null) {
            ivLogo.setImageDrawable(logoImage.getDrawable());
            ivLogo.setVisibility(View.VISIBLE);
        } else {
            ivLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public String getType() {
        // The type string is used as the key for click events and for data-usage monitoring.
        return "admob_native";
    }

    /**
     * Passes the callback into one listener per format, so whichever format the network returns
     * reaches callback.onLoaded. Failures reach callback.onFailed and opens are posted as clicks
     * through nativeAdListener, which the four-argument loadAd calls from its own wrapping
     * listener.
     */
    @Override
    @RunOnUIThread(false)
    public void loadAd(final Context context, final AdLoadCallback<AdmobNativeAd> callback, AdModule module) {

        /**
         * Install ad listener: call back if listener was successful, maps it to a {@link AdmobNativeAd}
         * and return it.
         */
        final NativeAppInstallAd.OnAppInstallAdLoadedListener installAdListener
                = AdMobInstallAdListener.create(callback);

        /**
         * Content ad listener: call back if content ad was successful, maps it to a {@link AdmobNativeAd}
         * and return it.
         */
        final NativeContentAd.OnContentAdLoadedListener contentAdListener
                = AdMobContentAdListener.create(callback);

        /**
         * Native ad listener: default listener for opening and failing.
         */
        AdListener nativeAdListener = new AdListener() {
            // The error code is dropped here because the wrapping listener has already logged it.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                callback.onFailed();
            }

            // An opened ad is reported as a click with this handler's config and type.
            @Override
            public void onAdOpened() {
                AdClickedEvent.post(getConfig(), getType());
            }
        };

        /**
         * Start loading the ad with the above defined delegates.
         */
        loadAd(getConfig().getAdUnitId(), installAdListener, contentAdListener, nativeAdListener);
    }

    /**
     * Natively loads the ad for the given ad unit id and multiple callbacks.
     *
     * @param adUnitId             the unit id to use for looking up
     * @param installAdListener    callback for install ad calls
     * @param contentAdListener    callback for content ad calls
     * @param nativeAdListener     default callback for default calls
     */
    public void loadAd(String adUnitId,
                       NativeAppInstallAd.OnAppInstallAdLoadedListener installAdListener,
                       NativeContentAd.OnContentAdLoadedListener contentAdListener,
                       final AdListener nativeAdListener) {
        // build ad request
        AdRequest adRequest = new AdRequest.Builder().build();

        // AdListener that is used by the delegate to forward native requests
        AdListener adListener = new AdListener() {
            // Every override checks nativeAdListener for null, so the four-argument loadAd can be
            // called without a delegate and still logs and stops monitoring.
            @Override
            public void onAdClosed() {
                if (nativeAdListener != null) {
                    nativeAdListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Monitoring is stopped on failure as well as on load, so a request ends its
                // measurement on either outcome.
                DataUsageRecorder.getInstance().stopMonitoring(getType());
                // The log level follows the error: internal and invalid-request errors are errors,
                // network errors are warnings and no-fill is info; any other code is not logged
                // but is still forwarded.
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        Logger.e("airfox", "Failed to load ad: ERROR_CODE_INTERNAL_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Logger.e("airfox", "Failed to load ad: ERROR_CODE_INVALID_REQUEST");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Logger.w("airfox", "Failed to load ad: ERROR_CODE_NETWORK_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Logger.i("airfox", "Failed to load ad: ERROR_CODE_NO_FILL");
                        break;
                }
                if (nativeAdListener != null) {
                    nativeAdListener.onAdFailedToLoad(errorCode);
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (nativeAdListener != null) {
                    nativeAdListener.onAdLeftApplication();
                }
            }

            // Only stops monitoring and forwards the event; the ad object itself reaches the
            // caller through the format listeners.
            @Override
            public void onAdLoaded() {
                DataUsageRecorder.getInstance().stopMonitoring(getType());
                if (nativeAdListener != null) {
                    nativeAdListener.onAdLoaded();
                }
            }

            @Override
            public void onAdOpened() {
                if (nativeAdListener != null) {
                    nativeAdListener.onAdOpened();
                }
            }
        };

        // Starts monitoring under this handler's type just before the request; the wrapping
        // listener above stops it when the load ends.
        DataUsageRecorder.getInstance().startMonitoring(getType(), 4);
        // create ad builder
        AdLoader.Builder builder = new AdLoader.Builder(AirFoxMobileSdk.api().context(), adUnitId)
                .forAppInstallAd(installAdListener)
                .forContentAd(contentAdListener)
                .withAdListener(adListener);

        // build ad loader

        AdLoader adLoader = builder.build();

        // load ad
        adLoader.loadAd(adRequest);
    }

    /**
     * Chooses the layout by format: an install ad gets the app-install layout, and anything else
     * is treated as a content ad. The layout is inflated without a parent, and each branch fills
     * the asset views before attaching the ad.
     */
    @Override
    @RunOnUIThread(true)
    public View bindAd(Context context, AdmobNativeAd nativeAd) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View result = null;

        if (nativeAd.hasAppInstallAd()) {
            result = inflater.inflate(R.layout.view_admob_native_app_install, null);
            NativeAppInstallAdView adView = result.findViewById(R.id.admobAd);
            populateInstallAdView(adView, nativeAd.getNativeAd());
            adView.setNativeAd(nativeAd.getAppInstallAd());
        } else {
            result = inflater.inflate(R.layout.view_admob_native_content, null);
            NativeContentAdView adView = result.findViewById(R.id.admobAd);
            populateContentAdView(adView, nativeAd.getNativeAd());
            adView.setNativeAd(nativeAd.getContentAd());
        }
        return result;
    }

}
