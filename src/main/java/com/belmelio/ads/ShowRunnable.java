/*
 * Runnable that defers AdManager.showAdNow to the main thread. showPayload posts it through
 * MainThreadUtil when the interstitial handler reports showOnUiThread, and calls showAdNow
 * directly otherwise. It only captures the arguments, so the show, the dismissal callback and the
 * one-minute close timer all start when the runnable runs.
 */
package com.belmelio.ads;

import android.content.Context;

import com.belmelio.ads.cache.CachedAd;
import com.belmelio.ads.handler.InterstitialHandler;

final class ShowRunnable implements java.lang.Runnable {

    private final AdManager manager;
    private final Context context;
    private final CachedAd adUnit;
    private final InterstitialHandler handler;
    private final AdModule.ShowListener listener;

    private ShowRunnable(AdManager manager, Context context, CachedAd adUnit, InterstitialHandler handler, AdModule.ShowListener listener) {
        this.manager = manager;
        this.context = context;
        this.adUnit = adUnit;
        this.handler = handler;
        this.listener = listener;
    }

    public static Runnable create(AdManager manager, Context context, CachedAd adUnit, InterstitialHandler handler, AdModule.ShowListener listener) {
        return new ShowRunnable(manager,context,adUnit,handler,listener);
    }


    @Override
    public void run() {
        manager.showAdNow(context,adUnit,handler,listener);
    }
}
