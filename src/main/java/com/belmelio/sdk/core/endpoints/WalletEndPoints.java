/*
 * Builds requests for four wallet calls: account info, transaction history, balance payment and
 * purchase. Each call's endpoint comes from the config. Every reply goes through WalletCallback,
 * which logs failures with a per-call prefix and hands the JSON to the caller as a string.
 * payBalance and purchase pass CallConfig.TX_CALLS; the two read calls use the overloads without a
 * call config.
 */
package com.belmelio.sdk.core.endpoints;

import com.google.gson.JsonObject;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;
import com.belmelio.sdk.core.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WalletEndPoints extends EndPoint {
    /**
     * SimpleDateFormat is not thread-safe; this shared static instance is used from
     * getTransactions, under its own lock.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public WalletEndPoints(EndPointsConfig endPointsConfig) {
        super(endPointsConfig);
    }

    public void getAccountInfo(IRestCallback callback) {
        String endPoint = getEndPoint(EndPointsConfig.CallType.API_WL_GET_ACCOUNT_INFO);
        this.get(endPoint, "GetAccountInfo", new WalletCallback(callback, "Failed to retrieve account info"));
    }

    public void getTransactions(Calendar startDate, Calendar endDate, IRestCallback callback, String... types) {
        String endPoint = getEndPoint(EndPointsConfig.CallType.API_WL_GET_TRANSACTIONS);
        JsonObject postParams = new JsonObject();
        // Both dates are formatted while holding the same lock, as yyyy-MM-dd in the formatter's
        // default time zone, so any time of day is dropped.
        synchronized (TIME_FORMAT) {
            postParams.addProperty("start_date", TIME_FORMAT.format(startDate.getTime()));
            postParams.addProperty("end_date", TIME_FORMAT.format(endDate.getTime()));
        }
        // Types are joined in order with commas, so ("a", "b") becomes "a,b". When no types are
        // given, the "type" field is left out.
        if (types != null && types.length > 0) {
            StringBuilder typesConcat = new StringBuilder();
            for (String type : types) {
                if (typesConcat.length() > 0) {
                    typesConcat.append(",");
                }
                typesConcat.append(type);
            }
            postParams.addProperty("type", typesConcat.toString());
        }
        this.post(endPoint, postParams, "GetTransactions", new WalletCallback(callback, "Failed to retrieve transactions"));
    }

    public void payBalance(int amount, String pspType, IRestCallback callback) {
        String endPoint = getEndPoint(EndPointsConfig.CallType.API_WL_PAY_BALANCE);
        JsonObject postParams = new JsonObject();
        // The amount is sent as an integer here, while purchase sends Double amounts.
        postParams.addProperty("amount", amount);
        postParams.addProperty("psp_type", pspType);
        this.post(endPoint, postParams, "PayBalance", CallConfig.TX_CALLS, new WalletCallback(callback, "Failed to pay the balance"));
    }

    public void purchase(Double purchaseAmount, String pspType, String pspToken, Double pspAmount, IRestCallback callback) {
        String endPoint = getEndPoint(EndPointsConfig.CallType.API_WL_PURCHASE);
        JsonObject postParams = new JsonObject();
        postParams.addProperty("purchase_amount", purchaseAmount);
        postParams.addProperty("psp_type", pspType);
        postParams.addProperty("psp_token", pspToken);
        postParams.addProperty("psp_amount", pspAmount);
        this.post(endPoint, postParams, "Purchase", CallConfig.TX_CALLS, new WalletCallback(callback, "Failed to purchase: "));
    }

    /**
     * The prefix stored in mErrorMsg appears only in the warning log, not in the message the
     * caller receives.
     */
    private static class WalletCallback implements EndPointCallback {
        private final IRestCallback mCallback;
        private final String mErrorMsg;

        WalletCallback(IRestCallback callback, String errorMsg) {
            mCallback = callback;
            mErrorMsg = errorMsg;
        }

        @Override
        public void onSuccess(JsonObject result, int httpCode) {
            if (mCallback != null) {
                mCallback.onSuccess(result.toString());
            }
        }

        @Override
        public void onError(JsonObject result, int httpCode, String error) {
            Logger.w("airfox", mErrorMsg + ": " + error);
            if (mCallback != null) {
                // Only a null error is replaced by the placeholder; an empty error string reaches
                // the caller unchanged.
                String message = error != null ? error : "no error message specified";
                mCallback.onError(message);
            }
        }

        @Override
        public void onUserLoggedOut(String reason) {
            if (mCallback != null) {
                mCallback.onUserLoggedOut(reason);
            }
        }
    }
}
