package com.belmelio.ads.handler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belmelio.ads.AdManager;
import com.belmelio.ads.cache.CachedAd;
import com.belmelio.ads.cache2.PlacementConfig;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Handler of display ads (banner, mrect, native): binds a loaded ad into a view and logs one
 * impression, with its duration, per shown view.
 */
public abstract class AdHandler<A extends CachedAd> extends BaseAdHandler<A> {

    /**
     * Weak keys, so a view that is never stopped is not kept alive. WeakHashMap is not
     * thread-safe, hence the locks.
     */
    private final Map<View, Long> impressionStarts = new WeakHashMap<>();
    /**
     * Looked up once. Two threads may both look it up, with the same result.
     */
    private Boolean bindOnUi;

    public AdHandler(PlacementConfig config) {
        super(config);
    }

    public abstract View bindAd(Context context, A ad);

    public boolean bindOnUiThread() {
        if (bindOnUi == null) {
            bindOnUi = callOnUiThread("bindAd", Context.class, CachedAd.class);
        }
        return bindOnUi;
    }

    /**
     * @return false if the view is not shown in the container, so no impression can be counted
     */
    public boolean startImpressionTracking(ViewGroup container, View view) {
        // Identity check: the view must be a direct child of this container.
        if (view.getParent() != container) {
            return false;
        }
        synchronized (impressionStarts) {
            impressionStarts.put(view, System.currentTimeMillis());
        }
        return true;
    }

    public void stopImpressionTracking(View view) {
        Long start;
        synchronized (impressionStarts) {
            start = impressionStarts.remove(view);
        }
        // Nothing is logged without a start, so a second stop for the same view logs nothing.
        if (start != null) {
            PlacementConfig config = getConfig();
            AdManager.logImpression(config.getSdk(), config.getModule(), getType(), System.currentTimeMillis() - start);
        }
    }

    /**
     * A refreshed banner is a new impression in the same view.
     */
    protected void refreshImpressionTracking(View view) {
        boolean tracked;
        synchronized (impressionStarts) {
            tracked = impressionStarts.containsKey(view);
        }
        if (tracked) {
            stopImpressionTracking(view);
            synchronized (impressionStarts) {
                impressionStarts.put(view, System.currentTimeMillis());
            }
        }
    }
}
