/*
 * Purchase tab: it shows the subscriber balance and one buy button per amount, then charges a card
 * for the amount chosen. The wallet LiveData drives the screen: each successful update rebuilds
 * the rows from the minimum card charge times each configured multiple. A row click opens a dialog
 * that reads and validates the card. Only a valid card leads to the purchase call, whose
 * PurchaseCallback closes the loading dialog and reports the outcome.
 */
package com.belmelio.airfoxsdk.fragments;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelio.airfoxsdk.AirFoxModule;
import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.util.LoadingDialog;
import com.belmelio.datalayer.TrackingObserver;
import com.belmelio.datalayer.model.wallet.Wallet;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.datalayer.viewmodel.WalletViewModel;
import com.belmelio.datalayer.wallet.WalletHelper;
import com.belmelio.datalayer.wallet.WalletProvider;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.sdk.core.util.InternetUtil;
import com.stripe.android.model.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase tab: buys subscriber balance with a card. The amounts offered are multiples of the
 * smallest card charge the wallet allows; each row opens the coupon dialog that takes the card.
 */
public class PurchaseFragment extends BaseFragment {
    /**
     * Purchases go to the card processor the wallet host charges.
     */
    private static final String PSP_TYPE = "stripe";

    /**
     * Set only when the hosting activity implements WalletProvider; otherwise the minimum comes
     * from the wallet itself.
     */
    private WalletProvider walletProvider;
    private WalletViewModel walletViewModel;
    /**
     * Amount of each row, indexed by row position; click listeners look amounts up by that index.
     */
    private final List<Double> amounts = new ArrayList<>();

    private TrackingObserver<Resource<Wallet>> walletObserver = new TrackingObserver<Resource<Wallet>>() {

        @Override
        public void onChanged(@Nullable Resource<Wallet> walletResource) {
            hideProgressBar();
            // Whatever the status, the progress bar is hidden first; statuses not listed here
            // change nothing else.
            switch (walletResource.getStatus()) {
                case SUCCESS:
                    bindAmounts(walletResource.getData());
                    // Marks the observer as changed, which onUpdate reads to skip reloading.
                    setHasChanged();
                    break;
                case ERROR:
                    showErrorMessage(getString(R.string.airfox_account_request_failed));
                    break;
                case LOGGED_OUT:
                    AirFoxModule.logout();
                    break;
            }
        }
    };

    public static PurchaseFragment newInstance() {
        return new PurchaseFragment();
    }

    /**
     * Shows the balance and one row per amount; the rows are rebuilt on every wallet update.
     */
    private void bindAmounts(Wallet wallet) {
        // The provider's minimum takes precedence; the wallet's own minimum card charge is used
        // when the provider is absent or returns null.
        Double minimum = walletProvider != null ? walletProvider.getMinStripe() : null;
        if (minimum == null) {
            minimum = wallet.getMinimumCharges().getStripe();
        }
        // A missing balance is shown as 0.
        Double balance = wallet.getBalance() != null ? wallet.getBalance().getSubscriber() : null;
        ((TextView) findView(R.id.purchase_balance)).setText(getString(R.string.purchase_balance, WalletHelper.formatAmount(balance != null ? balance : 0)));
        ((TextView) findView(R.id.purchase_minimum)).setText(getString(R.string.purchase_minimum, WalletHelper.formatAmount(minimum)));

        LinearLayout rows = (LinearLayout) findView(R.id.purchase_amounts);
        // Rows and amounts are cleared together so that row positions and list indexes stay
        // aligned across rebuilds.
        rows.removeAllViews();
        amounts.clear();
        for (int multiple : getResources().getIntArray(R.array.purchase_multiples)) {
            amounts.add(minimum * multiple);
            Button row = (Button) LayoutInflater.from(getContext()).inflate(R.layout.purchase_row, rows, false);
            row.setText(getString(R.string.purchase_buy, WalletHelper.formatAmount(minimum * multiple)));
            // The index is the position just added. For example, with a minimum of 10 and
            // multiples 1, 2 and 5, the third row gets index 2, which maps to 50.
            row.setOnClickListener(PurchaseAmountClickListener.create(this, amounts.size() - 1));
            rows.addView(row);
        }
    }

    /**
     * Asks for the card that pays the amount of the given row.
     */
    final void openCouponDialog(int position, View v) {
        // The amount is read once, when the dialog opens, so rebuilding the rows while it is open
        // does not change what gets charged.
        final Double amount = amounts.get(position);
        final View content = LayoutInflater.from(getContext()).inflate(R.layout.purchase_coupon, null);
        final Dialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.card_payment_title, WalletHelper.formatAmount(amount)))
                .setView(content)
                .create();

        content.findViewById(R.id.coupon_cancel).setOnClickListener(DialogDismissClickListener.create(dialog));
        content.findViewById(R.id.coupon_buy).setOnClickListener(view -> {
            Card card = readCard(content);
            // An invalid card keeps the dialog open and shows a toast, so the user can correct it.
            if (card == null || !card.validateCard()) {
                showToast(R.string.purchase_invalid_card);
            } else {
                // The dialog is closed before the purchase, so the loading dialog shows alone.
                dialog.dismiss();
                purchase(amount, card);
            }
        });
        dialog.show();
    }

    /**
     * The card typed in the dialog, or null when the expiry is not MM/YY.
     */
    private static Card readCard(View content) {
        String number = ((EditText) content.findViewById(R.id.card_number)).getText().toString();
        // Expects "MM/YY". Text such as "1225" gives a single part, so expiry[1] throws and is
        // caught below.
        String[] expiry = ((EditText) content.findViewById(R.id.card_expiry)).getText().toString().split("/");
        String cvc = ((EditText) content.findViewById(R.id.card_cvc)).getText().toString();
        try {
            // Number and cvc are not checked here; validateCard checks them at click time.
            return new Card(number, Integer.valueOf(expiry[0].trim()), Integer.valueOf(expiry[1].trim()), cvc);
        } catch (RuntimeException e) {
            // A bad month or year, whether non-numeric or missing, ends here.
            return null;
        }
    }

    private void purchase(Double amount, Card card) {
        // Checked before the loading dialog is shown, so a missing connection leaves no loader to
        // close.
        if (!InternetUtil.isConnected()) {
            showErrorMessage(getString(com.belmelio.datalayer.R.string.error_not_connected));
            return;
        }

        LoadingDialog dialog = new LoadingDialog(getActivity(), getString(R.string.purchase_processing));
        dialog.show();

        // Billing knows the card by its brand and last four digits.
        String pspToken = card.getBrand() + "-" + card.getLast4();
        // The callback receives the loading dialog because it alone closes it, whatever the
        // outcome.
        AirFoxMobileSdk.api().purchase(amount, PSP_TYPE, pspToken, amount, new PurchaseCallback(this, dialog));
    }

    @Override
    public String getTitle() {
        return getString(R.string.purchase_fragment_title);
    }

    @Override
    protected int getViewID() {
        return R.layout.fragment_purchase;
    }

    @Override
    protected void onInitViews() {
        if (getActivity() instanceof WalletProvider) {
            // Any activity works as a host; a WalletProvider only supplies the minimum charge.
            walletProvider = (WalletProvider) getActivity();
        }

        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
        // The progress bar stays up until the observer's first update hides it.
        showProgressBar();
        walletViewModel.getWallet().observe(this, walletObserver);
    }

    @Override
    public void doOnRefresh() {
        // Null before onInitViews has run, so an early refresh does nothing.
        if (walletViewModel != null) {
            walletViewModel.refresh();
        }
    }

    @Override
    public void onRetry() {
        doOnRefresh();
    }

    @Override
    protected void onUpdate(boolean hasChanged) {
        // A reload happens only while the observer has not been marked changed, meaning no
        // successful wallet update has been bound yet.
        if (!walletObserver.hasChanged()) {
            showProgressBar();
            doOnRefresh();
        }
    }
}
