package com.belmelio.airfoxsdk.fragments;

import com.belmelio.airfoxsdk.util.LoadingDialog;

/**
 * Deferred task that shows a purchase message through the owner callback, for posting to another
 * thread.
 */
final class PurchaseMessageRunnable implements Runnable {
	/** the owner */
	private final PurchaseCallback owner;
	/** the dialog */
	private final LoadingDialog 			dialog;
	/** the message */
	private final String 					message;
	
	/**
	 * Construct the runnable.
	 * 
	 * @param owner the owner
	 * @param dialog the dialog
	 * @param message the message
	 */
	private PurchaseMessageRunnable(final PurchaseCallback owner, final LoadingDialog dialog, final String message) {
		this.owner = owner;
		this.dialog = dialog;
		this.message = message;
	}
	/**
	 * Create the runnable.
	 * 
	 * @param owner the owner
	 * @param dialog the dialog
	 * @param message the message
	 * @return the runnable
	 */
	public static Runnable create(final PurchaseCallback owner, final LoadingDialog dialog, final String message) {
		// The runnable is created on the callback's thread and runs later. The dialog and message
		// are fixed at creation.
		return new PurchaseMessageRunnable(owner, dialog, message);
	}
	/**
	 * This must run on the main thread because displayMessage dismisses one dialog and shows
	 * another.
	 */
	@Override
	public void run() {
		// The dialog and message captured at creation are passed unchanged to the owner.
		owner.displayMessage(dialog, message);
	}

}
