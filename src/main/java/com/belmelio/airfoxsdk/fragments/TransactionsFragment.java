/*
 * Lists the user's transactions in a RecyclerView. onInitViews reads the wallet currency once from
 * a WalletViewModel, builds the adapter with it, then observes TransactionsViewModel, and each
 * successful result replaces the adapter's list. Refresh, retry and update all call
 * transactionsViewModel.refresh(). The answer returns through the same observer, which also hides
 * the progress bar shown before each request.
 */
package com.belmelio.airfoxsdk.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belmelio.airfoxsdk.AirFoxModule;
import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.adapter.TransactionsAdapter;
import com.belmelio.datalayer.TrackingObserver;
import com.belmelio.datalayer.model.transactions.Transaction;
import com.belmelio.datalayer.model.wallet.Balance;
import com.belmelio.datalayer.model.wallet.Wallet;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.datalayer.viewmodel.TransactionsViewModel;
import com.belmelio.datalayer.viewmodel.WalletViewModel;
import com.belmelio.sdk.core.ui.BaseFragment;

import java.util.List;

import jp.wasabeef.recyclerview.animators.LandingAnimator;

public class TransactionsFragment extends BaseFragment {

    private TransactionsAdapter transactionsAdapter;
    private TransactionsViewModel transactionsViewModel;

    private TrackingObserver<Resource<List<Transaction>>> transactionsObserver = new TrackingObserver<Resource<List<Transaction>>>() {

        // Success hands the list to the adapter and marks the observer changed. Error shows the
        // shared request-failed message, and logged-out calls AirFoxModule.logout(). The progress
        // bar is hidden for every status.
        @Override
        public void onChanged(@Nullable Resource<List<Transaction>> collectionResource) {
            hideProgressBar();
            switch (collectionResource.getStatus()) {
                case SUCCESS:
                    transactionsAdapter.setTransactions(collectionResource.getData());
                    setHasChanged();
                    break;
                case ERROR:
                    String message = getString(R.string.airfox_account_request_failed);
                    showErrorMessage(message);
                    break;
                case LOGGED_OUT:
                    AirFoxModule.logout();
                    break;
            }
        }
    };

    public static TransactionsFragment create() {
        return new TransactionsFragment();
    }

    @Override
    public void doOnRefresh() {
        // The view model is null until onInitViews runs, so an early refresh or retry does
        // nothing.
        if (transactionsViewModel != null) {
            transactionsViewModel.refresh();
        }
    }

    @Override
    protected int getViewID() {
        return R.layout.fragment_transactions;
    }

    @Override
    protected void onInitViews() {
        // The layout must contain a RecyclerView with the id android.R.id.list.
        RecyclerView list = mRootLayout.findViewById(android.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        WalletViewModel walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
        // Uses the wallet value already cached at this moment, and does not wait for it. Without a
        // loaded wallet or balance, the currency is an empty string.
        Resource<Wallet> walletResource = walletViewModel.getWallet().getValue();
        Wallet wallet = walletResource != null ? walletResource.getData() : null;
        Balance balance = wallet != null ? wallet.getBalance() : null;
        String currency = balance != null ? balance.getCurrencyShort() : "";
        // The currency is fixed when the adapter is made; a wallet that loads later does not
        // change it here.
        transactionsAdapter = new TransactionsAdapter(currency);
        list.setAdapter(transactionsAdapter);
        list.setItemAnimator(new LandingAnimator());
        // Request list
        transactionsViewModel = ViewModelProviders.of(this).get(TransactionsViewModel.class);
        showProgressBar();
        // The adapter exists before the observer is registered, because onChanged writes into it.
        transactionsViewModel.getTransactions().observe(this, transactionsObserver);
    }

    @Override
    public void onRetry() {
        // A retry repeats the same refresh request.
        doOnRefresh();
    }

    @Override
    protected void onUpdate(boolean hasChanged) {
        // Reloads only while no successful result has marked the observer; the hasChanged argument
        // is ignored.
        if (!transactionsObserver.hasChanged()) {
            showProgressBar();
            doOnRefresh();
        }
    }
}
