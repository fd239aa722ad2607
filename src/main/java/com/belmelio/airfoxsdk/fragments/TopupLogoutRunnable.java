/*
 * Posted to the main thread when the fragment's recharge call reports a logged-out user; it only
 * dismisses the loading dialog and shows no message.
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.airfoxsdk.util.LoadingDialog;

final class TopupLogoutRunnable implements Runnable {
    private final LoadingDialog progressDialog;

    private TopupLogoutRunnable(LoadingDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public static Runnable create(LoadingDialog progressDialog) {
        return new TopupLogoutRunnable(progressDialog);
    }

    @Override
    public void run() {
        progressDialog.dismiss();
    }
}
