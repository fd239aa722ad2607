/*
 * OK-button handler for the success confirmation in the send-airtime flow; it closes the
 * confirmation first and then the SendAirtimeDialog that owns the callback, so one tap ends the
 * whole flow.
 */
package com.belmelio.airfoxsdk.fragments;

import android.app.Dialog;
import android.view.View;

final class SendAirtimeConfirmationOkListener implements View.OnClickListener {
    private final Dialog dialog;
    private final SendAirtimeCallback owner;

    private SendAirtimeConfirmationOkListener(SendAirtimeCallback owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(SendAirtimeCallback owner, Dialog dialog) {
        return new SendAirtimeConfirmationOkListener(owner, dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        owner.dialogOwner.dismiss();
    }
}
