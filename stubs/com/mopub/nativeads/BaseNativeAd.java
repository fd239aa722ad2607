// Stand-in for MoPub's BaseNativeAd (com.mopub.nativeads), written from this project's callers.
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {

    public void prepare(View view) {
    }

    public void clear(View view) {
    }

    public void destroy() {
    }
}
