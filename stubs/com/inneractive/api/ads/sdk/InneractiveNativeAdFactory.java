// Stand-in for Inneractive's InneractiveNativeAdFactory (com.inneractive.api.ads.sdk), written from this project's callers.
package com.inneractive.api.ads.sdk;

import android.content.Context;

public class InneractiveNativeAdFactory {

    public static InneractiveNativeAd createNativeAd(Context context) {
        return new InneractiveNativeAd();
    }
}
