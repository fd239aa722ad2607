package com.belmelio.airfoxsdk.fragments;

import android.view.View;

import com.belmelio.airfoxsdk.R;

/**
 * Click listener that checks the entered number and either marks the field with an error or starts
 * the top-up request.
 */
final class SendAirtimeClickListener implements View.OnClickListener {
	/** the fragment */
	private final TopupFragment fragment;
	
	/**
	 * Construct the click listener.
	 * 
	 * @param fragment the fragment
	 */
	private SendAirtimeClickListener(TopupFragment fragment) {
		this.fragment = fragment;
	}
	/**
	 * Create the click listener.
	 * 
	 * @param fragment the fragment
	 * @return the click listener
	 */
	public static View.OnClickListener create(final TopupFragment fragment) {
		return new SendAirtimeClickListener(fragment);
	}
	@Override
	public void onClick(View v) {                
        if (! fragment.isPhoneNumberValid()) {
            // Focus goes back to the field, and the error is shown on it, so the user can correct
            // the number.
            fragment.phoneNumberEdit.requestFocus();
            fragment.phoneNumberEdit.setError(fragment.getString(R.string.error_number));
        } else {
            fragment.phoneNumberEdit.clearFocus();
            // Number is fine, send the request
            fragment.sendTopupRequest();
        }
	}

}
