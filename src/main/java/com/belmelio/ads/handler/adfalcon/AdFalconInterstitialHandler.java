/*
 * Loads and shows AdFalcon interstitials by translating the SDK's listener callbacks into the base
 * class's lifecycle hooks. loadAdInternal builds targeting from the stored birth date and gender,
 * creates an ADFInterstitial with a listener and starts the load. The listener wraps the loaded
 * SDK ad once and passes that same wrapper to later show and dismiss events, so all per-ad state
 * lands on one object. showAdInternal then displays the wrapped SDK interstitial.
 */
package com.belmelio.ads.handler.adfalcon;

import android.content.Context;

import com.belmelio.ads.AdManager;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.handler.ContextActivity;
import com.belmelio.ads.handler.InterstitialHandler;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.util.DateUtil;
import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFInterstitial;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFTargetingParams;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class AdFalconInterstitialHandler extends InterstitialHandler<AdFalconInterstitialAd> {

    public AdFalconInterstitialHandler(PlacementConfig config) {
        super(config);
    }

    /**
     * Age is set only when a birth date exists and DateUtil can compute an age from it. Gender is
     * matched ignoring case, so "m" maps to 1 and "f" to 2; any other value, or null, leaves
     * gender unset.
     */
    private ADFTargetingParams createTargetingParams() {
        ADFTargetingParams result = new ADFTargetingParams();
        String dateOfBirth = AdManager.getDateOfBirth();
        if (dateOfBirth != null) {
            Integer age = DateUtil.calculateAge(dateOfBirth);
            if (age != null) {
                result.setAge(age);
            }
        }
        String gender = AdManager.getUserGender();
        if ("M".equalsIgnoreCase(gender)) {
            result.setGender(1);
        } else if ("F".equalsIgnoreCase(gender)) {
            result.setGender(2);
        }
        return result;
    }

    @Override
    public String getType() {
        return "adfalcon_interstitial";
    }

    @RunOnUIThread(true)
    @Override
    protected void loadAdInternal(Context context, AdLoadCallback<AdFalconInterstitialAd> callback) {
        ContextActivity wrappedContext = new ContextActivity(context);
        ADFListener listener = new ADFListener() {

            // Null until onLoadAd runs. A present or dismiss event before that passes null, which
            // the base class treats as an ad with no state, so onShown does nothing and onClosed
            // logs no impression.
            private AdFalconInterstitialAd loadedAd;

            @Override
            public void onDismissAdScreen(ADFAd adfAd) {
                onClosed(loadedAd, callback);
            }

            @Override
            public void onError(ADFAd adfAd, ADFErrorCode adfErrorCode, String s) {
                AdFalconInterstitialHandler.this.onError(adfErrorCode.toString(), callback);
            }

            @Override
            public void onLeaveApplication() {
            }

            @Override
            public void onLoadAd(ADFAd adfAd) {
                // A loaded ad of another type is reported as an error with an empty message, which
                // also clears the base class's loading flag.
                if (adfAd instanceof ADFInterstitial) {
                    loadedAd = new AdFalconInterstitialAd((ADFInterstitial)adfAd);
                    onLoaded(loadedAd, callback);
                } else {
                    AdFalconInterstitialHandler.this.onError("", callback);
                }
            }

            @Override
            public void onPresentAdScreen(ADFAd adfAd) {
                onShown(loadedAd, callback);
            }
        };
        ADFInterstitial interstitial = new ADFInterstitial(
                wrappedContext,
                getConfig().getAppId(), // unit id
                listener,
                createTargetingParams(), // targeting params
                false // For Testing Mode, enable Testing Flag
        );
        interstitial.loadInterstitialAd();
    }

    @RunOnUIThread(true)
    @Override
    protected void showAdInternal(Context context, AdFalconInterstitialAd ad) {
        // The SDK's present callback then reaches onShown, which moves the ad to BEING_SHOWN and
        // starts the impression timer.
        ad.getInterstitial().showInterstitialAd();
    }

}
