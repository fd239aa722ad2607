/*
 * Posted to the main thread when the recharge call reports a logged-out user; it only closes the
 * loading dialog and leaves the send dialog open with no message.
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.airfoxsdk.util.LoadingDialog;

final class SendAirtimeLogoutRunnable implements Runnable {
    private final LoadingDialog progressDialog;

    private SendAirtimeLogoutRunnable(LoadingDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public static Runnable create(LoadingDialog progressDialog) {
        return new SendAirtimeLogoutRunnable(progressDialog);
    }

    @Override
    public void run() {
        progressDialog.dismiss();
    }
}
