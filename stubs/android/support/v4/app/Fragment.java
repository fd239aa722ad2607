// Stand-in for the support library's Fragment (android.support.v4.app), written from this project's callers.
package android.support.v4.app;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Saves and restores no state: every callback gets a null Bundle, the retain-instance flag is only
 * stored, and nothing survives re-creation of the activity, whose real counterpart restores its
 * fragments.
 */
public class Fragment implements LifecycleOwner {
    // Lifecycle states, driven by the manager the fragment is added to; 0 is not attached.
    static final int CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;

    int mState;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    int mContainerId;
    String mTag;
    boolean mDetached;
    View mView;
    private ViewGroup mContainer;
    private FragmentManager mChildFragmentManager;
    private int mChildState;
    private Bundle mArguments;
    private boolean mUserVisibleHint = true;
    private boolean mRetainInstance;
    private final Lifecycle mLifecycle = new Lifecycle();

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public Resources getResources() {
        return mHost.getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(null, this);
            mChildFragmentManager.mState = mChildState;
        }
        return mChildFragmentManager;
    }

    public Fragment getParentFragment() {
        return mFragmentManager == null ? null : mFragmentManager.mParent;
    }

    public View getView() {
        return mView;
    }

    public boolean isResumed() {
        return mState == RESUMED;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public void setRetainInstance(boolean retain) {
        mRetainInstance = retain;
    }

    public boolean getRetainInstance() {
        return mRetainInstance;
    }

    public void startActivity(Intent intent) {
        mHost.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mHost.startActivityFromFragment(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAttach(Context context) {
        onAttach(mHost);
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDetach() {
    }

    void createView() {
        if (mContainerId != 0) {
            mContainer = mFragmentManager.findContainer(mContainerId);
        }
        // The real Fragment follows onCreateView with onViewCreated, which this stub does not
        // have.
        mView = onCreateView(LayoutInflater.from(mHost), mContainer, null);
        if (mView != null && mContainer != null) {
            mContainer.addView(mView);
        }
    }

    // Steps one state at a time; going up the fragment runs first and its children follow, going down the reverse.
    void moveTo(int target) {
        while (mState < target) {
            switch (++mState) {
                case CREATED:
                    mHost = mFragmentManager.host();
                    onAttach((Context) mHost);
                    onCreate(null);
                    mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
                    break;
                case VIEW_CREATED:
                    createView();
                    onActivityCreated(null);
                    break;
                case STARTED:
                    onStart();
                    mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
                    break;
                default:
                    onResume();
                    mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }
            dispatchChildren(mState);
        }
        while (mState > target) {
            dispatchChildren(mState - 1);
            switch (mState--) {
                case RESUMED:
                    mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                    onPause();
                    break;
                // The real Fragment calls onStop here and onDestroy before onDetach; this stub has
                // neither method and only sends the lifecycle events.
                case STARTED:
                    mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    break;
                case VIEW_CREATED:
                    onDestroyView();
                    if (mContainer != null) {
                        mContainer.removeView(mView);
                    }
                    mView = null;
                    mContainer = null;
                    break;
                default:
                    mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                    onDetach();
                    mHost = null;
            }
        }
    }

    private void dispatchChildren(int state) {
        mChildState = state;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatch(state);
        }
    }
}
