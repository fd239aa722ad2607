package com.belmelio.airfoxsdk.fragments;

import com.belmelio.airfoxsdk.util.LoadingDialog;
import com.belmelio.datalayer.model.topup.TopupInfo;

/**
 * Main-thread task that closes the loading dialog and opens the confirmation dialog with the
 * fetched top-up info.
 */
final class TopupDialogRunnable implements Runnable {
	/** the callback */
	private final TopupCallback callback;
	/** the dialog */
	private final LoadingDialog 		dialog;
	/** the phone number */
	private final String 				phoneNumber;
	/** the topup info */
	private final Object 			topupInfo;
	
	/**
	 * Construct the runnable.
	 * 
	 * @param callback the callback
	 * @param dialog the dialog
	 * @param phoneNumber the phone number
	 * @param topupInfo the topup info
	 */
	private TopupDialogRunnable(final TopupCallback callback, final LoadingDialog dialog, final String phoneNumber, final Object topupInfo) {
		this.callback = callback;
		this.dialog = dialog;
		this.phoneNumber = phoneNumber;
		this.topupInfo = topupInfo;
	}
	/**
	 * Create the runnable.
	 * 
	 * @param callback the callback
	 * @param dialog the dialog
	 * @param phoneNumber the phone number
	 * @param topupInfo the topup info
	 * @return the runnable
	 */
	public static Runnable create(final TopupCallback callback, final LoadingDialog dialog, final String phoneNumber, final Object topupInfo) {
		return new TopupDialogRunnable(callback, dialog, phoneNumber, topupInfo);
	}
	@Override
	public void run() {
		// The loading dialog is closed before the confirmation dialog opens.
		dialog.dismiss();

		// show dialog to confirm the topup
		final SendAirtimeDialog fragment = SendAirtimeDialog.newInstance(phoneNumber, (TopupInfo)topupInfo);
		fragment.show(callback.fragment.getFragmentManager().beginTransaction(), "dialog");
	}

}
