package com.belmelio.ads.handler.admob;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.sdk.core.util.Logger;

/**
 * This class is used to report the status of the {@link com.google.android.gms.ads.AdLoader} to
 * the given wrapped {@link AdLoadCallback}.
 */
final class AdMobContentAdListener implements NativeContentAd.OnContentAdLoadedListener {

    /**
     * Raw AdLoadCallback type, so onLoaded accepts the AdmobNativeAd without a generic check.
     */
    private final AdLoadCallback callback;

    private AdMobContentAdListener(AdLoadCallback callback) {
        this.callback = callback;
    }

    public static NativeContentAd.OnContentAdLoadedListener create(AdLoadCallback callback) {
        return new AdMobContentAdListener(callback);
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        Logger.i("airfox", AdMobNativeHandler.class.getSimpleName() + " content ad loaded");
        callback.onLoaded(new AdmobNativeAd(nativeContentAd));
    }
}
