/*
 * Posted to the main thread when a recharge from TopupRangeFragment fails. After closing the
 * loading dialog, it wraps the server message in the topup_request_failed string and shows it
 * through the fragment's showErrorMessage, whereas the dialog flow shows the message unchanged.
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.util.LoadingDialog;

final class TopupRechargeErrorRunnable implements Runnable {
    private final TopupRechargeCallback owner;
    private final LoadingDialog progressDialog;
    private final String message;

    private TopupRechargeErrorRunnable(TopupRechargeCallback owner, LoadingDialog progressDialog, String message) {
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.message = message;
    }

    public static Runnable create(TopupRechargeCallback owner, LoadingDialog progressDialog, String message) {
        return new TopupRechargeErrorRunnable(owner, progressDialog, message);
    }

    @Override
    public void run() {
        progressDialog.dismiss();

        String errorMessage = owner.fragment.getString(R.string.topup_request_failed, message);
        owner.fragment.showErrorMessage(errorMessage);
    }
}
