/*
 * Shared, stateless click handler for the send dialog's cancel button; one instance is created
 * eagerly and handed out by getInstance, and a click only dismisses the dialog that was clicked.
 */
package com.belmelio.airfoxsdk.fragments;

import android.content.DialogInterface;

final class SendAirtimeCancelListener implements DialogInterface.OnClickListener {
    private static final SendAirtimeCancelListener instance = new SendAirtimeCancelListener();

    private SendAirtimeCancelListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
