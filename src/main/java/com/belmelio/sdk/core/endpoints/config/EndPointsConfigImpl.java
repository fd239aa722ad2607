/*
 * Builds a fixed table from each CallType to a full URL, one table per instance. The constructor
 * picks production or staging base hosts once from the SDK's configured environment, and
 * initEndPoints appends each call's path to the base host of its service. getEndPoint only reads
 * the table, keyed by the enum's name. Some entries are format templates that callers must fill in
 * before use.
 */
package com.belmelio.sdk.core.endpoints.config;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.Environment;

import java.util.HashMap;
import java.util.Map;

public class EndPointsConfigImpl implements EndPointsConfig {

    /**
     * Keyed by CallType.name() rather than the enum itself; filled only by initEndPoints and only
     * read afterwards.
     */
    private Map<String, String> mEndPoints;

    public EndPointsConfigImpl() {
        // The environment is read once here, so changing it later does not rebuild these URLs;
        // AirFoxMobileSdk.api() must already be set up before this constructor runs.
        boolean isProd = AirFoxMobileSdk.api().getEnvironment() == Environment.PRODUCTION;

        String apiUrlMgen, apiUrlDatarewards, apiUrlWallet, apiUrlZeroPlans;

        apiUrlMgen = isProd ? "https://old-api.service.example" : "http://staging-api.service.example";
        apiUrlDatarewards = isProd ? "https://datarewards-api.service.example" : "http://staging-datarewards-api.service.example";
        apiUrlWallet = isProd ? "https://wallet-api.service.example" : "https://staging-wallet-api.service.example";
        apiUrlZeroPlans = isProd ? "https://zero-api.service.example" : "http://zero-api-staging-env.service.example";

        initEndPoints(apiUrlMgen, apiUrlDatarewards, apiUrlWallet, apiUrlZeroPlans);
    }

    private void initEndPoints(
            String apiUrlMgen,
            String apiUrlDatarewards,
            String apiUrlWallet,
            String apiUrlZeroPlans) {

        // Each of the 25 CallType values gets exactly one entry below; a newly added enum value
        // also needs a put here, or getEndPoint returns null for it.
        mEndPoints = new HashMap<>();

        //ENDPOINTS MAIN
        mEndPoints.put(EndPointsConfig.CallType.API_UPDATE.name(), apiUrlMgen + "/api/v2/config/app-update-config");
        // A template with two %s slots that the caller fills with String.format, e.g. arguments
        // "a" and "b" give ".../moments/a/b".
        mEndPoints.put(EndPointsConfig.CallType.API_CONFIG.name(), apiUrlMgen + "/api/v2/config/moments/%s/%s");
        mEndPoints.put(EndPointsConfig.CallType.API_EVENT_BATCH.name(), apiUrlMgen + "/api/event/batch");
        mEndPoints.put(EndPointsConfig.CallType.API_REGISTER_FCMTOKEN.name(), apiUrlMgen + "/api/v2/subscriber/registerfcmtoken");
        mEndPoints.put(EndPointsConfig.CallType.API_SUBSCRIPTION.name(), apiUrlMgen + "/api/v2/subscriber/subscription");
        mEndPoints.put(EndPointsConfig.CallType.API_REFRESH_TOKEN.name(), apiUrlMgen + "/api/v2/subscriber/refresh-app-token");
        mEndPoints.put(EndPointsConfig.CallType.API_SIGNUP.name(), apiUrlMgen + "/api/v2/subscriber/signup");
        mEndPoints.put(EndPointsConfig.CallType.API_CONFIRM_OTP.name(), apiUrlMgen + "/api/v2/subscriber/validate-otp");

        //ENDPOINTS DATAREWARDS
        mEndPoints.put(EndPointsConfig.CallType.API_DR_CONFIG.name(),           apiUrlDatarewards + "/v3/config/networks");
        mEndPoints.put(EndPointsConfig.CallType.API_DR_GET_OFFERS.name(),       apiUrlDatarewards + "/v3/offers");
        mEndPoints.put(EndPointsConfig.CallType.API_DR_TRANSACTIONS.name(),     apiUrlDatarewards + "/v3/users/transactions");
        mEndPoints.put(EndPointsConfig.CallType.API_DR_RECHARGE.name(),         apiUrlDatarewards + "/v3/users/recharge");
        mEndPoints.put(EndPointsConfig.CallType.API_DR_REGISTER_FCMTOKEN.name(),apiUrlDatarewards + "/v3/users/registerfcmtoken");
        mEndPoints.put(EndPointsConfig.CallType.API_DR_GETBALANCE.name(),       apiUrlDatarewards + "/v3/users/transactions/getbalance");
        mEndPoints.put(EndPointsConfig.CallType.API_DR_REGISTER_CLICK.name(),   apiUrlDatarewards + "/v3/offers/register/click");
        mEndPoints.put(EndPointsConfig.CallType.API_DR_REDEEMED.name(),         apiUrlDatarewards + "/v3/offers/redeemed");

        //ENDPOINTS WALLET
        mEndPoints.put(EndPointsConfig.CallType.API_WL_GET_ACCOUNT_INFO.name(), apiUrlWallet + "/v1/account/info");
        mEndPoints.put(EndPointsConfig.CallType.API_WL_PURCHASE.name(),         apiUrlWallet + "/v1/transactions/purchase");
        mEndPoints.put(EndPointsConfig.CallType.API_WL_PAY_BALANCE.name(),      apiUrlWallet + "/v1/account/pay_balance_due");
        mEndPoints.put(EndPointsConfig.CallType.API_WL_GET_TRANSACTIONS.name(), apiUrlWallet + "/v1/transactions");

        //ENDPOINTS ZEROPLANS
        mEndPoints.put(EndPointsConfig.CallType.API_PLANS_PURCHASE_AVAILABLE.name(),    apiUrlZeroPlans + "/api/plans/purchase_available");
        mEndPoints.put(EndPointsConfig.CallType.API_PLANS_PURCHASE.name(),              apiUrlZeroPlans + "/api/plans/purchase");
        mEndPoints.put(EndPointsConfig.CallType.API_PLANS_CONFIG.name(),                apiUrlZeroPlans + "/api/config");

        //ENDPOINTS TOPUP
        mEndPoints.put(EndPointsConfig.CallType.API_TP_GET_INFO.name(), apiUrlWallet + "/topup/get-info");
        mEndPoints.put(EndPointsConfig.CallType.API_TP_RECHARGE.name(), apiUrlWallet + "/topup/recharge");
    }

    @Override
    public String getEndPoint(CallType callType) {
        // The null check covers a table that was never built; a call kind with no entry also
        // yields null from HashMap.get, and a null callType throws on name().
        return mEndPoints != null ? mEndPoints.get(callType.name()) : null;
    }
}
