/*
 * Wraps a loaded AdFalcon native ad so it can be cached and later returned as a view by
 * AdFalconNativeHandler.bindAd; the package-private getter keeps the SDK object within this
 * package.
 */
package com.belmelio.ads.handler.adfalcon;

import com.belmelio.ads.cache.BaseCachedAd;
import com.noqoush.adfalcon.android.sdk.nativead.ADFNativeAd;

public class AdFalconNativeAd extends BaseCachedAd {

    private ADFNativeAd nativeAd;

    public AdFalconNativeAd(ADFNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    ADFNativeAd getNativeAd() {
        return nativeAd;
    }

}
