/*
 * Wraps either an AdMob app-install or a content native ad and leaves the other null. At
 * construction it also extracts the ad's text and images into AdmobNativeAdData. Callers use
 * hasAppInstallAd to choose the getter that holds the source ad.
 */
package com.belmelio.ads.handler.admob;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.belmelio.ads.cache.BaseCachedAd;

class AdmobNativeAd extends BaseCachedAd {

    private final NativeAppInstallAd appInstallAd;

    private final NativeContentAd contentAd;

    private final AdmobNativeAdData nativeAd;

    AdmobNativeAd(NativeAppInstallAd appInstallAd) {
        this.appInstallAd = appInstallAd;
        // Exactly one of the two source fields is set, which hasAppInstallAd relies on.
        this.contentAd = null;
        this.nativeAd = new AdmobNativeAdData(appInstallAd);
    }

    AdmobNativeAd(NativeContentAd contentAd) {
        this.appInstallAd = null;
        this.contentAd = contentAd;
        this.nativeAd = new AdmobNativeAdData(contentAd);
    }

    boolean hasAppInstallAd() {
        return appInstallAd != null;
    }

    NativeAppInstallAd getAppInstallAd() {
        return appInstallAd;
    }

    NativeContentAd getContentAd() {
        return contentAd;
    }

    AdmobNativeAdData getNativeAd() {
        return nativeAd;
    }
}
