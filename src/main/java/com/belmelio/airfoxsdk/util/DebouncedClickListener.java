/*
 * Suppresses repeated clicks on the same view that come within one second of its previous click.
 * Subclasses receive only the clicks that pass through onDebouncedClick.
 */
package com.belmelio.airfoxsdk.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private final long intervalMillis = 1000;

    /**
     * Weak keys let views be garbage-collected without removing them here.
     */
    private Map<View, Long> lastClickTimes = new WeakHashMap<>();

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View clickedView) {
        Long prevClickTime = lastClickTimes.get(clickedView);
        long currChickTime = SystemClock.uptimeMillis();
        // The time is stored even when the click is suppressed, so steady tapping keeps blocking.
        // For example, clicks at 0, 600 and 1500 ms fire only the first one, because 1500 is
        // within 1000 ms of 600.
        lastClickTimes.put(clickedView, currChickTime);
        if (prevClickTime == null || (currChickTime - prevClickTime) > intervalMillis) {
            onDebouncedClick(clickedView);
        }
    }
}
