package com.belmelio.ads.handler;

import android.content.Context;
import android.view.View;

import com.belmelio.ads.AdModule;
import com.belmelio.ads.cache.CachedAd;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.util.RunOnUIThread;

import java.lang.reflect.Method;

/**
 * Base of every ad handler: loads ads of one placement; whether a method must run on the UI thread
 * is read from its {@link RunOnUIThread} annotation.
 */
public abstract class BaseAdHandler<A extends CachedAd> {

    private final PlacementConfig config;

    protected BaseAdHandler(PlacementConfig config) {
        this.config = config;
    }

    public PlacementConfig getConfig() {
        return config;
    }

    public abstract String getType();

    public abstract void loadAd(Context context, AdLoadCallback<A> callback, AdModule module);

    public boolean canBePersisted() {
        return false;
    }

    /**
     * Reflection runs on every call; unlike bindOnUiThread, the answer is not kept.
     */
    public boolean loadOnUiThread() {
        return callOnUiThread("loadAd", Context.class, AdLoadCallback.class, AdModule.class);
    }

    /**
     * The topmost view above the given one, i.e. the view to hand over as a whole.
     */
    protected View getRootView(View view) {
        // Stops at the first parent that is not a View, such as the window's root. A detached view
        // is returned as is.
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Value of the {@link RunOnUIThread} annotation of the named method of the concrete class (or
     * the nearest superclass declaring it); false when it has none.
     */
    protected Boolean callOnUiThread(String method, Class<?>... params) {
        // The first class declaring the method with exactly these parameter types decides. A
        // superclass annotation does not count once a subclass redeclares the method.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(method, params);
                RunOnUIThread annotation = m.getAnnotation(RunOnUIThread.class);
                return annotation != null && annotation.value();
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return false;
    }
}
