/*
 * Receives the result of a recharge request started from SendAirtimeDialog and turns each outcome
 * into a runnable posted through MainThreadUtil, so that dialogs are only touched from the main
 * thread. Each posted runnable dismisses the loading dialog passed in here. The success runnable
 * then calls back into showConfirmation, which reads the context, selector and phone number from
 * the owning dialog.
 */
package com.belmelio.airfoxsdk.fragments;

import android.app.Dialog;
import android.widget.TextView;

import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.util.LoadingDialog;
import com.belmelio.datalayer.model.topup.TopupRecharge;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.util.MainThreadUtil;

class SendAirtimeCallback implements IRestCallback {
    /**
     * Package-visible so the posted runnables and the confirmation listener can reach the owning
     * dialog.
     */
    final SendAirtimeDialog dialogOwner;
    final LoadingDialog progressDialog;

    SendAirtimeCallback(SendAirtimeDialog dialogOwner, LoadingDialog progressDialog) {
        super();
        this.dialogOwner = dialogOwner;
        this.progressDialog = progressDialog;
    }

    /**
     * Builds a plain Dialog whose text joins the currency symbol and amount with no separator (for
     * example "$" and "10" give "$10") and inserts the phone number as a second argument; OK
     * closes both this dialog and the send dialog.
     */
    final void showConfirmation(TopupRecharge recharge) {
        Dialog confirmation = new Dialog(dialogOwner.context);
        confirmation.setContentView(R.layout.topup_confirmation);

        String currencySymbol = dialogOwner.rangePresenter.getCurrencySymbol();
        String amount = recharge.getData().getLocalInfoAmount();
        String successMessage = dialogOwner.context.getString(R.string.sendairtime_succeeded_msg, currencySymbol + amount, dialogOwner.phoneNumber);

        TextView confirmationText = confirmation.findViewById(R.id.confirmation_text);
        confirmationText.setText(successMessage);

        confirmation.findViewById(R.id.confirmation_ok).setOnClickListener(
                SendAirtimeConfirmationOkListener.create(this, confirmation));

        confirmation.show();
    }

    @Override
    public void onError(String message) {
        MainThreadUtil.post(SendAirtimeErrorRunnable.create(this, progressDialog, message));
    }

    @Override
    public void onSuccess(String message) {
        MainThreadUtil.post(SendAirtimeSuccessRunnable.create(this, progressDialog, message));
    }

    @Override
    public void onUserLoggedOut(String message) {
        MainThreadUtil.post(SendAirtimeLogoutRunnable.create(progressDialog));
    }
}
