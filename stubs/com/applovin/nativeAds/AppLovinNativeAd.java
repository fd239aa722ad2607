// Stand-in for AppLovin's AppLovinNativeAd (com.applovin.nativeAds), written from this project's callers.
// Its images are files the native ad service precaches; a click opens the click URL.
package com.applovin.nativeAds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class AppLovinNativeAd {
    final int number;
    String iconUrl, imageUrl;

    AppLovinNativeAd(int number) {
        this.number = number;
    }

    public String getTitle() {
        return "AppLovin ad " + number;
    }

    public String getDescriptionText() {
        return "Sponsored content " + number;
    }

    public String getCtaText() {
        return "Install";
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return null;
    }

    /**
     * Every ad opens one fixed page here, while AppLovin opens each ad's own click target.
     */
    public void launchClickTarget(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.applovin.com/"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void trackImpression() {
        Log.i("AppLovinNativeAd", "impression of " + getTitle());
    }
}
