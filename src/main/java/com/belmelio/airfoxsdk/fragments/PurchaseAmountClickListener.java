package com.belmelio.airfoxsdk.fragments;

import android.view.View;

/**
 * Click listener that opens the coupon dialog for one fixed list position of the owning
 * PurchaseFragment.
 */
final class PurchaseAmountClickListener implements View.OnClickListener {
	/** the owner */
	private final PurchaseFragment owner;
	/** the position */
	private final int 					position;
	
	/**
	 * Construct the click listener.
	 * 
	 * @param owner the owner
	 * @param position the position
	 */
	private PurchaseAmountClickListener(PurchaseFragment owner, final int position) {
		this.owner = owner;
		this.position = position;
	}
	/**
	 * Create the click listener.
	 * 
	 * @param owner the owner
	 * @param position the position
	 * @return the click listener
	 */
	public static View.OnClickListener create(final PurchaseFragment owner, final int position) {
		// position indexes the fragment's amounts list. Rows and amounts are rebuilt together, so
		// the index matches the row it was made for.
		return new PurchaseAmountClickListener(owner, position);
	}
	@Override
	public void onClick(View v) {
		// The position is the one captured when the listener was created, not looked up from the
		// clicked view.
		owner.openCouponDialog(position, v);
	}

}
