package com.belmelio.airfoxsdk.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that dismisses one dialog, which is captured when the listener is created.
 */
final class DialogDismissClickListener implements View.OnClickListener {
	/** the dialog */
	private final Dialog 			dialog;
	
	/**
	 * Construct the click listener.
	 * 
	 * @param dialog the dialog
	 */
	private DialogDismissClickListener(final Dialog dialog) {
		this.dialog = dialog;
	}
	/**
	 * Create the click listener.
	 * 
	 * @param dialog the dialog
	 * @return the click listener
	 */
	public static View.OnClickListener create(final Dialog dialog) {
		return new DialogDismissClickListener(dialog);
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
