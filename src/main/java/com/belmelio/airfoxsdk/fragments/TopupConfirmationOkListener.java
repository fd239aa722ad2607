/*
 * OK-button handler for the confirmation shown by TopupRechargeCallback; unlike the send-airtime
 * version it only closes the confirmation and leaves the range fragment in place.
 */
package com.belmelio.airfoxsdk.fragments;

import android.app.Dialog;
import android.view.View;

final class TopupConfirmationOkListener implements View.OnClickListener {
    private final Dialog confirmation;

    private TopupConfirmationOkListener(Dialog confirmation) {
        this.confirmation = confirmation;
    }

    public static View.OnClickListener create(Dialog confirmation) {
        return new TopupConfirmationOkListener(confirmation);
    }

    @Override
    public void onClick(View v) {
        confirmation.dismiss();
    }
}
