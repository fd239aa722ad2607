package com.belmelio.datalayer.wallet;

import com.stripe.android.model.Card;

/**
 * The outcome of {@link WalletHelper#pay}, delivered on the main thread.
 */
public interface WalletCallback {

    /**
     * INVALID_CARD is reported before any request is sent; the other two come from the server
     * call.
     */
    enum ErrorCodes {
        INVALID_CARD, PAYMENT_FAILED, USER_LOGGED_OUT
    }

    /**
     * The payment went through. stripeError is what billing said about the card ("" when
     * nothing) and newBalance the balance the wallet reports after the payment.
     */
    void onSuccess(Card card, String stripeError, double newBalance);

    void onError(ErrorCodes code);

    void onCancelled();
}
