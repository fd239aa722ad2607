package com.belmelio.airfoxsdk.fragments;

import com.belmelio.sdk.core.ui.BaseFragment;

/**
 * Creates the child TopupRangeFragment for a fixed phone number, which the base fragment uses when
 * it adds the child.
 */
final class TopupRangeFragmentCreator implements BaseFragment.FragmentCreator {
	/** the phone number */
	private final String 		phoneNumber;
	
	/**
	 * Construct the creator.
	 * 
	 * @param phoneNumber the phone number
	 */
	private TopupRangeFragmentCreator(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	/**
	 * Create the creator.
	 * 
	 * @param phoneNumber the phone number
	 * @return the creator
	 */
	public static BaseFragment.FragmentCreator create(final String phoneNumber) {
		// The number is fixed here; every newInstance call builds a fresh TopupRangeFragment for
		// that same number.
		return new TopupRangeFragmentCreator(phoneNumber);
	}
	@Override
	public BaseFragment newInstance() {
		return TopupRangeFragment.newInstance(phoneNumber);
	}

}
