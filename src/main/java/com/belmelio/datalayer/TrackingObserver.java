/*
 * Lifecycle Observer base with a one-way flag: setHasChanged sets it and nothing here clears it.
 */
package com.belmelio.datalayer;

import android.arch.lifecycle.Observer;

public abstract class TrackingObserver<T> implements Observer<T> {

    private boolean mHasChanged;

    public boolean hasChanged() {
        return mHasChanged;
    }

    public void setHasChanged() {
        mHasChanged = true;
    }
}
