/*
 * Shows a data saver switch above two child fragments, one listing the user's plans and one the
 * plans for sale. The switch mirrors AFZero's data saver state on every resume and on each enabled
 * or disabled event. Toggling it by hand asks AFZero to turn the mode on or off. Refresh and retry
 * requests are passed down to both children.
 */
package com.belmelio.zero.fragments;

import android.widget.CompoundButton;

import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.zero.AFZero;
import com.belmelio.zero.AFZeroImpl;
import com.belmelio.zero.R;
import com.belmelio.zero.events.DataSaverModeDisabledEvent;
import com.belmelio.zero.events.DataSaverModeEnabledEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The data saver switch above the user's plans and the plans for sale.
 */
public class DataFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private final AFZero mZero = new AFZeroImpl();
    private CompoundButton mSwitch;
    private ManagePlanFragment mManagePlanFragment;
    private ManageZeroFragment mManageZeroFragment;

    @Override
    protected int getViewID() {
        return R.layout.fragment_data;
    }

    @Override
    protected void onInitViews() {
        mSwitch = (CompoundButton) findView(R.id.data_saver_switch);
        mManagePlanFragment = addFragment(R.id.zero_plan_container, ManagePlanFragment::newInstance);
        mManageZeroFragment = addFragment(R.id.zero_purchase_container, ManageZeroFragment::newInstance);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSwitch();
        // The events are sticky, so registering delivers the last one at once and the switch is
        // refreshed from it. Unregistering in onPause stops updates while the fragment is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEnabled(DataSaverModeEnabledEvent event) {
        refreshSwitch();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDisabled(DataSaverModeDisabledEvent event) {
        refreshSwitch();
    }

    private void refreshSwitch() {
        // The listener is removed while the state is set, so syncing the switch does not call
        // enable or disable.
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(mZero.isDataSaverModeEnabled());
        mSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean enabled) {
        // If the connection is refused, the disabled event that follows resets the switch from the
        // stored state.
        if (enabled) {
            mZero.enableDataSaverMode(getActivity());
        } else {
            mZero.disableDataSaverMode(getActivity());
        }
    }

    @Override
    public void doOnRefresh() {
        mManagePlanFragment.doOnRefresh();
        mManageZeroFragment.doOnRefresh();
    }

    @Override
    public void onRetry() {
        mManagePlanFragment.onRetry();
        mManageZeroFragment.onRetry();
    }
}
