package com.belmelio.airfox.recharge;

import android.app.Application;

import com.belmelio.airfoxsdk.AirFoxBuilder;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;

/**
 * The host app: starts the AirFox SDK core when the process starts, then builds the AirFox
 * modules from this flavor's BuildConfig. The tabs no BuildConfig value controls are on.
 */
public class RechargeApplication extends Application {

    /**
     * This runs once per process, before any activity is created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK core is started before any AirFox module is built.
        AirFoxMobileSdk.initialize(this);

        // AirFoxBuilder's own setters come first: the inherited ones return the base builder.
        AirFoxBuilder builder = new AirFoxBuilder(BuildConfig.customer_uuid)
                .setAccountTabEnabled(true)
                .setEarnTabEnabled(true)
                .setRedeemTabEnabled(true)
                .setPurchaseTabEnabled(true)
                .setActivityMenuItemEnabled(true)
                .setOfferWallEnabled(true)
                .setManageTabEnabled(BuildConfig.allowData)
                .setLoanTabEnabled(BuildConfig.useMicroLoans)
                .setAllowRecharge(BuildConfig.allowRecharge)
                .setIsICOVersion(BuildConfig.isICOVersion)
                .userCredentials(BuildConfig.TEST_USER_NAME, BuildConfig.TEST_USER_SECRET);
        // This is a new statement on builder rather than a continuation of the chain above. The
        // manage tab and data use both follow allowData.
        builder.setMDN(BuildConfig.TEST_MDN)
                .setSimCard(BuildConfig.TEST_SIM_CARD)
                .setDataEnabled(BuildConfig.allowData)
                .setLocalWaterfall(BuildConfig.useLocalWaterfall)
                .setMomentsEnabled(true);

        // OTP users log in before initialization, so signup is required.
        builder.build(this, BuildConfig.DEBUG, true, null)
                .enableCompactLayout(BuildConfig.enableCompactLayout)
                .notifications(BuildConfig.showNotifications);
    }
}
