package com.belmelio.airfoxsdk.fragments;

import com.belmelio.airfoxsdk.util.LoadingDialog;

/**
 * Main-thread task that only closes the loading dialog, for example after logout.
 */
final class DismissDialogRunnable implements Runnable {
	/** the dialog */
	private final LoadingDialog dialog;
	
	/**
	 * Construct the runnable.
	 * 
	 * @param dialog the dialog
	 */
	private DismissDialogRunnable(final LoadingDialog dialog) {
		this.dialog = dialog;
	}
	/**
	 * Create the runnable.
	 * 
	 * @param dialog the dialog
	 * @return the runnable
	 */
	public static Runnable create(final LoadingDialog dialog) {
		return new DismissDialogRunnable(dialog);
	}
	@Override
	public void run() {
		dialog.dismiss();
	}

}
