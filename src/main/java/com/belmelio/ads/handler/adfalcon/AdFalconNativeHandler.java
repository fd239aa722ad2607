/*
 * Loads AdFalcon native ads and hands them out as ready-made views. loadAd builds targeting
 * parameters and an asset binder that maps the SDK's icon, title, description, main asset, rating,
 * extra data and action button onto this module's native layout. It then starts the load while
 * data usage for this ad type is recorded. The SDK listener stops that recording on success or
 * failure, wraps a loaded ad for the callback, and reports a presentation as a click. Unlike the
 * interstitial base class, it has no guard against overlapping loads.
 */
package com.belmelio.ads.handler.adfalcon;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belmelio.ads.AdManager;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.R;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdHandler;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.handler.ContextActivity;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.util.DateUtil;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;
import com.noqoush.adfalcon.android.sdk.ADFTargetingParams;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;
import com.noqoush.adfalcon.android.sdk.nativead.ADFNativeAd;
import com.noqoush.adfalcon.android.sdk.nativead.ADFNativeAdListener;
import com.noqoush.adfalcon.android.sdk.nativead.assets.ADFAssetsBinder;

import java.util.Hashtable;

public class AdFalconNativeHandler extends AdHandler<AdFalconNativeAd> {

    public AdFalconNativeHandler(PlacementConfig config) {
        super(config);
    }

    /**
     * Same mapping as the interstitial handler: age only when the birth date yields one, gender 1
     * for "M" and 2 for "F" ignoring case, otherwise unset.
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

    /**
     * Layout and view ids come from this module's resources; the numeric arguments go to the SDK
     * unchanged.
     */
    private ADFAssetsBinder createAssetsBinder(Activity activity) {
        return new ADFAssetsBinder.Builder(activity, R.layout.view_adfalcon_native_ad)
                .addIconImageView(R.id.iv_native_icon, 50 , 50)
                .addTitleTextView(R.id.tv_native_title, 25)
                .addDescriptionTextView(R.id.tv_native_description, 100)
                .addMainAssetRelativeLayout(R.id.template_main_asset, 50 , 50)
                .addStarRatingBar(R.id.rb_native_rating)
                .addExtraDataTextView(1, R.id.tv_promoted, 20)
                .addActionButton(R.id.bt_native_action, 10)
                .build();
    }

    @RunOnUIThread(false)
    @Override
    public View bindAd(Context context, AdFalconNativeAd ad) {
        return ad.getNativeAd();
    }

    @Override
    public String getType() {
        return "adfalcon_native";
    }

    @RunOnUIThread(true)
    @Override
    public void loadAd(Context context, AdLoadCallback<AdFalconNativeAd> callback, AdModule module) {
        // The recording started here is stopped in onFail or onLoadAd.
        DataUsageRecorder.getInstance().startMonitoring(getType(), 4);
        ContextActivity wrappedContext = new ContextActivity(context);
        ADFNativeAd nativeAd = new ADFNativeAd(wrappedContext);
        nativeAd.setTesting(false);
        nativeAd.setLogging(Logger.debugLogging());
        nativeAd.setListener(new ADFNativeAdListener() {
            @Override
            public boolean handleCustomAction(String s) {
                return false;
            }

            @Override
            public void onDismissAdScreen(ADFNativeAd adfNativeAd) {
            }

            @Override
            public void onFail(ADFNativeAd adfNativeAd, ADFErrorCode errorCode, String error) {
                Logger.i("adkit", "ADFNativeAdListener: error loading ad, errorCode = " + errorCode + ", error = " + error);
                DataUsageRecorder.getInstance().stopMonitoring(getType());
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onLeaveApplication() {
            }

            @Override
            public void onLoadAd(ADFNativeAd adfNativeAd) {
                Logger.i("adkit", "ADFNativeAdListener: onLoadAd");
                AdFalconNativeAd ad = new AdFalconNativeAd(adfNativeAd);
                DataUsageRecorder.getInstance().stopMonitoring(getType());
                // Unlike onFail, callback is not null-checked here.
                callback.onLoaded(ad);
            }

            @Override
            public void onPresentAdScreen(ADFNativeAd adfNativeAd) {
                Logger.i("adkit", "ADFNativeAdListener.onPresentAdScreen");
                // The SDK presenting an ad screen from a native ad counts as a click and posts the
                // same event the interstitial base posts in onClicked.
                AdClickedEvent.post(getConfig(), getType());
            }

            @Override
            public void renderExtraData(View view, Hashtable<Integer, String> hashtable) {
                // Extra data values are only logged; this callback renders nothing itself.
                Logger.i("adkit", "ADFNativeAdListener.renderExtraData");
            }
        });

        ADFTargetingParams params = createTargetingParams();
        // The wrapped context is passed where createAssetsBinder expects an Activity, so
        // ContextActivity must be an Activity subtype.
        ADFAssetsBinder adfAssetsBinder = createAssetsBinder(wrappedContext);
        // The placement's app id is sent as the ad unit id, just as in the interstitial handler.
        nativeAd.loadAd(getConfig().getAppId(), params, adfAssetsBinder);
    }

}
