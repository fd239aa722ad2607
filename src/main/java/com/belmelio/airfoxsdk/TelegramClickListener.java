/*
 * Click listener bound to one contact activity that calls its openTelegram on every click,
 * whatever view fired; build it only through create.
 */
package com.belmelio.airfoxsdk;

import android.view.View;

final class TelegramClickListener implements View.OnClickListener {

    private final ContactActivity activity;

    private TelegramClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ContactActivity activity) {
        return new TelegramClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openTelegram();
    }
}
