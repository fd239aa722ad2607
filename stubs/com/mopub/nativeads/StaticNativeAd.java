// Stand-in for MoPub's StaticNativeAd (com.mopub.nativeads), written from this project's callers.
// Subclasses set the image URLs and get the impression and click of their prepared views.
package com.mopub.nativeads;

import android.view.View;

public abstract class StaticNativeAd extends BaseNativeAd implements ImpressionInterface, ClickInterface {
    private String mainImageUrl, iconImageUrl;

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String url) {
        mainImageUrl = url;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String url) {
        iconImageUrl = url;
    }

    @Override
    public void recordImpression(View view) {
    }

    @Override
    public void handleClick(View view) {
    }
}
