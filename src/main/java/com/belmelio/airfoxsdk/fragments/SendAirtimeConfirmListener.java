/*
 * Handles the send button of SendAirtimeDialog by passing the range currently chosen in its
 * TopupSelector to onRangeSelected, which runs the connectivity and balance checks and may then
 * start the recharge.
 */
package com.belmelio.airfoxsdk.fragments;

import android.content.DialogInterface;

final class SendAirtimeConfirmListener implements DialogInterface.OnClickListener {
    private final SendAirtimeDialog dialogOwner;

    private SendAirtimeConfirmListener(SendAirtimeDialog dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    public static DialogInterface.OnClickListener create(SendAirtimeDialog dialogOwner) {
        return new SendAirtimeConfirmListener(dialogOwner);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The null check skips the call when no selector has been created for the dialog.
        if (dialogOwner.rangePresenter != null) {
            dialogOwner.onRangeSelected(dialogOwner.rangePresenter.getSelectedRange());
        }
    }
}
