package com.belmelio.airfoxsdk.fragments;

import android.view.View;

/**
 * Focus listener that runs the country field's click handling whenever the field gains focus, so
 * focusing behaves like a tap.
 */
final class CountryFocusListener implements View.OnFocusChangeListener {
	/** the fragment */
	private final TopupFragment fragment;
	
	/**
	 * Construct the listener.
	 * 
	 * @param fragment the fragment
	 */
	private CountryFocusListener(TopupFragment fragment) {
		this.fragment = fragment;
	}
	/**
	 * Create the listener.
	 * 
	 * @param fragment the fragment
	 * @return the listener
	 */
	public static View.OnFocusChangeListener create(final TopupFragment fragment) {
		return new CountryFocusListener(fragment);
	}
	@Override
	public void onFocusChange(View v, boolean focused) {
		if (focused) {
            fragment.countryField.performClick();
        }
	}

}
