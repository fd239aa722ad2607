// Stand-in for MoPub's MoPubStaticNativeAdRenderer (com.mopub.nativeads), written from this project's callers.
// Inflates the binder's layout and fills its views from a native ad.
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer {
    final ViewBinder binder;

    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
        this.binder = binder;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    /**
     * Fills the images with fixed colours, whereas MoPub's renderer loads the ad's main image,
     * icon and privacy icon.
     */
    void renderAdView(View view, NativeAd ad) {
        ((TextView) view.findViewById(binder.titleId)).setText(ad.title);
        ((TextView) view.findViewById(binder.textId)).setText(ad.text);
        ((TextView) view.findViewById(binder.callToActionId)).setText(ad.callToAction);
        ((ImageView) view.findViewById(binder.mainImageId)).setImageDrawable(new ColorDrawable(Color.LTGRAY));
        ((ImageView) view.findViewById(binder.iconImageId)).setImageDrawable(new ColorDrawable(Color.BLUE));
        ((ImageView) view.findViewById(binder.privacyInformationIconImageId)).setImageDrawable(new ColorDrawable(Color.GRAY));
    }
}
