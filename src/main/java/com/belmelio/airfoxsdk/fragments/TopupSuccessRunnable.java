/*
 * Posted to the main thread when a recharge from TopupRangeFragment returns a body. It closes the
 * loading dialog and parses the body as TopupRecharge. It then shows either a confirmation plus a
 * RefreshEvent or the fragment's error message.
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.airfoxsdk.util.LoadingDialog;
import com.belmelio.datalayer.model.topup.TopupRecharge;
import com.belmelio.sdk.core.util.JsonUtil;

final class TopupSuccessRunnable implements Runnable {
    private final TopupRechargeCallback owner;
    private final LoadingDialog progressDialog;
    private final String message;

    private TopupSuccessRunnable(TopupRechargeCallback owner, LoadingDialog progressDialog, String message) {
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.message = message;
    }

    public static Runnable create(TopupRechargeCallback owner, LoadingDialog progressDialog, String message) {
        return new TopupSuccessRunnable(owner, progressDialog, message);
    }

    @Override
    public void run() {
        progressDialog.dismiss();

        try {
            Object o = JsonUtil.parseJson(message, TopupRecharge.class);
            // A result that is not a TopupRecharge, null included, is thrown as an exception so it
            // is reported like a parse error.
            if (!(o instanceof TopupRecharge))
                throw new IllegalArgumentException("Invalid TopupRecharge response");

            TopupRecharge response = (TopupRecharge) o;
            // A false status leaves the fragment on screen with the server's message and posts no
            // refresh.
            if (!response.getStatus()) {
                owner.fragment.showErrorMessage(response.getMessage());
            } else {
                owner.showConfirmation(response);
                RefreshEvent.post();
            }
        } catch (Throwable ex) {
            owner.fragment.showErrorMessage(ex.getMessage());
        }
    }
}
