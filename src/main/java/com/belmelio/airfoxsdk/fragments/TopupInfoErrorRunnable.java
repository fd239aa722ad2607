package com.belmelio.airfoxsdk.fragments;

import com.belmelio.airfoxsdk.util.LoadingDialog;

/**
 * Main-thread task that reports a top-up failure and marks it pending, so a later onRetry resends
 * the request.
 */
final class TopupInfoErrorRunnable implements Runnable {
	/** the callback */
	private final TopupCallback callback;
	/** the dialog */
	private final LoadingDialog 		dialog;
	/** the message */
	private final String 				message;
	
	/**
	 * Construct the runnable.
	 * 
	 * @param callback the callback
	 * @param dialog the dialog
	 * @param message the message
	 */
	private TopupInfoErrorRunnable(final TopupCallback callback, final LoadingDialog dialog, final String message) {
		this.callback = callback;
		this.dialog = dialog;
		this.message = message;
	}
	/**
	 * Create the runnable.
	 * 
	 * @param callback the callback
	 * @param dialog the dialog
	 * @param message the message
	 * @return the runnable
	 */
	public static Runnable create(final TopupCallback callback, final LoadingDialog dialog, final String message) {
		// The runnable must be posted to the main thread because run dismisses a dialog and
		// updates the fragment's views.
		return new TopupInfoErrorRunnable(callback, dialog, message);
	}
	@Override
	public void run() {
		// The pending flag is set before the message is shown, so a retry started from that
		// message resends the top-up.
		callback.fragment.pendingTopup = true;
		// The loader is closed before the error is shown, so it does not stay over the message.
		dialog.dismiss();
		callback.fragment.showErrorMessage(message);
	}

}
