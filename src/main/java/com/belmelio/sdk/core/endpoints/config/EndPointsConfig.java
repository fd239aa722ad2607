/*
 * Declares every remote call the SDK can make and one lookup that turns a call kind into its URL
 * string.
 */
package com.belmelio.sdk.core.endpoints.config;

public interface EndPointsConfig {
    enum CallType {
        API_UPDATE, API_CONFIG, API_EVENT_BATCH, API_REGISTER_FCMTOKEN, API_SUBSCRIPTION, API_REFRESH_TOKEN, API_SIGNUP,
        API_CONFIRM_OTP, API_DR_CONFIG, API_DR_GET_OFFERS, API_DR_TRANSACTIONS, API_DR_RECHARGE, API_DR_REGISTER_FCMTOKEN,
        API_DR_GETBALANCE, API_DR_REGISTER_CLICK, API_DR_REDEEMED, API_WL_GET_ACCOUNT_INFO, API_WL_PURCHASE, API_WL_PAY_BALANCE,
        API_WL_GET_TRANSACTIONS, API_PLANS_PURCHASE_AVAILABLE, API_PLANS_PURCHASE, API_PLANS_CONFIG,
        API_TP_GET_INFO, API_TP_RECHARGE
    }

    /**
     * Returns the URL (or URL template) for the given call kind, or null when none is known.
     */
    String getEndPoint(EndPointsConfig.CallType type);
}
