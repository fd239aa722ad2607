/*
 * Posted to the main thread when a send-airtime recharge returns a response body. It closes the
 * loading dialog and parses the body as TopupRecharge JSON. It then either shows the confirmation
 * and posts a RefreshEvent or shows an error in the owning dialog.
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.airfoxsdk.util.LoadingDialog;
import com.belmelio.datalayer.model.topup.TopupRecharge;
import com.belmelio.sdk.core.util.JsonUtil;

final class SendAirtimeSuccessRunnable implements Runnable {
    private final SendAirtimeCallback owner;
    private final LoadingDialog progressDialog;
    private final String message;

    private SendAirtimeSuccessRunnable(SendAirtimeCallback owner, LoadingDialog progressDialog, String message) {
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.message = message;
    }

    public static Runnable create(SendAirtimeCallback owner, LoadingDialog progressDialog, String message) {
        return new SendAirtimeSuccessRunnable(owner, progressDialog, message);
    }

    @Override
    public void run() {
        progressDialog.dismiss();

        try {
            Object o = JsonUtil.parseJson(message, TopupRecharge.class);
            // A parse result of any other type, null included, is turned into an exception so it
            // reaches the same error alert as a parse failure.
            if (!(o instanceof TopupRecharge))
                throw new IllegalArgumentException("Invalid TopupRecharge response");

            TopupRecharge response = (TopupRecharge) o;
            // A well-formed response can still carry a false status; its message is then shown as
            // the error and no refresh is posted.
            if (!response.getStatus()) {
                owner.dialogOwner.showErrorDialog(response.getMessage());
            } else {
                owner.showConfirmation(response);
                RefreshEvent.post();
            }
        } catch (Exception ex) {
            owner.dialogOwner.showErrorDialog(ex.getMessage());
        }
    }
}
