// Stand-in for Facebook Audience Network's MediaView (com.facebook.ads), written from this project's callers.
// Shows the native ad's main image (a plain colour here).
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the ad and always shows a grey fill, where Audience Network shows the ad's media.
     */
    public void setNativeAd(NativeAd ad) {
        setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.LTGRAY));
    }
}
