/*
 * An AirFox interstitial whose cached ad is an empty placeholder that can be persisted. loadAd
 * completes at once, and the NATIVE_MRECT ad is fetched from AdModule only when showAd runs. If no
 * such ad is available, or the fetch fails, the show is reported as closed and the ad stays
 * LOADED. On success it follows AirFoxInterstitialHandler's path: BEING_SHOWN, sticky show event,
 * activity start, then CLOSED when the activity's closed event returns. It uses the same type
 * string as that handler.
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

public class AirFoxPersistentInterstitialHandler
        extends InterstitialHandler<AirFoxPersistentAd> {

    public AirFoxPersistentInterstitialHandler(PlacementConfig config) {
        super(config);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean canBePersisted() {
        // Reports that this handler's ads may be persisted; the placeholder carries no content
        // that would need restoring.
        return true;
    }

    @Override
    public String getType() {
        return "airfox_interstitial";
    }

    @Override
    @RunOnUIThread(false)
    public void loadAd(Context context, AdLoadCallback<AirFoxPersistentAd> callback, AdModule adModule) {
        Logger.i("airfox", getClass().getSimpleName() + ": loading new interstitial");
        // No network work happens here, so the load succeeds at once with a placeholder recorded
        // as LOADED along with its callback.
        AirFoxPersistentAd ad = new AirFoxPersistentAd();
        setState(ad, AdState.LOADED);
        setAdListener(ad, callback);
        callback.onLoaded(ad);
    }

    @RunOnUIThread(false)
    @Override
    protected void loadAdInternal(Context context, AdLoadCallback<AirFoxPersistentAd> callback) {
        // nothing to be done here!
    }

    @Override
    public boolean loadOnUiThread() {
        return false;
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true)
    public void onEvent(AirFoxInterstitialClosedEvent<AirFoxPersistentAd> event) {
        // Same state filter as AirFoxInterstitialHandler: closed events for ads not in
        // BEING_SHOWN, and their sticky copies, are left alone.
        if (getState(event.getAd()) == AdState.BEING_SHOWN) {
            Logger.i("airfox", "AirFoxPeristentInterstitialHandler: AirFoxInterstitialClosedEvent");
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
    public void showAd(final Context context, final AirFoxPersistentAd ad, AdModule adModule, final InterstitialListener listener) {
        if (getState(ad) == AdState.LOADED) {
            Logger.i("airfox", "AirFoxPeristentInterstitialHandler: show interstitial");
            // Checked before fetching, so an empty AdModule ends the show at once as a close; the
            // interstitial listener is not notified on this path.
            if(!adModule.hasAd(AdFormat.NATIVE_MRECT)) {
                Logger.i("airfox", "AirFoxPeristentInterstitialHandler: show interstitial failed: no NATIVE_MRECT ad available");
                getAdListener(ad).onClosed();
            } else {
                adModule.getAd(AdFormat.NATIVE_MRECT, new AdModule.LoadListener() {

                    @Override
                    public void onLoadFailed(String err) {
                        // On failure the state stays LOADED and the show is reported as closed.
                        Logger.i("airfox", "AirFoxPeristentInterstitialHandler: show interstitial failed: " + err);
                        AdLoadCallback adLoadCallback = getAdListener(ad);
                        if (adLoadCallback != null) {
                            adLoadCallback.onClosed();
                        }
                        if (listener != null) {
                            listener.onDismissed();
                        }
                    }

                    @Override
                    public void onShow(View view) {
                        // The state changes only once a view is in hand, so a failed fetch leaves
                        // the ad ready for another show.
                        setState(ad, AdState.BEING_SHOWN);
                        view = getRootView(view);
                        AirFoxInterstitialShowEvent<AirFoxPersistentAd> event = new AirFoxInterstitialShowEvent<AirFoxPersistentAd>(ad, view);
                        // Posted before starting the activity, which picks it up as a sticky event
                        // when it registers.
                        EventBus.getDefault().postSticky(event);
                        Intent intent = new Intent(context, AirFoxInterstitialActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                        AdLoadCallback adLoadCallback = getAdListener(ad);
                        if (adLoadCallback != null) {
                            adLoadCallback.onShown();
                        }
                        // Set only on the success path, so that the returning closed event can
                        // call onDismissed on it.
                        setInterstitialListener(ad, listener);
                    }
                });
            }
        }
    }

    @RunOnUIThread(false)
    @Override
    protected void showAdInternal(Context context, AirFoxPersistentAd ad) {
        // nothing to be done here!
    }

    @Override
    public boolean showOnUiThread() {
        return false;
    }

}
