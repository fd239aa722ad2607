/*
 * Observes the Single from the pool's getInterstitial and, on success, passes the
 * InterstitialAdWrapper to AdManager.showPayload with the stored context and listener. On error it
 * logs a warning and posts a show-failed runnable carrying the message to the main thread. It
 * keeps no state beyond the three constructor fields.
 */
package com.belmelio.ads;

import android.content.Context;

import com.belmelio.ads.cache.InterstitialAdWrapper;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.MainThreadUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class ShowHelper implements SingleObserver<InterstitialAdWrapper> {

    final AdManager manager;
    final Context context;
    final AdModule.ShowListener listener;

    ShowHelper(AdManager manager, Context context, AdModule.ShowListener listener) {
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    static void notifyFailed(AdModule.ShowListener listener, String message) {
        listener.onShowFailed(message);
    }

    public void showPayload(InterstitialAdWrapper payload) {
        manager.showPayload(context, payload, listener);
    }


    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(InterstitialAdWrapper payload) {

        showPayload(payload);

    }

    @Override
    public void onError(Throwable e) {
        // getMessage() may be null, which string concatenation renders as the text "null".
        String message = "error in showInterstitial: " + e.getMessage();
        Logger.w("airfox", message);
        if (null != listener) {
            MainThreadUtil.post(ShowFailedRunnable.create(listener, message));
        }
    }
    
}
