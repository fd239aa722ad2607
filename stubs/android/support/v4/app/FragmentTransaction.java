// Stand-in for the support library's FragmentTransaction (android.support.v4.app), written from this project's callers.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final ArrayList<Runnable> mOps = new ArrayList<>();
    // What undoes each executed step, for popping the transaction off the back stack.
    private final ArrayList<Runnable> mUndo = new ArrayList<>();
    private boolean mAddToBackStack;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        mOps.add(() -> doAdd(containerViewId, fragment, tag));
        return this;
    }

    // Every other fragment in the container is removed; a fragment already there stays as it is.
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mOps.add(() -> {
            for (Fragment f : new ArrayList<>(mManager.mAdded)) {
                if (f.mContainerId == containerViewId && f != fragment) {
                    doRemove(f);
                }
            }
            if (!mManager.mAdded.contains(fragment)) {
                doAdd(containerViewId, fragment, null);
            }
        });
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(() -> doRemove(fragment));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        mOps.add(() -> {
            mManager.setDetached(fragment, false);
            mUndo.add(() -> mManager.setDetached(fragment, true));
        });
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        mOps.add(() -> {
            mManager.setDetached(fragment, true);
            mUndo.add(() -> mManager.setDetached(fragment, false));
        });
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        return this;
    }

    /**
     * Returns nothing and can run again, enqueueing the transaction once more, where the real
     * commit returns a back stack id and throws IllegalStateException on a second call.
     */
    public void commit() {
        mManager.enqueue(this);
    }

    public void commitAllowingStateLoss() {
        commit();
    }

    /**
     * An already added fragment only gets its container and tag set again here; the real manager
     * throws IllegalStateException.
     */
    private void doAdd(int containerViewId, Fragment fragment, String tag) {
        mManager.add(fragment, containerViewId, tag);
        mUndo.add(() -> mManager.remove(fragment));
    }

    private void doRemove(Fragment fragment) {
        mManager.remove(fragment);
        mUndo.add(() -> mManager.add(fragment, fragment.mContainerId, fragment.mTag));
    }

    void run() {
        for (Runnable op : mOps) {
            op.run();
        }
        if (mAddToBackStack) {
            mManager.mBackStack.add(this);
        }
    }

    void reverse() {
        for (int i = mUndo.size() - 1; i >= 0; i--) {
            mUndo.get(i).run();
        }
    }
}
