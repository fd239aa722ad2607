/*
 * Screen fragment that loads the recharge ranges for one phone number through TopupViewModel and
 * lets the user buy one. onInitViews creates the selector and starts observing the data. When
 * loading succeeds, the info is bound into the selector, and the parent fragment is told the
 * operator if it implements OperatorListener. Choosing a range runs the same connectivity and
 * balance checks as the dialog flow, then sends rechargeTopup with a TopupRechargeCallback. The
 * last chosen range is kept so onRetry can resend it, and doOnRefresh reloads the info.
 */
package com.belmelio.airfoxsdk.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.belmelio.airfoxsdk.AirFoxMainActivity;
import com.belmelio.airfoxsdk.AirFoxModule;
import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.util.LoadingDialog;
import com.belmelio.datalayer.TrackingObserver;
import com.belmelio.datalayer.model.topup.TopupInfo;
import com.belmelio.datalayer.model.topup.TopupInfoData;
import com.belmelio.datalayer.model.topup.TopupInfoRange;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.datalayer.viewmodel.TopupViewModel;
import com.belmelio.datalayer.wallet.WalletHelper;
import com.belmelio.datalayer.wallet.WalletProvider;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.sdk.core.util.InternetUtil;

import java.io.Serializable;

public class TopupRangeFragment extends BaseFragment implements TopupSelector.TopupSelectedListener {
    /**
     * Implemented by a parent fragment that wants the operator name and id once the top-up info
     * has loaded.
     */
    public interface OperatorListener extends Serializable {
        void onOperatorSelected(String operatorName, String operatorId);
    }

    private Context context;
    private String phoneNumber;
    private TopupViewModel viewModel;
    private OperatorListener operatorListener;
    private WalletProvider walletProvider;
    /**
     * Holds the last range passed to onRangeSelected, even when the checks blocked the request;
     * onRetry resends it.
     */
    private TopupInfoRange selectedRange;
    /**
     * Package-visible so TopupRechargeCallback can read the currency symbol.
     */
    TopupSelector rangePresenter;

    static TopupRangeFragment newInstance(String phoneNumber) {
        TopupRangeFragment fragment = new TopupRangeFragment();

        Bundle args = new Bundle();
        args.putString("ARGS_PHONE_NUMBER", phoneNumber);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The OK button casts the context to AirFoxMainActivity to open the purchase tab, which relies
     * on the host that onAttach already requires.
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
     * The operator listener is told first, and then the ranges are bound into mRootLayout.
     */
    private void onTopupInfoLoaded(TopupInfo topupInfo) {
        TopupInfoData topupInfoData = topupInfo.getData();
        if (operatorListener != null) {
            operatorListener.onOperatorSelected(topupInfoData.getOperator(), topupInfoData.getOperatorid());
        }

        rangePresenter.bind(mRootLayout, topupInfo);
    }

    /**
     * An equal balance is enough: a price of 5.0 against a balance of 5.0 passes.
     */
    private boolean hasSufficientBalance(Float rangeAirFoxPrice) {
        Double rangePrice = WalletHelper.getFloatAsDouble(rangeAirFoxPrice);
        return walletProvider.getBalance(WalletProvider.Type.SUBSCRIBER) >= rangePrice;
    }

    @Override
    public void onRangeSelected(TopupInfoRange range) {
        // Saved before the checks so that a retry after a connection error can resend the same
        // range.
        selectedRange = range;
        if (!InternetUtil.isConnected()) {
            String errorMessage = AirFoxMobileSdk.api().context().getString(com.belmelio.datalayer.R.string.error_not_connected);
            showErrorMessage(errorMessage);
        } else if (!hasSufficientBalance(range.getAirfoxPrice())) {
            showInsufficientBalanceDialog();
        } else {
            // The loading dialog is built on the activity, and every callback outcome dismisses
            // it.
            LoadingDialog progressDialog = new LoadingDialog(getActivity(), getString(R.string.process_topup));
            progressDialog.show();

            IRestCallback callback = new TopupRechargeCallback(this, progressDialog);
            AirFoxMobileSdk.api().rechargeTopup(phoneNumber, range.getSkuid(), range.getRetailPrice() + "", callback);
        }
    }

    @Override
    public void doOnRefresh() {
        // The view model exists only after onInitViews, so an earlier refresh is ignored.
        if (viewModel != null) {
            viewModel.refresh(phoneNumber);
        }
    }

    @Override
    protected int getViewID() {
        return R.layout.fragment_topup;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        // The cast throws ClassCastException for any other host; the same object serves as the
        // WalletProvider and as the activity for the purchase tab.
        walletProvider = (AirFoxMainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("Arguments not found");
        }

        phoneNumber = args.getString("ARGS_PHONE_NUMBER");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both stops the fragment from holding the activity after detach.
        context = null;
        walletProvider = null;
    }

    @Override
    protected void onInitViews() {
        // The operator listener is optional: only a parent that implements the interface is
        // notified.
        Fragment parent = getParentFragment();
        if (parent instanceof OperatorListener) {
            operatorListener = (OperatorListener) parent;
        }

        // ViewModelProviders scopes the view model to this fragment, so it survives configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(TopupViewModel.class);
        rangePresenter = new TopupSelector(this);

        // The observer hides the progress bar on its first status change, whatever the status is.
        showProgressBar();
        viewModel.getTopupInfo(phoneNumber).observe(this, topupObserver);
    }

    @Override
    public void onRetry() {
        // Nothing is resent if no range has been chosen yet.
        if (selectedRange != null) {
            onRangeSelected(selectedRange);
        }
    }

    /**
     * Reacts to each load status. Success binds the data and marks the fragment as changed. An
     * error shows a fixed request-failed message, and a logged-out status logs out through
     * AirFoxModule. Any other status only hides the progress bar.
     */
    private TrackingObserver<Resource<TopupInfo>> topupObserver = new TrackingObserver<Resource<TopupInfo>>() {
        public void onResourceChanged(@Nullable Resource<TopupInfo> resource) {
            hideProgressBar();
            switch (resource.getStatus()) {
                case SUCCESS:
                    onTopupInfoLoaded(resource.getData());
                    setHasChanged();
                    break;

                case ERROR:
                    String errorMessage = getString(R.string.topup_info_request_failed);
                    showErrorMessage(errorMessage);
                    break;

                case LOGGED_OUT:
                    AirFoxModule.logout();
                    break;
            }
        }

        @Override
        public void onChanged(@Nullable Resource<TopupInfo> resource) {
            onResourceChanged(resource);
        }
    };
}
