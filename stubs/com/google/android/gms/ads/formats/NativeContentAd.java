// Stand-in for Google Mobile Ads' NativeContentAd (com.google.android.gms.ads.formats), written from this project's callers.
// A content ad without a logo.
package com.google.android.gms.ads.formats;


import com.google.android.gms.ads.AdListener;

public class NativeContentAd extends NativeAd {

    public NativeContentAd(String adUnitId, AdListener listener) {
        super(adUnitId, listener);
    }

    public CharSequence getAdvertiser() {
        return adUnitId;
    }

    public Image getLogo() {
        return null;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
