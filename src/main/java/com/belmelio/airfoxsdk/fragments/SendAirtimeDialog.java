/*
 * Dialog fragment that shows a phone number, its carrier name and logo, and a TopupSelector of
 * recharge ranges, then sends airtime for the chosen range. newInstance packs the number and
 * TopupInfo into arguments, onCreate unpacks them, onAttach stores the context and wallet
 * provider, and onCreateDialog builds the view from all three. Pressing Send goes through
 * onRangeSelected, which checks connectivity and the subscriber balance before calling
 * rechargeTopup with a SendAirtimeCallback. Results come back as posted runnables that show an
 * error or a confirmation, and both of those can close this fragment.
 */
package com.belmelio.airfoxsdk.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmelio.airfoxsdk.AirFoxMainActivity;
import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.util.LoadingDialog;
import com.belmelio.airfoxsdk.util.PhoneNumberHelper;
import com.belmelio.datalayer.model.topup.TopupInfo;
import com.belmelio.datalayer.model.topup.TopupInfoRange;
import com.belmelio.datalayer.wallet.WalletHelper;
import com.belmelio.datalayer.wallet.WalletProvider;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.util.InternetUtil;
import com.squareup.picasso.Picasso;

public class SendAirtimeDialog extends DialogFragment implements TopupSelector.TopupSelectedListener {
    private TopupInfo topupInfo;
    /**
     * Set only when the hosting activity implements WalletProvider, and cleared in onDetach;
     * hasSufficientBalance uses it without a null check.
     */
    private WalletProvider walletProvider;
    /**
     * These three fields are package-visible because the callback and listeners in this package
     * read them.
     */
    String phoneNumber;
    Context context;
    TopupSelector rangePresenter;
    private View contentView;

    /**
     * Arguments are restored when the fragment is re-created, so the number and info go into a
     * Bundle rather than only into fields.
     */
    static SendAirtimeDialog newInstance(String phoneNumber, TopupInfo topupInfo) {
        SendAirtimeDialog dialog = new SendAirtimeDialog();

        Bundle args = new Bundle();
        args.putString("ARGS_PHONE_NUMBER", phoneNumber);
        args.putSerializable("ARGS_TOPUP_INFO", topupInfo);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * The OK button casts the stored context to AirFoxMainActivity to open its purchase tab, so it
     * only works when this dialog is attached to that activity.
     */
    private void showInsufficientBalanceDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setMessage(getString(R.string.unsufficient_balance_msg));
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((AirFoxMainActivity) context).showPurchaseTab();
            }
        });
        alertDialog.show();
    }

    /**
     * The OK button goes through SendAirtimeDismissListener, so acknowledging an error also closes
     * this fragment.
     */
    void showErrorDialog(String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.topup_dialog_error_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        SendAirtimeDismissListener.create(this))
                .show();
    }

    /**
     * Converts the float price to Double through WalletHelper and compares it with the subscriber
     * balance; an equal balance passes, so a balance of 5.0 against a price of 5.0 returns true.
     */
    private boolean hasSufficientBalance(Float rangeAirFoxPrice) {
        Double rangePrice = WalletHelper.getFloatAsDouble(rangeAirFoxPrice);
        return walletProvider.getBalance(WalletProvider.Type.SUBSCRIBER) >= rangePrice;
    }

    /**
     * The checks run in order: no connection shows the not-connected error, then a low balance
     * shows the insufficient-balance prompt, and only when both pass is the loading dialog shown
     * and the request sent.
     */
    @Override
    public void onRangeSelected(TopupInfoRange range) {
        if (!InternetUtil.isConnected()) {
            String errorMessage = AirFoxMobileSdk.api().context().getString(com.belmelio.datalayer.R.string.error_not_connected);
            showErrorDialog(errorMessage);
        } else if (!hasSufficientBalance(range.getAirfoxPrice())) {
            showInsufficientBalanceDialog();
        } else {
            LoadingDialog progressDialog = new LoadingDialog(context, getString(R.string.process_topup));
            progressDialog.show();

            IRestCallback callback = new SendAirtimeCallback(this, progressDialog);
            // The retail price is sent as its string form, made by concatenating it with an empty
            // string.
            AirFoxMobileSdk.api().rechargeTopup(phoneNumber, range.getSkuid(), range.getRetailPrice() + "", callback);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context is kept for building dialogs and inflating views; the wallet provider is
        // picked up only when the activity implements that interface.
        this.context = context;
        FragmentActivity activity = getActivity();
        if (activity instanceof WalletProvider) {
            walletProvider = (WalletProvider) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments there is no number or info to show, so creation fails at once.
        if (args == null) {
            throw new IllegalArgumentException("Arguments not found");
        }

        phoneNumber = args.getString("ARGS_PHONE_NUMBER");
        topupInfo = (TopupInfo) args.getSerializable("ARGS_TOPUP_INFO");
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message keeps the dialog from being
        // dismissed when its view is torn down during a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater li = LayoutInflater.from(context);
        contentView = li.inflate(R.layout.fragment_topup_dialog, null);

        String phoneNum = PhoneNumberHelper.formatNumberForLocale(phoneNumber);
        TextView phoneNumberView = contentView.findViewById(R.id.phone_number);
        phoneNumberView.setText(phoneNum);

        TextView carrierNameView = contentView.findViewById(R.id.carrier_name);
        carrierNameView.setText(topupInfo.getData().getOperator());

        ImageView carrierLogoView = contentView.findViewById(R.id.carrier_logo);
        // The logo address is built from the operator id, and Picasso loads it into the image
        // view.
        String logoUrl = "https://operator-logo.transferto.com/logo-" + topupInfo.getData().getOperatorid() + "-3.png";
        Picasso.with(getActivity()).load(logoUrl).into(carrierLogoView);

        // The selector reports choices back to onRangeSelected on this fragment, and bind fills it
        // with the ranges from topupInfo.
        rangePresenter = new TopupSelector(this);
        rangePresenter.bind(contentView, topupInfo);

        // getTheme applies the fragment's style to the alert; the dialog is only created here, not
        // shown, because DialogFragment shows the returned dialog itself.
        return new AlertDialog.Builder(context, getTheme())
                .setTitle(R.string.send_airtime)
                .setView(contentView)
                .setPositiveButton(R.string.send,
                        SendAirtimeConfirmListener.create(this))
                .setNegativeButton(android.R.string.cancel,
                        SendAirtimeCancelListener.getInstance())
                .create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the provider stops the fragment from holding the activity after detach.
        walletProvider = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog; otherwise the window is
        // sized here, after onCreateDialog has produced it.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();

            Point size = new Point();
            display.getSize(size);

            // Dialog spans 95% of the screen width
            int width = (int) (size.x * 0.95);
            int height = WindowManager.LayoutParams.WRAP_CONTENT;

            // On a 1080-pixel-wide display the width becomes 1026 pixels; the height wraps the
            // content and the dialog is centred.
            window.setLayout(width, height);
            window.setGravity(Gravity.CENTER);
        }
    }
}
