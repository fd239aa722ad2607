/*
 * Posted to the main thread when a send-airtime recharge fails; it closes the loading dialog and
 * then shows the server's message unchanged in the owning dialog's error alert, whose OK button
 * also closes the send dialog.
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.airfoxsdk.util.LoadingDialog;

final class SendAirtimeErrorRunnable implements Runnable {
    private final SendAirtimeCallback owner;
    private final LoadingDialog progressDialog;
    private final String message;

    private SendAirtimeErrorRunnable(SendAirtimeCallback owner, LoadingDialog progressDialog, String message) {
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.message = message;
    }

    public static Runnable create(SendAirtimeCallback owner, LoadingDialog progressDialog, String message) {
        return new SendAirtimeErrorRunnable(owner, progressDialog, message);
    }

    @Override
    public void run() {
        progressDialog.dismiss();
        owner.dialogOwner.showErrorDialog(message);
    }
}
