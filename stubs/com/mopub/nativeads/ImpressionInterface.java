// Stand-in for MoPub's ImpressionInterface (com.mopub.nativeads), written from this project's callers.
package com.mopub.nativeads;

import android.view.View;

public interface ImpressionInterface {
    void recordImpression(View view);
}
