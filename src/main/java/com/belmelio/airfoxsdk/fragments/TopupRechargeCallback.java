/*
 * Receives the result of a recharge sent from TopupRangeFragment and posts one runnable per
 * outcome through MainThreadUtil, so the loading dialog and the fragment's messages are handled on
 * the main thread. Each runnable dismisses the loading dialog. The success runnable calls
 * showConfirmation here, and the error runnable formats its message through the fragment.
 */
package com.belmelio.airfoxsdk.fragments;

import android.app.Dialog;
import android.widget.TextView;

import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.util.LoadingDialog;
import com.belmelio.datalayer.model.topup.TopupRecharge;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.util.MainThreadUtil;

class TopupRechargeCallback implements IRestCallback {
    /**
     * Package-visible for the runnables, which use the fragment to show messages.
     */
    final TopupRangeFragment fragment;
    final LoadingDialog progressDialog;

    TopupRechargeCallback(TopupRangeFragment fragment, LoadingDialog progressDialog) {
        super();
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    /**
     * Builds the confirmation on the fragment's activity; the text joins symbol and amount
     * directly, so "$" and "20" give "$20", and its OK button closes only this dialog.
     */
    final void showConfirmation(TopupRecharge recharge) {
        Dialog confirmation = new Dialog(fragment.getActivity());
        confirmation.setContentView(R.layout.topup_confirmation);

        String currencySymbol = fragment.rangePresenter.getCurrencySymbol();
        String amount = recharge.getData().getLocalInfoAmount();
        // Unlike the dialog flow, the phone number is not included.
        String successMessage = fragment.getString(R.string.topup_request_succeeded_msg, currencySymbol + amount);

        TextView confirmationText = confirmation.findViewById(R.id.confirmation_text);
        confirmationText.setText(successMessage);

        confirmation
                .findViewById(R.id.confirmation_ok)
                .setOnClickListener(TopupConfirmationOkListener.create(confirmation));

        confirmation.show();
    }

    @Override
    public void onError(String message) {
        MainThreadUtil.post(TopupRechargeErrorRunnable.create(this, progressDialog, message));
    }

    @Override
    public void onSuccess(String message) {
        MainThreadUtil.post(TopupSuccessRunnable.create(this, progressDialog, message));
    }

    @Override
    public void onUserLoggedOut(String message) {
        MainThreadUtil.post(TopupLogoutRunnable.create(progressDialog));
    }
}
