/*
 * Click listener that ignores which view was clicked and always calls showPurchaseTab on the main
 * activity it was created with through create.
 */
package com.belmelio.airfoxsdk;

import android.view.View;

final class BalanceClickListener implements View.OnClickListener {

    private final AirFoxMainActivity activity;

    private BalanceClickListener(AirFoxMainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AirFoxMainActivity activity) {
        return new BalanceClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.showPurchaseTab();
    }
}
