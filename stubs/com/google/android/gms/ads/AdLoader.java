// Stand-in for Google Mobile Ads' AdLoader (com.google.android.gms.ads), written from this project's callers.
// Not a network client: loadAd answers on the main looper with a native ad made from the ad unit id: a content ad
// when the id contains "content", else an app-install ad; ERROR_CODE_NO_FILL when the id contains "nofill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String id = builder.adUnitId;
            if (id.contains("nofill")) {
                builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            if (id.contains("content") && builder.contentListener != null) {
                builder.contentListener.onContentAdLoaded(new NativeContentAd(id, builder.adListener));
            } else {
                builder.installListener.onAppInstallAdLoaded(new NativeAppInstallAd(id, builder.adListener));
            }
            builder.adListener.onAdLoaded();
        });
    }

    public static class Builder {
        final String adUnitId;
        NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
        NativeContentAd.OnContentAdLoadedListener contentListener;
        AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            installListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
