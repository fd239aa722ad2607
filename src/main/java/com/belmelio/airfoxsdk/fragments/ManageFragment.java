/*
 * Manage tab: a container that creates two child screens, plan management and zero management,
 * from their factory singletons in onInitViews. It then passes refresh, retry and visibility
 * changes on to both. Calls to the parent made before onInitViews reach no children, because the
 * fields are still null.
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.airfoxsdk.R;
import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.zero.fragments.ManagePlanFragment;
import com.belmelio.zero.fragments.ManageZeroFragment;

public class ManageFragment extends BaseFragment {
    private ManagePlanFragment managePlanFragment;
    private ManageZeroFragment manageZeroFragment;

    public static ManageFragment newInstance() {
        return new ManageFragment();
    }

    @Override
    public void doOnRefresh() {
        // Any open snackbar is cleared before the children reload.
        dismissSnackBar();

        if (null != managePlanFragment)
            managePlanFragment.doOnRefresh();

        if (null != manageZeroFragment)
            manageZeroFragment.doOnRefresh();
    }

    @Override
    public String getTitle() {
        return getString(R.string.manage_fragment_title);
    }

    @Override
    protected int getViewID() {
        return R.layout.fragment_manage;
    }

    @Override
    protected void onInitViews() {
        // Each cast relies on its factory returning that exact class.
        managePlanFragment = (ManagePlanFragment) addFragment(R.id.manage_plan_fragment, ManagePlanFragmentFactory.getInstance());
        manageZeroFragment = (ManageZeroFragment) addFragment(R.id.manage_zero_fragment, ManageZeroFragmentFactory.getInstance());
    }

    @Override
    public void onRetry() {
        if (null != managePlanFragment)
            managePlanFragment.onRetry();

        if (null != manageZeroFragment)
            manageZeroFragment.onRetry();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The tab's visibility hint is copied to both children so their hint always matches the
        // tab that holds them.
        super.setUserVisibleHint(isVisibleToUser);

        if (null != managePlanFragment)
            managePlanFragment.setUserVisibleHint(isVisibleToUser);

        if (null != manageZeroFragment)
            manageZeroFragment.setUserVisibleHint(isVisibleToUser);
    }
}
