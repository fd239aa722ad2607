/*
 * Button handler for the error alert built by showErrorDialog; a click dismisses the owning
 * SendAirtimeDialog, so an error ends the send-airtime flow instead of returning to range
 * selection.
 */
package com.belmelio.airfoxsdk.fragments;

import android.content.DialogInterface;

final class SendAirtimeDismissListener implements DialogInterface.OnClickListener {
    private final SendAirtimeDialog dialogOwner;

    private SendAirtimeDismissListener(SendAirtimeDialog dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    public static DialogInterface.OnClickListener create(SendAirtimeDialog dialogOwner) {
        return new SendAirtimeDismissListener(dialogOwner);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogOwner.dismiss();
        dialogOwner.dismiss();
    }
}
