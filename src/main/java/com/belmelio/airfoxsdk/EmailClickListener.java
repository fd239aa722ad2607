/*
 * Click listener bound to one contact activity that calls its sendEmail on every click, whatever
 * view fired; build it only through create.
 */
package com.belmelio.airfoxsdk;

import android.view.View;

final class EmailClickListener implements View.OnClickListener {

    private final ContactActivity activity;

    private EmailClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ContactActivity activity) {
        return new EmailClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.sendEmail();
    }
}
