// Stand-in for MoPub's NativeClickHandler (com.mopub.nativeads), written from this project's callers.
package com.mopub.nativeads;

import android.view.View;

public class NativeClickHandler {

    public void setOnClickListener(View view, ClickInterface click) {
        view.setOnClickListener(click::handleClick);
    }

    public void clearOnClickListener(View view) {
        view.setOnClickListener(null);
    }
}
