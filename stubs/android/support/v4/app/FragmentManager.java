// Stand-in for the support library's FragmentManager (android.support.v4.app), written from this project's callers.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Runs committed transactions on a main-thread post or at the next dispatch, with no state-loss
 * check, so a commit after the activity saved its state never throws as it does in the real
 * manager.
 */
public class FragmentManager {
    private final FragmentActivity mHost;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    final ArrayList<FragmentTransaction> mBackStack = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mExecuting;
    int mState;

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == id) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : mAdded) {
            if (tag != null && tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    public boolean executePendingTransactions() {
        // A nested call returns false here, where the real FragmentManager throws
        // IllegalStateException.
        if (mExecuting) {
            return false;
        }
        mExecuting = true;
        boolean executed = !mPending.isEmpty();
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).run();
            }
        } finally {
            mExecuting = false;
        }
        return executed;
    }

    public int getBackStackEntryCount() {
        return mBackStack.size();
    }

    public void popBackStack() {
        mHandler.post(() -> {
            if (!mBackStack.isEmpty()) {
                mBackStack.remove(mBackStack.size() - 1).reverse();
            }
        });
    }

    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        mHandler.post(this::executePendingTransactions);
    }

    void dispatch(int state) {
        mState = state;
        executePendingTransactions();
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToExpected(f);
        }
    }

    void add(Fragment f, int containerId, String tag) {
        f.mFragmentManager = this;
        f.mContainerId = containerId;
        f.mTag = tag;
        f.mDetached = false;
        if (!mAdded.contains(f)) {
            mAdded.add(f);
        }
        moveToExpected(f);
    }

    void remove(Fragment f) {
        mAdded.remove(f);
        moveToExpected(f);
    }

    void setDetached(Fragment f, boolean detached) {
        f.mDetached = detached;
        moveToExpected(f);
    }

    // A detached fragment keeps its instance but not its view; a removed one goes back to unattached.
    private void moveToExpected(Fragment f) {
        f.moveTo(!mAdded.contains(f) ? 0 : f.mDetached ? Math.min(mState, Fragment.CREATED) : mState);
    }

    FragmentActivity host() {
        return mParent == null ? mHost : mParent.mHost;
    }

    ViewGroup findContainer(int id) {
        return (ViewGroup) (mParent == null ? mHost.findViewById(id) : mParent.mView.findViewById(id));
    }
}
