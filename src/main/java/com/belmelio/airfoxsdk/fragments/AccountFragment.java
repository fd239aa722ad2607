/*
 * Shows account usage and transactions by hosting two child fragments, which onInitViews creates
 * through addFragment in their layout slots. Visibility hints, refresh and retry are each passed
 * on to both children. The child fields stay null until onInitViews has run, so every relay checks
 * them for null first and does nothing for a child that does not exist yet.
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.airfoxsdk.R;
import com.belmelio.sdk.core.ui.BaseFragment;

/**
 * Displays usage and transactions information.
 */
public class AccountFragment extends BaseFragment {
	private UsageFragment usageFragment;
	private TransactionsFragment transactionsFragment;
	
	public static AccountFragment newInstance() {
		return new AccountFragment();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		if (usageFragment != null) {
			usageFragment.setUserVisibleHint(isVisibleToUser);
		}
		if (transactionsFragment != null) {
			transactionsFragment.setUserVisibleHint(isVisibleToUser);
		}
	}

	@Override
	protected int getViewID() {
		return R.layout.fragment_account;
	}

	@Override
	public String getTitle() {
		return getString(R.string.account_fragment_title);
	}

	@Override
	public void doOnRefresh() {
		// Any earlier error snackbar is removed before the children reload, so a stale message
		// does not stay on screen.
		dismissSnackBar();
		
		if (usageFragment != null) {
			usageFragment.doOnRefresh();
		}
		if (transactionsFragment != null) {
			transactionsFragment.doOnRefresh();
		}
	}

	@Override
	protected void onInitViews() {
		usageFragment = (UsageFragment) addFragment(R.id.usage_fragment, UsageFragmentCreator.getInstance());
		transactionsFragment = (TransactionsFragment) addFragment(R.id.transactions_fragment, TransactionsFragmentCreator.getInstance());
	}

	@Override
	public void onRetry() {
		if (usageFragment != null) {
			usageFragment.onRetry();
		}
		if (transactionsFragment != null) {
			transactionsFragment.onRetry();
		}
	}
}
