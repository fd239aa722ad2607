/*
 * Serves AirFox interstitials by fetching a NATIVE_MRECT ad from AdModule at load time and
 * displaying its view in AirFoxInterstitialActivity. Each ad goes to LOADED when the native view
 * arrives, then to BEING_SHOWN when showAd posts the sticky show event and starts the activity. It
 * reaches CLOSED when the activity's closed event comes back. The base class's internal load and
 * show hooks do nothing, because loadAd and showAd are overridden directly and run off the UI
 * thread.
 */
package com.belmelio.ads.handler.airfox;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belmelio.ads.AdFormat;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.handler.InterstitialHandler;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AirFoxInterstitialHandler
        extends InterstitialHandler<AirFoxAdView> {

    public AirFoxInterstitialHandler(PlacementConfig config) {
        super(config);
        // Registers for the closed events posted by the activity; nothing in this class
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public String getType() {
        return "airfox_interstitial";
    }

    @Override
    @RunOnUIThread(false)
    public void loadAd(Context context, AdLoadCallback<AirFoxAdView> callback, AdModule adModule) {
        Logger.i("airfox", getClass().getSimpleName() + ": loading new interstitial");
        // onShow supplies the native view, which is wrapped at once and reported as the loaded
        // interstitial. Its callback is stored for later show and close notifications.
        adModule.getAd(AdFormat.NATIVE_MRECT, new AdModule.LoadListener() {

            @Override
            public void onLoadFailed(String err) {
                callback.onFailed();
            }

            @Override
            public void onShow(View view) {
                AirFoxAdView ad = new AirFoxAdView(view);
                setState(ad, AdState.LOADED);
                setAdListener(ad, callback);
                callback.onLoaded(ad);
            }
        });
    }

    @RunOnUIThread(false)
    @Override
    protected void loadAdInternal(Context context, AdLoadCallback<AirFoxAdView> callback) {
        // nothing to be done here!
    }

    @Override
    public boolean loadOnUiThread() {
        return false;
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true)
    public void onEvent(AirFoxInterstitialClosedEvent<AirFoxAdView> event) {
        // EventBus matches on the erased event class, so each registered AirFox handler receives
        // every closed event. Only an ad in BEING_SHOWN is acted on, and only then is the sticky
        // event removed.
        if (getState(event.getAd()) == AdState.BEING_SHOWN) {
            Logger.i("airfox", getClass().getSimpleName() + ": AirFoxInterstitialClosedEvent");
            EventBus.getDefault().removeStickyEvent(event);
            setState(event.getAd(), AdState.CLOSED);
            AdLoadCallback adLoadCallback = getAdListener(event.getAd());
            if (adLoadCallback != null) {
                adLoadCallback.onClosed();
            }
            InterstitialListener listener = getInterstitialListener(event.getAd());
            if (listener != null) {
                listener.onDismissed();
            }
        }
    }

    @Override
    @RunOnUIThread(false)
    public void showAd(Context context, AirFoxAdView ad, AdModule adModule, InterstitialListener listener) {
        // Acts only on an ad in LOADED, so a second show call, or one after closing, returns
        // without effect.
        if (getState(ad) == AdState.LOADED) {
            Logger.i("airfox", getClass().getSimpleName() + ": show interstitial");
            setState(ad, AdState.BEING_SHOWN);
            View view = getRootView(ad.getView());
            AirFoxInterstitialShowEvent<AirFoxAdView> event = new AirFoxInterstitialShowEvent<AirFoxAdView>(ad, view);
            // Posted before startActivity so the activity finds it as a sticky event when it
            // registers in onCreate.
            EventBus.getDefault().postSticky(event);
            // NEW_TASK allows starting from a non-activity context; the other flags skip the
            // transition and keep the screen out of recents.
            Intent intent = new Intent(context, AirFoxInterstitialActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
            AdLoadCallback adLoadCallback = getAdListener(ad);
            if (adLoadCallback != null) {
                adLoadCallback.onShown();
            }
            // Stored after the activity starts; this listener receives onDismissed when the closed
            // event returns.
            setInterstitialListener(ad, listener);
        }
    }

    @RunOnUIThread(false)
    @Override
    protected void showAdInternal(Context context, AirFoxAdView ad) {
        // nothing to be done here!
    }

    @Override
    public boolean showOnUiThread() {
        return false;
    }

}
