/*
 * Base for full-screen ads that stops overlapping loads and tracks each ad's display lifecycle so
 * impressions are logged with their on-screen duration. Subclasses implement loadAdInternal and
 * showAdInternal and report SDK events back through onLoaded, onError, onShown, onClicked and
 * onClosed. Per-ad data such as state, impression start time and listeners is stored as extras on
 * the CachedAd, keyed by resource ids, while the loading flag and last load time belong to the
 * handler. The expected order is loadAd, onLoaded (LOADED), showAd (ABOUT_2_BEING_SHOWN), onShown
 * (BEING_SHOWN) and onClosed (CLOSED); events arriving out of that order are ignored or logged
 * without an impression.
 */
package com.belmelio.ads.handler;

import android.content.Context;

import com.belmelio.ads.AdManager;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.R;
import com.belmelio.ads.cache.CachedAd;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InterstitialHandler<A extends CachedAd> extends BaseAdHandler<A> {

    /**
     * UNKNOWN is never assigned in this class; an ad has a null stored state until onLoaded runs.
     */
    public enum AdState {
        UNKNOWN,
        LOADED,
        ABOUT_2_BEING_SHOWN,
        BEING_SHOWN,
        CLOSED;
    }

    /**
     * Notified in onClosed, after the load callback's own onClosed.
     */
    public interface InterstitialListener {
        void onDismissed();
    }

    /**
     * Shared by every load through this handler; set in loadAd and cleared by onLoaded, onError or
     * the 30-second staleness check.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private long lastLoadTime;
    private Boolean loadOnUi;
    private Boolean showOnUi;

    protected InterstitialHandler(PlacementConfig config) {
        super(config);
        // Looks up the abstract methods by name and erased parameter types;
        // showAdInternal(Context, A) erases to (Context, CachedAd), which is why CachedAd.class is
        // passed. Both results are computed once here and returned by loadOnUiThread and
        // showOnUiThread.
        loadOnUi = callOnUiThread("loadAdInternal", Context.class, AdLoadCallback.class);
        showOnUi = callOnUiThread("showAdInternal", Context.class, CachedAd.class);
    }

    private long getImpressionStart(CachedAd ad) {
        Long result = getStoredValue(R.id.adImpressionStart, ad);
        return result != null ? result.longValue() : 0;
    }

    /**
     * Unchecked cast: the caller's target type decides T, so a value must be read back as the type
     * it was stored with or a ClassCastException follows at the assignment. A null ad or an absent
     * extra gives null.
     */
    private <T> T getStoredValue(int key, CachedAd ad) {
        T result = null;
        Object extra = ad != null ? ad.getExtra(key) : null;
        if (extra != null) {
            result = (T)extra;
        }
        return result;
    }

    private <T> void setStoredValue(int key, CachedAd ad, T value) {
        if (ad != null) {
            ad.putExtra(key, value);
        }
    }

    private void setImpressionStart(CachedAd ad, Long value) {
        setStoredValue(R.id.adImpressionStart, ad, value);
    }

    protected final AdLoadCallback getAdListener(CachedAd ad) {
        return getStoredValue(R.id.adListener, ad);
    }

    protected final InterstitialListener getInterstitialListener(CachedAd ad) {
        return getStoredValue(R.id.interstitialListener, ad);
    }

    protected final AdState getState(CachedAd ad) {
        return getStoredValue(R.id.adState, ad);
    }

    @Override
    @RunOnUIThread(false)
    public void loadAd(Context context, AdLoadCallback<A> callback, AdModule module) {
        // Treats a load older than 30 seconds as stale, so a lost SDK callback cannot block
        // loading forever. Example: a load started at t=0 never finished; a call at t=10,000 ms is
        // skipped, while one at t=31,000 ms clears the flag and loads again. While lastLoadTime is
        // still 0, the first call always passes this check.
        if ((System.currentTimeMillis() - lastLoadTime) > 30000) {
            loading.set(false);
        }
        // getAndSet checks and claims the flag in one atomic step, so two concurrent calls cannot
        // both start a load.
        if (loading.getAndSet(true)) {
            Logger.i("adkit", getClass().getSimpleName() + ": interstitial being loaded, no need to request another one");
        } else {
            Logger.i("adkit", getClass().getSimpleName() + ": loading new interstitial");
            lastLoadTime = System.currentTimeMillis();
            loadAdInternal(context, callback);
        }
    }

    protected abstract void loadAdInternal(Context context, AdLoadCallback<A> callback);

    @Override
    public boolean loadOnUiThread() {
        return loadOnUi;
    }

    protected final void onClicked(CachedAd ad) {
        Logger.i("adkit", getClass().getSimpleName() + ".onClicked");
        // Clicks count only while the ad is on screen, so a click reported before onShown or after
        // onClosed posts no event.
        if (getState(ad) == AdState.BEING_SHOWN) {
            AdClickedEvent.post(getConfig(), getType());
        }
    }

    protected final void onClosed(CachedAd ad, AdLoadCallback<A> callback) {
        Long impressionStart = getImpressionStart(ad);
        // Example: onShown stored 1,000 and the close arrives at 6,500, so a 5,500 ms impression
        // is logged. Resetting the start to 0 and setting CLOSED means a repeated close logs no
        // second impression.
        if (getState(ad) == AdState.BEING_SHOWN && impressionStart > 0) {
            long impressionDuration = System.currentTimeMillis() - impressionStart;
            setImpressionStart(ad, 0L);
            Logger.i("adkit", getClass().getSimpleName() + ".onDismissed, impression count: " + impressionDuration + " ms");
            AdManager.logImpression(getConfig().getSdk(), getConfig().getModule(), getType(), impressionDuration);
        } else {
            Logger.i("adkit", getClass().getSimpleName() + ".onDismissed, but ad was never shown -> no impression");
        }
        setState(ad, AdState.CLOSED);
        if (callback != null) {
            callback.onClosed();
        }
        InterstitialListener listener = getInterstitialListener(ad);
        if (listener != null) {
            listener.onDismissed();
        }
    }

    protected final void onError(String message, AdLoadCallback<A> callback) {
        Logger.i("adkit", getClass().getSimpleName() + ".onError: " + message);
        // Clearing the flag lets the next loadAd try again at once instead of waiting out the
        // 30-second window.
        loading.set(false);
        if (callback != null) {
            callback.onError();
        }
    }

    protected final void onLoaded(A ad, AdLoadCallback<A> callback) {
        Logger.i("adkit", getClass().getSimpleName() + ".onLoaded");
        loading.set(false);
        // LOADED is the only state from which showAd will display the ad.
        setState(ad, AdState.LOADED);
        callback.onLoaded(ad);
    }

    protected final void onShown(CachedAd ad, AdLoadCallback<A> callback) {
        Logger.i("adkit", getClass().getSimpleName() + ".onShown");
        // Ignores a presentation that showAd did not start, such as a repeated onShown once the ad
        // is BEING_SHOWN, so the impression start is recorded once.
        if (getState(ad) == AdState.ABOUT_2_BEING_SHOWN) {
            setState(ad, AdState.BEING_SHOWN);
            setImpressionStart(ad, System.currentTimeMillis());
            if (callback != null) {
                callback.onShown();
            }
        }
    }

    protected final void setAdListener(CachedAd ad, AdLoadCallback l) {
        setStoredValue(R.id.adListener, ad, l);
    }

    protected final void setInterstitialListener(CachedAd ad, InterstitialListener l) {
        setStoredValue(R.id.interstitialListener, ad, l);
    }

    protected final void setState(CachedAd ad, AdState state) {
        setStoredValue(R.id.adState, ad, state);
    }

    public void showAd(Context context, A ad, AdModule module, InterstitialListener listener) {
        AdState state = getState(ad);
        // Any other state, including a second call while the first show is in progress, only logs.
        if (state == AdState.LOADED) {
            Logger.i("adkit", getClass().getSimpleName() + ": being shown");
            // The state changes before showAdInternal, so an onShown fired synchronously during
            // that call already sees ABOUT_2_BEING_SHOWN.
            setState(ad, AdState.ABOUT_2_BEING_SHOWN);
            showAdInternal(context, ad);
            setInterstitialListener(ad, listener);
        } else {
            Logger.i("adkit", getClass().getSimpleName() + ": not showing because state = " + state.name());
        }
    }

    protected abstract void showAdInternal(Context context, A ad);

    public boolean showOnUiThread() {
        return showOnUi;
    }

}
