// Stand-in for Avocarrot's AvocarrotCustomListener (com.avocarrot.androidsdk), written from this project's callers.
package com.avocarrot.androidsdk;

import java.util.List;

public class AvocarrotCustomListener {

    public void onAdError(AdError error) {
    }

    public void onAdLoaded(List<CustomModel> ads) {
    }
}
