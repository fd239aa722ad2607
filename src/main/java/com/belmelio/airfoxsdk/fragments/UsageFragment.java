/*
 * Shows the carrier balance, billing cycle, earned amount, and data, talk and text usage against
 * the plan. onInitViews finds each card's title and value views, sets their titles and colors, and
 * observes the wallet from a WalletViewModel. Each successful result runs bindBalance and then
 * bindUsage, which fill the views found there. Refresh, retry and update requests go to
 * walletViewModel.refresh() and come back through the same observer.
 */
package com.belmelio.airfoxsdk.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmelio.airfoxsdk.AirFoxModule;
import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.util.NumberFormatUtil;
import com.belmelio.datalayer.TrackingObserver;
import com.belmelio.datalayer.model.wallet.Balance;
import com.belmelio.datalayer.model.wallet.Data;
import com.belmelio.datalayer.model.wallet.Plan;
import com.belmelio.datalayer.model.wallet.Talk;
import com.belmelio.datalayer.model.wallet.Text;
import com.belmelio.datalayer.model.wallet.Wallet;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.datalayer.viewmodel.WalletViewModel;
import com.belmelio.datalayer.wallet.WalletCallback;
import com.belmelio.datalayer.wallet.WalletHelper;
import com.belmelio.sdk.core.ui.BaseFragment;
import com.stripe.android.model.Card;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class UsageFragment extends BaseFragment {

    /**
     * These are filled in onInitViews; each of the four cards holds one title view and one value
     * view.
     */
    private CardView gbContainer;
    private CardView earnContainer;
    private CardView minContainer;
    private CardView smsContainer;

    private TextView earnTitle;
    private TextView dataTitle;
    private TextView talkTitle;
    private TextView textTitle;

    private TextView earnValue;
    private TextView dataValue;
    private TextView talkValue;
    private TextView textValue;
    private TextView quantity;
    private TextView quantityDecimal;
    private TextView cycleDate;

    private WalletViewModel walletViewModel;

    private TrackingObserver<Resource<Wallet>> walletObserver = new TrackingObserver<Resource<Wallet>>() {

        // Every status hides the progress bar shown before the request. Success binds the balance
        // and usage and marks the observer changed. Error shows the shared failure message, and
        // logged-out calls AirFoxModule.logout().
        @Override
        public void onChanged(@Nullable Resource<Wallet> walletResource) {
            hideProgressBar();
            switch (walletResource.getStatus()) {
                case SUCCESS:
                    bindBalance(walletResource.getData());
                    bindUsage(walletResource.getData());
                    setHasChanged();
                    break;
                case ERROR:
                    String message = getString(R.string.airfox_account_request_failed);
                    showErrorMessage(message);
                    break;
                case LOGGED_OUT:
                    AirFoxModule.logout();
                    break;
            }
        }
    };

    /**
     * Joins the used and planned parts and styles only the right part, at 70% size in the weak
     * text color. For left "3" and right "/5GB", both spans cover indexes 1 to 5 of "3/5GB",
     * leaving "3" unstyled.
     */
    private SpannableString buildStyledAmount(String left, String right) {
        SpannableString amount = new SpannableString(left + right);
        amount.setSpan(new RelativeSizeSpan(0.7f), left.length(), (left.length() + right.length()), 0);
        amount.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.account_text_weak)), left.length(), (left.length() + right.length()), 0);

        return amount;
    }

    public static UsageFragment create() {
        return new UsageFragment();
    }

    /**
     * Reads the balance, data, talk and text objects from the wallet directly, so the wallet must
     * carry all four.
     */
    private void bindUsage(Wallet wallet) {
        final Balance balance = wallet.getBalance();
        // The pay button's listener is replaced on each successful load, so it captures the latest
        // balance. A click starts WalletHelper.pay with this fragment and the carrier balance.
        Button payBalance = mRootLayout.findViewById(R.id.pay_balance);
        payBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WalletHelper.pay(UsageFragment.this, balance.getCarrier(), new WalletCallback() {
                    @Override
                    public void onSuccess(Card card, String error, double newBalance) {

                    }

                    @Override
                    public void onError(ErrorCodes errorCode) {

                    }

                    @Override
                    public void onCancelled() {

                    }
                });
            }
        });

        Data data = wallet.getData();
        Talk talk = wallet.getTalk();
        Text text = wallet.getText();
        String earned = WalletHelper.formatAmount(balance.getEarned());
        earnValue.setText(earned);

        Double actualData, plannedData;
        String type;
        // The unit is chosen from the used amount alone, and the plan amount goes through the same
        // helper so both share one unit. Below 1,000,000, both go through toKilos and show "MB";
        // at 1,000,000 and above, both go through toMillions and show "GB".
        if (data.getAmount() < Math.pow(10, 6)) { // value < 1,000,000
            actualData = NumberFormatUtil.toKilos(data.getAmount().doubleValue());
            plannedData = NumberFormatUtil.toKilos(data.getPlanAmount().doubleValue());
            type = "MB";
        } else {
            actualData = NumberFormatUtil.toMillions(data.getAmount());
            plannedData = NumberFormatUtil.toMillions(data.getPlanAmount());
            type = "GB";
        }

        SpannableString dataAmount = buildStyledAmount(NumberFormatUtil.formatNumber(actualData),
                "/" + NumberFormatUtil.formatNumber(plannedData) + type);
        dataValue.setText(dataAmount);

        // Talk and text show as "used/plan" with no unit. intValue() drops any fraction, so an
        // amount of 12.9 shows as 12.
        SpannableString talkAmount = buildStyledAmount(Integer.toString(talk.getAmount().intValue()),
                "/" + Integer.toString(talk.getPlanAmount().intValue()));
        talkValue.setText(talkAmount);

        SpannableString textAmount = buildStyledAmount(Integer.toString(text.getAmount().intValue()),
                "/" + Integer.toString(text.getPlanAmount().intValue()));
        textValue.setText(textAmount);

        // Requests a redraw of the whole layout once all usage values are set.
        mRootLayout.invalidate();
    }

    private void bindBalance(Wallet wallet) {
        Balance balance = wallet.getBalance();
        // Locale.ROOT and "#0.00" give a carrier balance of 12.5 as "12.50", which becomes "12" in
        // quantity and "50" in quantityDecimal. With no balance, the text is "0.00".
        NumberFormat balanceFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String formattedBalance = balance != null ? balanceFormat.format(balance.getCarrier()) : "0.00";
        // Formatted with "." decimals in every locale, so the split always gives both parts.
        String[] parts = formattedBalance.split(Pattern.quote("."));
        quantity.setText(parts[0]);
        if (parts.length > 1) {
            quantityDecimal.setText(parts[1]);
        }
        Plan plan = wallet.getPlan();
        // An absent plan leaves the cycle date empty.
        cycleDate.setText(plan != null ? plan.getCycle() : "");
    }

    @Override
    public void doOnRefresh() {
        // The view model is null before onInitViews, so a refresh or retry then does nothing.
        if (walletViewModel != null) {
            walletViewModel.refresh();
        }
    }

    @Override
    protected int getViewID() {
        return R.layout.fragment_usage;
    }

    /**
     * Finds the views, sets fixed titles and colors, and only then starts loading the wallet.
     */
    @Override
    protected void onInitViews() {
        earnContainer = mRootLayout.findViewById(R.id.earn_container);
        gbContainer = mRootLayout.findViewById(R.id.gb_container);
        minContainer = mRootLayout.findViewById(R.id.min_container);
        smsContainer = mRootLayout.findViewById(R.id.sms_container);

        // Every card reuses the ids usage_title and usage_value, so each view is looked up inside
        // its own container rather than from the root.
        earnTitle = earnContainer.findViewById(R.id.usage_title);
        dataTitle = gbContainer.findViewById(R.id.usage_title);
        talkTitle = minContainer.findViewById(R.id.usage_title);
        textTitle = smsContainer.findViewById(R.id.usage_title);

        earnValue = earnContainer.findViewById(R.id.usage_value);
        dataValue = gbContainer.findViewById(R.id.usage_value);
        talkValue = minContainer.findViewById(R.id.usage_value);
        textValue = smsContainer.findViewById(R.id.usage_value);

        RelativeLayout quantityContainer = mRootLayout.findViewById(R.id.quantity_container);
        quantity = quantityContainer.findViewById(R.id.quantity);
        quantityDecimal = quantityContainer.findViewById(R.id.quantity_decimal);

        cycleDate = mRootLayout.findViewById(R.id.usage_cycle_date);


        earnTitle.setText(R.string.airfox_balance_earned);
        earnTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.account_earn));
        dataTitle.setText(R.string.airfox_balance_data);
        dataTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.account_data));
        talkTitle.setText(R.string.airfox_balance_talk);
        talkTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.account_mins));
        textTitle.setText(R.string.airfox_balance_text);
        textTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.account_sms));

        // Registered last, after every view field is set, because bindBalance and bindUsage write
        // to those fields.
        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
        showProgressBar();
        walletViewModel.getWallet().observe(this, walletObserver);
    }

    @Override
    public void onRetry() {
        doOnRefresh();
    }

    @Override
    protected void onUpdate(boolean hasChanged) {
        // Reloads only while no successful result has marked the observer; the hasChanged argument
        // is not read.
        if (!walletObserver.hasChanged()) {
            showProgressBar();
            doOnRefresh();
        }
    }
}
