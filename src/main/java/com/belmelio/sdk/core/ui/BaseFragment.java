/*
 * Base fragment that inflates a subclass layout, wires an optional pull-to-refresh container, and
 * coordinates updates, progress and error snackbars across nested fragments. onUpdate runs only
 * while the outermost BaseFragment ancestor is resumed and user-visible, with a flag marking the
 * first call. Progress requests are forwarded to that root fragment, which counts them so the
 * spinner stops only after the matching hides. One snackbar is held statically for all instances,
 * so a message shown by one fragment can be updated or dismissed by another.
 */
package com.belmelio.sdk.core.ui;

import android.app.Activity;
import android.arch.lifecycle.LifecycleFragment;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.belmelio.sdk.core.R;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseFragment extends LifecycleFragment implements TabFragment, SwipeRefreshLayout.OnRefreshListener {
    protected View mRootLayout;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Static, so every instance shares the same error snackbar reference.
     */
    private static Snackbar sSnackbar;
    /**
     * Count of outstanding showProgressBar calls; only the root fragment's count is used.
     */
    private AtomicInteger mProgressCount = new AtomicInteger();
    /**
     * True until the first real update, and passed to onUpdate as isFirst.
     */
    private boolean mFirstUpdate = true;

    protected abstract int getViewID();

    protected abstract void onInitViews();

    public BaseFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root element are not applied
        // against the container.
        mRootLayout = inflater.inflate(getViewID(), null);
        mRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_container);
        if (null != mRefreshLayout) {
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }

        // Runs after mRootLayout and the refresh layout are set, so subclasses may call findView
        // here.
        onInitViews();
        return mRootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both resume and visibility-hint changes attempt an update; dispatchUpdate drops the ones
        // made while the fragment is not really shown.
        dispatchUpdate();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchUpdate();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Activity activity = getActivity();
        // The shared snackbar holds the views of its activity: it goes when that activity goes.
        if (null != sSnackbar && null != activity && sSnackbar.getView().getContext() == activity
                && (activity.isFinishing() || activity.isChangingConfigurations())) {
            sSnackbar.dismiss();
            sSnackbar = null;
        }
    }

    /**
     * Lets the subclass load its data each time it becomes visible to the user.
     */
    private void dispatchUpdate() {
        if (isReallyVisible()) {
            onUpdate(mFirstUpdate);
            // Cleared only after a real update, so a fragment that was hidden at first still gets
            // isFirst true when first shown.
            mFirstUpdate = false;
        }
    }

    private boolean isReallyVisible() {
        Activity activity = getActivity();
        BaseFragment rootFragment = findRootFragment();
        // Visibility is judged on the root BaseFragment, so a child inside an unselected tab
        // counts as hidden even if its own hint is true.
        return activity != null && !activity.isFinishing() && rootFragment.getUserVisibleHint() && rootFragment.isResumed();
    }

    protected void onUpdate(boolean isFirst) {
        // for subclass
    }

    @Override
    public final void onRefresh() {
        Activity activity = getActivity();
        // The hosting activity is told first, then the subclass hook runs.
        if (null != activity && activity instanceof SwipeRefreshLayout.OnRefreshListener) {
            ((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
        }

        doOnRefresh();
    }

    public void doOnRefresh() {
        // for subclass
    }

    protected void setText(final String content, final int textViewId) {
        final TextView view = mRootLayout.findViewById(textViewId);
        view.setText(content);
    }

    protected void showToast(final String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
    }

    protected void showToast(final int contentId) {
        String content = getString(contentId);
        showToast(content);
    }

    /**
     * Each id must exist in the root layout; a missing one gives null and a NullPointerException.
     */
    protected void hideVisibility(int... ids) {
        for (int id : ids) {
            View toHide = findView(id);
            toHide.setVisibility(View.GONE);
        }
    }

    protected void showVisibility(int... ids) {
        for (int id : ids) {
            View toShow = findView(id);
            toShow.setVisibility(View.VISIBLE);
        }
    }

    protected View findView(int viewId) {
        return mRootLayout.findViewById(viewId);
    }

    public void onRetry() {
        // for subclass
    }

    public void showErrorMessage(final String errorMessage) {
        // A new snackbar is built only when none is shown or queued. Otherwise a visible one only
        // gets the new text, and one that is queued but not yet shown is left alone.
        if (isReallyVisible() &&
                (null == sSnackbar || !sSnackbar.isShownOrQueued())) {
            sSnackbar = Snackbar.make(
                    getActivity().findViewById(R.id.coordinator_layout),
                    errorMessage, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.try_again, view -> {
                        dismissSnackBar();
                        onRetry();
                    });

            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) sSnackbar.getView();
            ViewTreeObserver observer = layout.getViewTreeObserver();
            // After the first layout, the snackbar's behavior is swapped for a swipe-dismiss one
            // that also clears the shared reference; the listener removes itself, so the swap
            // happens once.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams lp = layout.getLayoutParams();
                    if (lp instanceof CoordinatorLayout.LayoutParams) {
                        CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) lp;
                        clp.setBehavior(new SwipeDismissBehavior<Snackbar.SnackbarLayout>() {
                            @Override
                            public boolean canSwipeDismissView(View view) {
                                if (null != sSnackbar) sSnackbar.dismiss();
                                sSnackbar = null;
                                return true;
                            }
                        });
                        layout.setLayoutParams(clp);
                    }
                    // removeOnGlobalLayoutListener exists from API 16; older versions need the
                    // deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
            sSnackbar.show();
        } else if (null != sSnackbar &&
                sSnackbar.isShown()) {
            sSnackbar.setText(errorMessage);
        }
    }

    public final void dismissSnackBar() {
        if (null != sSnackbar && sSnackbar.isShown()) {
            sSnackbar.dismiss();
            sSnackbar = null;
        }
    }

    protected void showProgressBar() {
        BaseFragment rootFragment = findRootFragment();
        // Child fragments delegate, so all nested fragments share the root's spinner and counter.
        if (rootFragment != this) {
            rootFragment.showProgressBar();
        } else if (null != mRefreshLayout && mProgressCount.incrementAndGet() > 0) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    protected void hideProgressBar() {
        BaseFragment rootFragment = findRootFragment();
        if (rootFragment != this) {
            rootFragment.hideProgressBar();
        } else if (null != mRefreshLayout && mProgressCount.decrementAndGet() <= 0) {
            // Example: two shows then one hide leave the count at 1 with the spinner on; the
            // second hide reaches 0 and stops it. Resetting to 0 keeps extra hides from pushing
            // the count negative.
            mProgressCount.set(0);
            mRefreshLayout.setRefreshing(false);
        }
    }

    private BaseFragment findRootFragment() {
        Fragment parentFrag = this;
        Fragment temp = this;
        // Walks up while each parent is a BaseFragment and stops at the first parent that is not
        // one, so the result is the top of an unbroken BaseFragment chain, possibly this.
        while (null != (temp = temp.getParentFragment()) && temp instanceof BaseFragment) {
            parentFrag = temp;
        }
        return (BaseFragment) parentFrag;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Reuses a fragment already in the container by committing a replace with itself; otherwise it
     * adds one from the creator. executePendingTransactions runs the commit before returning, and
     * the cast to T is unchecked.
     */
    protected <T extends BaseFragment> T addFragment(int fragmentID, FragmentCreator<T> fragmentCreator) {
        Fragment oldFrag = getChildFragmentManager().findFragmentById(fragmentID);
        if (null != oldFrag) {
            getChildFragmentManager().beginTransaction().replace(fragmentID, oldFrag).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
            return (T) oldFrag;
        } else {
            T newFrag = fragmentCreator.newInstance();
            getChildFragmentManager().beginTransaction().add(fragmentID, newFrag).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
            return newFrag;
        }
    }

    /**
     * Supplies a new fragment; addFragment calls it only when the container is empty.
     */
    public interface FragmentCreator<T extends BaseFragment> {
        T newInstance();
    }
}
