package com.belmelio.datalayer.wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonParser;
import com.belmelio.datalayer.R;
import com.belmelio.datalayer.model.purchase.Data;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.util.JsonUtil;
import com.belmelio.sdk.core.util.MainThreadUtil;
import com.stripe.android.model.Card;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Wallet amounts as the screens show them, and the card payment of the balance due.
 */
public final class WalletHelper {

    /**
     * Payments go to the card processor the wallet host charges.
     */
    private static final String PSP_TYPE = "stripe";

    private WalletHelper() {
    }

    /**
     * In dollars with cents, e.g. 25 gives "$25.00".
     */
    public static String formatAmount(double amount) {
        // Always US dollars, whatever the device locale.
        return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
    }

    /**
     * In whole dollars, e.g. 25 gives "$25".
     */
    public static String formatAmountNoFraction(double amount) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        // Rounds half to even, NumberFormat's default: 24.5 gives "$24" and 25.5 gives "$26".
        format.setMaximumFractionDigits(0);
        return format.format(amount);
    }

    /**
     * The plain number in the locale's format (the device's when null), without a currency.
     */
    public static String formatAmountLocale(Double amount, Locale locale) {
        // amount must not be null: a Double goes to format(Object), which rejects null.
        return NumberFormat.getNumberInstance(locale != null ? locale : Locale.getDefault()).format(amount);
    }

    /**
     * As formatAmountLocale, always with two decimals, e.g. 5 gives "5.00" in the US.
     */
    public static String formatAmountLocaleTwoDigits(Double amount, Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale != null ? locale : Locale.getDefault());
        format.setMinimumFractionDigits(2);
        // E.g. 1234.5 in Locale.GERMANY gives "1.234,50".
        format.setMaximumFractionDigits(2);
        return format.format(amount);
    }

    public static String getLocaleCurrencySymbol() {
        // Uses the device's default locale, unlike the formatAmount methods, which are fixed to
        // US.
        return DecimalFormatSymbols.getInstance().getCurrencySymbol();
    }

    /**
     * The value as it reads, so 2.99f gives 2.99 rather than 2.990000009536743.
     */
    public static Double getFloatAsDouble(Float value) {
        // Float.toString gives the shortest text that reads back as the same float, and parsing
        // that text gives the matching double. Null stays null.
        return value != null ? Double.valueOf(value.toString()) : null;
    }

    /**
     * Asks for a card, then pays the amount (rounded up to whole dollars) of the balance due
     * with it. Cancelling the card entry reports onCancelled; a card Stripe finds invalid,
     * a refused charge or a logged-out user report onError.
     */
    public static void pay(Fragment fragment, final Double amount, final WalletCallback callback) {
        // The fragment must be attached, since its activity builds the dialog; amount must not be
        // null, as formatAmount unboxes it.
        final Context context = fragment.getActivity();
        final EditText number = field(context, R.string.card_number, InputType.TYPE_CLASS_NUMBER);
        final EditText expiry = field(context, R.string.card_expiry, InputType.TYPE_CLASS_DATETIME);
        final EditText cvc = field(context, R.string.card_cvc, InputType.TYPE_CLASS_NUMBER);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(number);
        layout.addView(expiry);
        layout.addView(cvc);
        // The negative button and a back press or outside touch both report onCancelled; a
        // dismissal by the button does not also fire the cancel listener.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.card_payment_title, formatAmount(amount)))
                .setView(layout)
                .setPositiveButton(R.string.card_pay, (dialog, which) -> {
                    Card card;
                    try {
                        // "12/25" splits into month 12 and year 25; a missing slash or a non-digit
                        // part throws and lands in the catch.
                        String[] monthYear = expiry.getText().toString().split("/");
                        card = new Card(number.getText().toString(), Integer.valueOf(monthYear[0].trim()),
                                Integer.valueOf(monthYear[1].trim()), cvc.getText().toString());
                    } catch (RuntimeException e) {
                        // The expiry is not MM/YY.
                        card = null;
                    }
                    // Nothing is sent for a card that fails Stripe's own check.
                    if (card == null || !card.validateCard()) {
                        callback.onError(WalletCallback.ErrorCodes.INVALID_CARD);
                    } else {
                        payBalance(card, amount, callback);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancelled())
                .setOnCancelListener(dialog -> callback.onCancelled())
                .show();
    }

    private static EditText field(Context context, int hint, int inputType) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(inputType);
        return field;
    }

    private static void payBalance(final Card card, Double amount, final WalletCallback callback) {
        // Charged in whole dollars, rounded up: 12.01 is paid as 13.
        AirFoxMobileSdk.api().payBalance((int) Math.ceil(amount), PSP_TYPE, new IRestCallback() {
            @Override
            public void onSuccess(String jsonString) {
                // The reply's "data" object is read again as the purchase Data model.
                final Data data = (Data) JsonUtil.parseJson(
                        JsonParser.parseString(jsonString).getAsJsonObject().get("data").toString(), Data.class);
                // Posted so every outcome reaches the callback on the main thread, as
                // WalletCallback states.
                MainThreadUtil.post(() -> callback.onSuccess(card, data.getStripeError(), data.getNewBalance()));
            }

            @Override
            public void onError(String error) {
                MainThreadUtil.post(() -> callback.onError(WalletCallback.ErrorCodes.PAYMENT_FAILED));
            }

            @Override
            public void onUserLoggedOut(String reason) {
                MainThreadUtil.post(() -> callback.onError(WalletCallback.ErrorCodes.USER_LOGGED_OUT));
            }
        });
    }
}
