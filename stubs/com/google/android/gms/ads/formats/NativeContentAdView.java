// Stand-in for Google Mobile Ads' NativeContentAdView (com.google.android.gms.ads.formats), written from this project's callers.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
    private View logo;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoView(View view) {
        logo = view;
    }

    public View getLogoView() {
        return logo;
    }
}
