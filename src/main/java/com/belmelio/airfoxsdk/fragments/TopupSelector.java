/*
 * Fills the three top-up option views from a TopupInfo, wires their clicks and the submit button,
 * and holds the chosen range. bind() must run first. It sets the currency symbol, installs the
 * listeners that write selectedRange, and selects the middle option by default. The debounced
 * submit button then passes whatever range is selected at click time to the TopupSelectedListener.
 */
package com.belmelio.airfoxsdk.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.util.DebouncedClickListener;
import com.belmelio.datalayer.model.topup.TopupInfo;
import com.belmelio.datalayer.model.topup.TopupInfoRange;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.List;

class TopupSelector {

    /**
     * Formats a price already divided by 1000 into a short label. For example, 2500 becomes 2.5
     * and shows "2.5k", and 12000 shows "12k".
     */
    private static final DecimalFormat amountFormat = new DecimalFormat("#,##0.#k");

    private TopupSelectedListener listener;

    TopupInfoRange selectedRange;

    private String currencySymbol;

    public interface TopupSelectedListener {
        void onRangeSelected(TopupInfoRange topup);
    }

    TopupSelector(TopupSelectedListener listener) {
        this.listener = listener;
    }

    TopupInfoRange getSelectedRange() {
        return selectedRange;
    }

    void bind(View root, TopupInfo topupInfo) {
        // Prefers the local currency code and falls back to the destination currency.
        // Currency.getInstance throws for a code it does not know.
        String currency = topupInfo.getData().getLocalInfoCurrency();
        if (currency == null) {
            currency = topupInfo.getData().getDestinationCurrency();
        }
        View lowView = root.findViewById(R.id.low_topup);
        View middleView = root.findViewById(R.id.middle_topup);
        View maximumView = root.findViewById(R.id.maximum_topup);
        // Indexes 0 to 2 are read below, so the list must hold at least three ranges.
        List<TopupInfoRange> ranges = topupInfo.getData().getRanges();
        Currency symbol = Currency.getInstance(currency);
        this.currencySymbol = symbol != null ? symbol.getSymbol() : "";
        String lowPrice = currencySymbol + ranges.get(0).getLocalRetailPrice();
        String middlePrice = currencySymbol + ranges.get(1).getLocalRetailPrice();
        String maximumPrice = currencySymbol + ranges.get(2).getLocalRetailPrice();
        ((TextView) lowView.findViewById(R.id.topup_amount)).setText(lowPrice);
        ((TextView) middleView.findViewById(R.id.topup_amount)).setText(middlePrice);
        ((TextView) maximumView.findViewById(R.id.topup_amount)).setText(maximumPrice);
        // The AirFox price passes through float before the division. For example, 1500 gives 1.5.
        double lowAirFoxPrice = ranges.get(0).getAirfoxPrice().floatValue() / 1000.0;
        double middleAirFoxPrice = ranges.get(1).getAirfoxPrice().floatValue() / 1000.0;
        double maximumAirFoxPrice = ranges.get(2).getAirfoxPrice().floatValue() / 1000.0;
        View airFoxContainer = lowView.findViewById(R.id.airfox_price_container);

        // Only the low option's container is checked. Its visibility decides whether all three
        // options show the coin and the AirFox price.
        if (airFoxContainer != null && airFoxContainer.getVisibility() == View.VISIBLE) {
            // Show extra markup
            lowView.findViewById(R.id.topup_price_coin).setVisibility(View.VISIBLE);
            middleView.findViewById(R.id.topup_price_coin).setVisibility(View.VISIBLE);
            maximumView.findViewById(R.id.topup_price_coin).setVisibility(View.VISIBLE);
            ((TextView) lowView.findViewById(R.id.airfox_price)).setText(amountFormat.format(lowAirFoxPrice));
            ((TextView) middleView.findViewById(R.id.airfox_price)).setText(amountFormat.format(middleAirFoxPrice));
            ((TextView) maximumView.findViewById(R.id.airfox_price)).setText(amountFormat.format(maximumAirFoxPrice));
        }

        lowView.setOnClickListener(LowTopupClickListener.create(this, ranges, lowView, middleView, maximumView));
        // The middle view is passed first because MiddleTopupClickListener highlights its first
        // view argument.
        middleView.setOnClickListener(MiddleTopupClickListener.create(this, ranges, middleView, lowView, maximumView));
        maximumView.setOnClickListener(MaximumTopupClickListener.create(this, ranges, lowView, middleView, maximumView));

        Button submitButton = root.findViewById(R.id.submit_topup);
        if (submitButton != null) {
            submitButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    listener.onRangeSelected(selectedRange);
                }
            });
        }
        // This is the default state after every bind: the middle option is highlighted and
        // ranges.get(1) is selected. Submitting without a click therefore sends the middle range.
        lowView.setSelected(false);
        middleView.setSelected(true);
        maximumView.setSelected(false);
        selectedRange = ranges.get(1);
    }

    String getCurrencySymbol() {
        return currencySymbol;
    }
}
