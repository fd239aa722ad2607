/*
 * Click listener that keeps one contact activity and calls its dialPhone on every click; the
 * private constructor leaves create as the only factory.
 */
package com.belmelio.airfoxsdk;

import android.view.View;

final class CallClickListener implements View.OnClickListener {

    private final ContactActivity activity;

    private CallClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ContactActivity activity) {
        return new CallClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.dialPhone();
    }
}
