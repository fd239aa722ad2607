/*
 * Click listener bound to one contact activity that calls its openFaq on every click, whatever
 * view fired; build it only through create.
 */
package com.belmelio.airfoxsdk;

import android.view.View;

final class FaqClickListener implements View.OnClickListener {

    private final ContactActivity activity;

    private FaqClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ContactActivity activity) {
        return new FaqClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openFaq();
    }
}
