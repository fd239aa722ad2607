/*
 * Shows the amount the user has earned, read from the wallet. onInitViews finds the text view,
 * gets a WalletViewModel scoped to this fragment and observes its wallet, with the progress bar
 * shown until the observer hides it. Refresh, retry and update requests all end in
 * walletViewModel.refresh(), and the result comes back through the same observer.
 */
package com.belmelio.airfoxsdk.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.belmelio.airfoxsdk.AirFoxModule;
import com.belmelio.airfoxsdk.R;
import com.belmelio.datalayer.TrackingObserver;
import com.belmelio.datalayer.model.wallet.Balance;
import com.belmelio.datalayer.model.wallet.Wallet;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.datalayer.viewmodel.WalletViewModel;
import com.belmelio.datalayer.wallet.WalletHelper;
import com.belmelio.sdk.core.ui.BaseFragment;

public class EarnedBalanceFragment extends BaseFragment {

    private TextView earnedView;
    private WalletViewModel walletViewModel;

    private TrackingObserver<Resource<Wallet>> walletObserver = new TrackingObserver<Resource<Wallet>>() {

        // Every status hides the progress bar. Success binds the earned text and marks the
        // observer changed, error shows the shared failure message, and logged-out calls
        // AirFoxModule.logout().
        @Override
        public void onChanged(@Nullable Resource<Wallet> walletResource) {
            hideProgressBar();
            switch (walletResource.getStatus()) {
                case SUCCESS:
                    bindEarned(walletResource.getData());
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

    public static EarnedBalanceFragment create() {
        return new EarnedBalanceFragment();
    }

    /**
     * Does nothing until onInitViews has found the view. With no balance the amount is 0.0 and the
     * currency is empty, so the two-digit format is used; only the "AIR" currency takes
     * formatAmountLocale.
     */
    private void bindEarned(Wallet wallet) {
        if (earnedView != null) {
            Balance balance = wallet.getBalance();
            Double earned = balance != null ? balance.getEarned().doubleValue() : 0.0;
            String currency = balance != null ? balance.getCurrencyShort() : "";
            String amount = currency.equals("AIR") ?
                    WalletHelper.formatAmountLocale(earned, null) : WalletHelper.formatAmountLocaleTwoDigits(earned, null);
            String text = getString(R.string.you_earned) + " " + amount;
            earnedView.setText(text);
        }
    }

    @Override
    public void doOnRefresh() {
        // The null check lets a refresh or retry arrive before onInitViews without failing.
        if (walletViewModel != null) {
            walletViewModel.refresh();
        }
    }

    @Override
    public int getViewID() {
        return R.layout.fragment_balance;
    }

    @Override
    protected void onInitViews() {
        earnedView = mRootLayout.findViewById(R.id.balance);
        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
        showProgressBar();
        walletViewModel.getWallet().observe(this, walletObserver);
    }

    @Override
    public void onRetry() {
        doOnRefresh();
    }

    @Override
    protected void onUpdate(boolean hasChanged) {
        // Reloads only while no successful bind has marked the observer; the hasChanged argument
        // is not read.
        if (!walletObserver.hasChanged()) {
            showProgressBar();
            doOnRefresh();
        }
    }
}
