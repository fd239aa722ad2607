package com.belmelio.airfoxsdk.fragments;

import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.util.LoadingDialog;
import com.belmelio.datalayer.model.topup.TopupInfo;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.util.JsonUtil;
import com.belmelio.sdk.core.util.MainThreadUtil;

/**
 * REST callback for the top-up info request. Each outcome is posted to the main thread, because UI
 * work must happen there.
 */
class TopupCallback implements IRestCallback {
    /** the fragment */
    final TopupFragment fragment;
    /** the dialog */
    final LoadingDialog 		dialog;
    /** the phone number */
    final String 			phoneNumber;

    /**
     * Construct the callback.
     *
     * @param fragment the fragment
     * @param dialog the dialog
     * @param phoneNumber the phone number
     */
    TopupCallback(final TopupFragment fragment, final LoadingDialog dialog, final String phoneNumber) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.phoneNumber = phoneNumber;
    }
    @Override
    public void onUserLoggedOut(String message) {
        // On logout the loading dialog is only dismissed, and no message is shown.
        MainThreadUtil.post(DismissDialogRunnable.create(dialog));
    }
    @Override
    public void onError(String message) {
        MainThreadUtil.post(TopupInfoErrorRunnable.create(this, dialog, message));
    }
    @Override
    public void onSuccess(String result) {
        Object info = JsonUtil.parseJson(result, TopupInfo.class);
        // A body that does not parse as TopupInfo is reported as an error.
        if (info instanceof TopupInfo) {
            MainThreadUtil.post(TopupDialogRunnable.create(this, dialog, phoneNumber, info));
        } else {
            onError(dialog.getContext().getString(R.string.topup_info_request_failed));
        }
    }
}
