package com.belmelio.ads.handler.admob;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.sdk.core.util.Logger;

/**
 * This class is used to report the status of the {@link com.google.android.gms.ads.AdLoader} to
 * the given wrapped {@link AdLoadCallback}.
 */
final class AdMobInstallAdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {

    /**
     * Raw AdLoadCallback type, so onLoaded accepts the AdmobNativeAd without a generic check.
     */
    private final AdLoadCallback callback;

    private AdMobInstallAdListener(AdLoadCallback callback) {
        this.callback = callback;
    }

    public static NativeAppInstallAd.OnAppInstallAdLoadedListener create(AdLoadCallback callback) {
        return new AdMobInstallAdListener(callback);
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
        Logger.i("airfox", AdMobNativeHandler.class.getSimpleName() + " install ad loaded");
        callback.onLoaded(new AdmobNativeAd(appInstallAd));
    }
}
