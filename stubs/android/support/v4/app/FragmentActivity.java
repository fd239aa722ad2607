// Stand-in for the support library's FragmentActivity (android.support.v4.app), written from this project's callers.
package android.support.v4.app;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * Saves no request state, so a result for a fragment started before the activity was re-created
 * goes to the activity's own onActivityResult.
 */
public class FragmentActivity extends Activity implements LifecycleOwner {
    private final FragmentManager mFragments = new FragmentManager(this, null);
    private final Lifecycle mLifecycle = new Lifecycle();
    // Fragments waiting for an activity result, by the number carried in the request code's upper 16 bits.
    private final SparseArray<Fragment> mRequests = new SparseArray<>();
    private int mLastRequest;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        mRequests.put(++mLastRequest, fragment);
        // Bits of requestCode above the lower 16 are masked off here, where the real
        // FragmentActivity throws IllegalArgumentException.
        startActivityForResult(intent, (mLastRequest << 16) + (requestCode & 0xffff));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = mRequests.get(requestCode >> 16);
        if (fragment != null) {
            mRequests.remove(requestCode >> 16);
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatch(Fragment.CREATED);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatch(Fragment.STARTED);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatch(Fragment.RESUMED);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        mFragments.dispatch(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        mFragments.dispatch(Fragment.VIEW_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        mFragments.dispatch(0);
        super.onDestroy();
    }
}
