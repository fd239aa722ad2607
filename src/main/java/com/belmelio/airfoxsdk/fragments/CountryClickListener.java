package com.belmelio.airfoxsdk.fragments;

import android.text.Editable;
import android.view.View;

/**
 * Click listener that selects the whole country text, so the user can type over it and start a new
 * search.
 */
final class CountryClickListener implements View.OnClickListener {
	/** the fragment */
	private final TopupFragment fragment;
	
	/**
	 * Construct the listener.
	 * 
	 * @param fragment the fragment
	 */
	private CountryClickListener(TopupFragment fragment) {
		this.fragment = fragment;
	}
	/**
	 * Create the click listener.
	 * 
	 * @param fragment the fragment
	 * @return the click listener
	 */
	public static View.OnClickListener create(final TopupFragment fragment) {
		return new CountryClickListener(fragment);
	}
	@Override
	public void onClick(View v) {
		fragment.countryField.setSelectAllOnFocus(true);
        Editable countryText = fragment.countryField.getText();
        if (countryText.length() > 0) {
            // Replacing the first character with itself changes nothing, but it counts as a text
            // edit, which can bring the autocomplete suggestions back.
            countryText.replace(0, 1, countryText.subSequence(0, 1), 0, 1);
            fragment.countryField.selectAll();
        }
	}
}
