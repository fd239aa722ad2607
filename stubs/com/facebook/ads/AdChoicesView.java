// Stand-in for Facebook Audience Network's AdChoicesView (com.facebook.ads), written from this project's callers.
// Shows the native ad's AdChoices icon.
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

public class AdChoicesView extends ImageView {

    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        NativeAd.downloadAndDisplayImage(ad.getAdChoicesIcon(), this);
    }
}
