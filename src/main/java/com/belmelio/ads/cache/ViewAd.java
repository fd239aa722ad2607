/*
 * Cached ad that only wraps a single view given at construction.
 */
package com.belmelio.ads.cache;

import android.view.View;

public class ViewAd extends BaseCachedAd {
    private final View view;

    public ViewAd(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
