package com.belmelio.airfoxsdk;

import android.app.Application;

import com.belmelio.sdk.core.startup.UnifiedModuleBuilder;
import com.belmelio.sdk.core.util.Logger;

/**
 * The builder for an AirFox module.
 */
public class AirFoxBuilder extends UnifiedModuleBuilder {
    /**
     * Tab flags default to false, so a tab appears only when its setter is called with true.
     */
    private boolean accountTabEnabled;
    private boolean activityMenuItemEnabled;
    private boolean earnTabEnabled;
    /**
     * The offer wall starts disabled.
     */
    private boolean offerWallEnabled = false;
    private boolean redeemTabEnabled;
    /**
     * Recharge starts allowed, unlike the tab flags, so a caller must opt out explicitly.
     */
    private boolean allowRecharge = true;
    private boolean purchaseTabEnabled;
    private boolean loanTabEnabled;
    private boolean manageTabEnabled;
    private boolean mIsICOVersion;

    /**
     * The customer uuid is stored before any other setting, so every builder carries one from
     * construction.
     */
    public AirFoxBuilder(String customerUuid) {
        super();

        setCustomerUuid(customerUuid);
    }

    /**
     * Builds an AirFox module.
     *
     * @param application               An instance of the Application class
     * @param logNetworkCallsAndContent true to enable debug logging
     * @param signupRequired            true when OTP users must log in before initialization
     * @return the built {@link AirFox} instance
     */
    public AirFox build(Application application, boolean logNetworkCallsAndContent, boolean signupRequired, AirFoxModule.Callback callback) {
        // Logging is switched before the module is built, so network calls made during startup are
        // already logged.
        Logger.enableDebugLogging(logNetworkCallsAndContent);

        // The application must be set before AirFoxModule.build reads this builder.
        setApplication(application);

        return AirFoxModule.build(this, signupRequired, callback);
    }

    public boolean isAccountTabEnabled() {
        return accountTabEnabled;
    }

    /**
     * Returns the activity menu item flag; the main activity hides its activity drawer entry when
     * this is false.
     */
    public boolean isTransactionTabEnabled() {
        return activityMenuItemEnabled;
    }

    public boolean isAllowRecharge() {
        return allowRecharge;
    }

    public boolean isEarnTabEnabled() {
        return earnTabEnabled;
    }

    public boolean isICOVersion() {
        return mIsICOVersion;
    }

    public boolean isOfferWallEnabled() {
        return offerWallEnabled;
    }

    public boolean isRedeemTabEnabled() {
        return redeemTabEnabled;
    }

    public boolean isPurchaseTabEnabled() {
        return purchaseTabEnabled;
    }

    public boolean isLoanTabEnabled() {
        return loanTabEnabled;
    }

    public boolean isManageTabEnabled() {
        return manageTabEnabled;
    }

    /**
     * @param accountTabEnabled if true, the account tab is enabled
     * @return this
     */
    public AirFoxBuilder setAccountTabEnabled(boolean accountTabEnabled) {
        this.accountTabEnabled = accountTabEnabled;

        return this;
    }

    /**
     * @param activityMenuItemEnabled if true, the activity menu item is enabled
     * @return this
     */
    public AirFoxBuilder setActivityMenuItemEnabled(boolean activityMenuItemEnabled) {
        this.activityMenuItemEnabled = activityMenuItemEnabled;

        return this;
    }

    public AirFoxBuilder setAllowRecharge(boolean allowRecharge) {
        this.allowRecharge = allowRecharge;
        return this;
    }

    /**
     * @param earnTabEnabled if true, the earn tab is enabled
     * @return this
     */
    public AirFoxBuilder setEarnTabEnabled(boolean earnTabEnabled) {
        this.earnTabEnabled = earnTabEnabled;

        return this;
    }

    public AirFoxBuilder setIsICOVersion(boolean isICOVersion) {
        mIsICOVersion = isICOVersion;

        return this;
    }

    /**
     * @param loanTabEnabled if true, the {@link com.belmelio.airfoxsdk.fragments.LoanFragment} is enabled
     * @return this
     */
    public AirFoxBuilder setLoanTabEnabled(boolean loanTabEnabled) {
        this.loanTabEnabled = loanTabEnabled;

        return this;
    }

    /**
     * @param manageTabEnabled if true, the {@link com.belmelio.airfoxsdk.fragments.ManageFragment} is enabled
     * @return this
     */
    public AirFoxBuilder setManageTabEnabled(boolean manageTabEnabled) {
        this.manageTabEnabled = manageTabEnabled;

        return this;
    }

    /**
     * @param offerWallEnabled if true, the offer wall is enabled
     * @return this
     */
    public AirFoxBuilder setOfferWallEnabled(boolean offerWallEnabled) {
        this.offerWallEnabled = offerWallEnabled;

        return this;
    }

    /**
     * @param redeemTabEnabled if true, the {@link com.belmelio.airfoxsdk.fragments.TopupFragment} is enabled
     * @return this
     */
    public AirFoxBuilder setRedeemTabEnabled(boolean redeemTabEnabled) {
        this.redeemTabEnabled = redeemTabEnabled;

        return this;
    }

    public AirFoxBuilder setPurchaseTabEnabled(boolean purchaseTabEnabled) {
        this.purchaseTabEnabled = purchaseTabEnabled;

        return this;
    }

    /**
     * @param userName user name of the user
     * @param userSecret secret string associated with the user
     * @return this
     */
    public AirFoxBuilder userCredentials(String userName, String userSecret) {
        // Name and secret are always set together; passing null for either stores null, as
        // written.
        setUserName(userName);
        setUserSecret(userSecret);

        return this;
    }
}
