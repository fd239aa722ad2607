/*
 * Interstitial listener that showAdNow hands to the InterstitialHandler. On dismissal it posts a
 * ClosedNotifier to the main thread.
 */
package com.belmelio.ads;

import com.belmelio.ads.handler.InterstitialHandler;
import com.belmelio.sdk.core.util.MainThreadUtil;

final class ShowCallback implements InterstitialHandler.InterstitialListener {

    private final AdModule.ShowListener listener;

    private ShowCallback(AdModule.ShowListener listener) {
        this.listener = listener;
    }

    public static InterstitialHandler.InterstitialListener create(AdModule.ShowListener listener) {
        return new ShowCallback(listener);
    }

    @Override
    public void onDismissed() {
        // A null listener is allowed here because showAdNow passes its listener through without
        // checking it.
        if (listener != null) {
            MainThreadUtil.post(ClosedNotifier.create(listener));
        }
    }
}
