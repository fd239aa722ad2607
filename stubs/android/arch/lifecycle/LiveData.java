// Stand-in for the arch LiveData (android.arch.lifecycle), written from this project's callers.
package android.arch.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LiveData<T> {
    private final List<Binding> mBindings = new CopyOnWriteArrayList<>();
    private T mData;
    private int mVersion;

    // The observer hears of values while the owner is started, and is dropped when the owner is destroyed.
    public void observe(LifecycleOwner owner, Observer<T> observer) {
        // The binding is added even when the owner is already destroyed, unlike the real LiveData,
        // which ignores observe calls then.
        Binding binding = new Binding(owner.getLifecycle(), observer);
        mBindings.add(binding);
        owner.getLifecycle().addObserver(binding);
    }

    public T getValue() {
        return mData;
    }

    /**
     * There is no main-thread check, unlike the real LiveData, whose setValue throws off the main
     * thread.
     */
    protected void setValue(T value) {
        mVersion++;
        mData = value;
        for (Binding binding : mBindings) {
            binding.deliver();
        }
    }

    private class Binding implements Lifecycle.Direct {
        private final Lifecycle mLifecycle;
        private final Observer<T> mObserver;
        private int mSeen;

        Binding(Lifecycle lifecycle, Observer<T> observer) {
            mLifecycle = lifecycle;
            mObserver = observer;
        }

        @Override
        public void onEvent(Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                mBindings.remove(this);
                mLifecycle.removeObserver(this);
            } else {
                deliver();
            }
        }

        void deliver() {
            if (mLifecycle.mState >= 3 && mSeen < mVersion) {
                mSeen = mVersion;
                mObserver.onChanged(mData);
            }
        }
    }
}
