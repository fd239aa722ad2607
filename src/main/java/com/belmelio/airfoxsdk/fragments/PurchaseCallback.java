package com.belmelio.airfoxsdk.fragments;

import android.support.v7.app.AlertDialog;

import com.google.gson.JsonParser;
import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.util.LoadingDialog;
import com.belmelio.datalayer.model.purchase.Data;
import com.belmelio.datalayer.wallet.WalletHelper;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.util.JsonUtil;
import com.belmelio.sdk.core.util.MainThreadUtil;

/**
 * REST callback for a balance purchase: each outcome closes the loader on the main thread and
 * tells the user; a purchase that went through also refreshes the balances.
 */
class PurchaseCallback implements IRestCallback {
    final PurchaseFragment fragment;
    final LoadingDialog dialog;

    PurchaseCallback(PurchaseFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * This must run on the main thread because it dismisses the loader and builds a dialog on the
     * fragment's activity.
     */
    final void displayMessage(LoadingDialog dialog, String message) {
        dialog.dismiss();
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.purchase_fragment_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onSuccess(String result) {
        // The body must be a JSON object with a "data" object. Otherwise this throws on the
        // calling thread, and no message is posted.
        Data data = (Data) JsonUtil.parseJson(JsonParser.parseString(result).getAsJsonObject().get("data").toString(), Data.class);
        String balance = WalletHelper.formatAmount(data.getNewBalance());
        // The message text is built here. Only the dialog work is posted to the main thread.
        MainThreadUtil.post(PurchaseMessageRunnable.create(this, dialog, fragment.getString(R.string.purchase_succeeded, balance)));
        // The refresh is posted after the success message, and only on success.
        MainThreadUtil.post(RefreshEvent::post);
    }

    @Override
    public void onError(String message) {
        // The server's message is placed inside the failure text.
        MainThreadUtil.post(PurchaseMessageRunnable.create(this, dialog, fragment.getString(R.string.purchase_failed, message)));
    }

    @Override
    public void onUserLoggedOut(String message) {
        // On logout only the loader is closed, as in the other wallet calls.
        MainThreadUtil.post(DismissDialogRunnable.create(dialog));
    }
}
