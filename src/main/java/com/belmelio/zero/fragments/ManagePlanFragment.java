/*
 * Lists the wallet's monthly plan and the purchased zero-rated plans in one RecyclerView fed by
 * two view models. Observing the wallet and user config LiveData starts their loads. Each observer
 * hides the progress bar, then either hands successful data to the adapter and marks itself
 * changed, or shows an error. Refresh and retry reload both models, and onUpdate reloads on later
 * showings unless both observers have delivered data.
 */
package com.belmelio.zero.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belmelio.datalayer.TrackingObserver;
import com.belmelio.datalayer.model.plans.UserConfig;
import com.belmelio.datalayer.model.wallet.Wallet;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.datalayer.viewmodel.UserConfigViewModel;
import com.belmelio.datalayer.viewmodel.WalletViewModel;
import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.zero.R;
import com.belmelio.zero.adapter.PlanAdapter;

/**
 * The user's plans: the wallet's monthly plan, then the zero-rated plans purchased.
 */
public class ManagePlanFragment extends BaseFragment {

    private PlanAdapter mAdapter;
    private WalletViewModel mWalletViewModel;
    private UserConfigViewModel mUserConfigViewModel;

    /**
     * Any status other than success or error only hides the progress bar.
     */
    private TrackingObserver<Resource<Wallet>> mWalletObserver = new TrackingObserver<Resource<Wallet>>() {
        @Override
        public void onChanged(@Nullable Resource<Wallet> resource) {
            hideProgressBar();
            if (resource.getStatus() == Resource.Status.SUCCESS) {
                mAdapter.setWallet(resource.getData());
                // Recorded only on success, so after a failed load this observer still reports no
                // change and onUpdate will reload.
                setHasChanged();
            } else if (resource.getStatus() == Resource.Status.ERROR) {
                showErrorMessage(getString(R.string.zero_plans_failed));
            }
        }
    };

    private TrackingObserver<Resource<UserConfig>> mUserConfigObserver = new TrackingObserver<Resource<UserConfig>>() {
        @Override
        public void onChanged(@Nullable Resource<UserConfig> resource) {
            hideProgressBar();
            if (resource.getStatus() == Resource.Status.SUCCESS) {
                mAdapter.setUserConfig(resource.getData());
                setHasChanged();
            } else if (resource.getStatus() == Resource.Status.ERROR) {
                showErrorMessage(getString(R.string.zero_plans_failed));
            }
        }
    };

    public static ManagePlanFragment newInstance() {
        return new ManagePlanFragment();
    }

    @Override
    protected int getViewID() {
        return R.layout.fragment_zero_plans;
    }

    @Override
    protected void onInitViews() {
        RecyclerView list = (RecyclerView) findView(R.id.zero_plans);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PlanAdapter(this);
        list.setAdapter(mAdapter);

        // ViewModelProviders scopes both models to this fragment, so the same instances survive
        // configuration changes.
        mWalletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
        mUserConfigViewModel = ViewModelProviders.of(this).get(UserConfigViewModel.class);
        // With this fragment as owner, updates arrive only while it is started, and the observers
        // are removed when it is destroyed.
        mWalletViewModel.getWallet().observe(this, mWalletObserver);
        mUserConfigViewModel.getUserConfig().observe(this, mUserConfigObserver);
    }

    @Override
    public void doOnRefresh() {
        // The view models are still null before onInitViews, so an early refresh from the parent
        // does nothing.
        if (mWalletViewModel != null) {
            showProgressBar();
            showProgressBar();
            // Both models reload on every refresh, even when only one of them failed.
            mWalletViewModel.refresh();
            mUserConfigViewModel.refresh();
        }
    }

    @Override
    public void onRetry() {
        doOnRefresh();
    }

    /**
     * Example: the wallet loaded but the user config failed, so hasChanged is true for one
     * observer and false for the other. The condition holds, and on the next non-first showing
     * both models reload.
     */
    @Override
    protected void onUpdate(boolean isFirst) {
        // The first showing follows the loads that observing started.
        if (!isFirst && !(mWalletObserver.hasChanged() && mUserConfigObserver.hasChanged())) {
            doOnRefresh();
        }
    }
}
