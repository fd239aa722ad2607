// Stand-in for MoPub's ImpressionTracker (com.mopub.nativeads), written from this project's callers.
// Records an impression when a tracked view is attached to a window.
package com.mopub.nativeads;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * An impression is recorded on each attach to a window, while MoPub's tracker waits until the view
 * has been visible on screen for a while.
 */
public class ImpressionTracker {
    private final Map<View, View.OnAttachStateChangeListener> tracked = new HashMap<>();

    public void addView(View view, ImpressionInterface impression) {
        removeView(view);
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                impression.recordImpression(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        tracked.put(view, listener);
        view.addOnAttachStateChangeListener(listener);
    }

    public void removeView(View view) {
        View.OnAttachStateChangeListener listener = tracked.remove(view);
        if (listener != null) {
            view.removeOnAttachStateChangeListener(listener);
        }
    }

    public void destroy() {
        for (View view : new HashMap<>(tracked).keySet()) {
            removeView(view);
        }
    }
}
