// Stand-in for MoPub's ClickInterface (com.mopub.nativeads), written from this project's callers.
package com.mopub.nativeads;

import android.view.View;

public interface ClickInterface {
    void handleClick(View view);
}
