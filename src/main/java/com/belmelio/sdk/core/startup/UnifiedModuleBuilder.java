/*
 * Abstract fluent holder of SDK startup settings. Each setter stores one value and returns this so
 * calls can chain, and each getter reads it back without validation. Strings start null.
 * momentsEnabled, ignoreLogout, dataEnabled, wifiDataEnabled and blockNonZeroRatedApps start
 * false, and appUpdate, localWaterfall, emergencyDialer and notificationBar are false by Java
 * default. dataNotificationsEnabled is the only flag that starts true. getAppUuid combines the
 * customer UUID with the lock screen and offer wall overrides to name each module.
 */
package com.belmelio.sdk.core.startup;

import android.app.Application;

import com.belmelio.sdk.core.models.Subscription;

@SuppressWarnings("unused")
public abstract class UnifiedModuleBuilder {

    /**
     * Base of every derived module UUID in getAppUuid; unset, it becomes the text "null" there.
     */
    private String customerUuid;
    /**
     * Per-module overrides; null means getAppUuid derives the UUID from customerUuid instead.
     */
    private String legacy_lockScreenAppUuid    = null;
    private String legacy_offerWallAppUuid     = null;
    private String userName;
    private String userSecret;
    private String MDN;
    private String simCard;
    private boolean localWaterfall;
    private boolean appUpdate;
    private boolean emergencyDialer;
    private boolean momentsEnabled = false;
    private boolean notificationBar;
    private boolean ignoreLogout = false;
    private boolean dataEnabled = false;
    private boolean wifiDataEnabled = false;
    /**
     * Starts true, unlike the other flags, so notifications stay on unless a caller turns them
     * off.
     */
    private boolean dataNotificationsEnabled = true;
    private boolean blockNonZeroRatedApps = false;

    /**
     * Stays null until setApplication is called; nothing here checks that it was set.
     */
    private Application application;
    private Subscription subscribeResult;

    public String getCustomerUuid() {
        return customerUuid;
    }

    public UnifiedModuleBuilder setCustomerUuid(String customerUuid) {
        this.customerUuid = customerUuid;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    public UnifiedModuleBuilder setApplication(Application application) {
        this.application = application;

        return this;
    }

    public String getUserName() {
        return userName;
    }

    public UnifiedModuleBuilder setUserName(String userName) {
        this.userName = userName;

        return this;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public UnifiedModuleBuilder setUserSecret(String userSecret) {
        this.userSecret = userSecret;

        return this;
    }

    public String getMDN() {
        return MDN;
    }

    public UnifiedModuleBuilder setMDN(String MDN) {
        this.MDN = MDN;

        return this;
    }

    public String getSimCard() {
        return simCard;
    }

    public UnifiedModuleBuilder setSimCard(String simCard) {
        this.simCard = simCard;

        return this;
    }

    public boolean isAppUpdate() {
        return appUpdate;
    }

    public UnifiedModuleBuilder setAppUpdate(boolean appUpdate) {
        this.appUpdate = appUpdate;

        return this;
    }

    public Subscription getSubscribeResult() {
        return subscribeResult;
    }

    public UnifiedModuleBuilder setSubscribeResult(Subscription subscribeResult) {
        this.subscribeResult = subscribeResult;

        return this;
    }

    public boolean isMomentsEnabled() {
        return momentsEnabled;
    }

    public UnifiedModuleBuilder setMomentsEnabled(boolean momentsEnabled) {
        this.momentsEnabled = momentsEnabled;

        return this;
    }

    /**
     * Unlike the other boolean getters, this one has no "is" prefix, so callers read it by this
     * name.
     */
    public boolean ignoreLogout() {
        return ignoreLogout;
    }

    public UnifiedModuleBuilder setIgnoreLogout(boolean ignoreLogout) {
        this.ignoreLogout = ignoreLogout;

        return this;
    }

    public boolean isLocalWaterfall() {
        return localWaterfall;
    }

    public UnifiedModuleBuilder setLocalWaterfall(boolean localWaterfall) {
        this.localWaterfall = localWaterfall;

        return this;
    }

    public boolean isEmergencyDialer() {
        return emergencyDialer;
    }

    public UnifiedModuleBuilder setEmergencyDialer(boolean emergencyDialer) {
        this.emergencyDialer = emergencyDialer;

        return this;
    }

    public boolean isNotificationBar() {
        return notificationBar;
    }

    public UnifiedModuleBuilder setNotificationBar(boolean notificationBar) {
        this.notificationBar = notificationBar;

        return this;
    }

    /**
     * Stores into the lock screen override, which getAppUuid checks first for LOCKSCREEN only.
     */
    public UnifiedModuleBuilder setLockScreenAppUuid(String appUuid) {
        this.legacy_lockScreenAppUuid = appUuid;

        return this;
    }

    public String getLockScreenAppUuid() {
        return this.legacy_lockScreenAppUuid;
    }

    /**
     * Stores into the offer wall override, which getAppUuid checks first for OFFERWALL only.
     */
    public UnifiedModuleBuilder setOfferWallAppUuid(String appUuid) {
        this.legacy_offerWallAppUuid = appUuid;

        return this;
    }

    public String getOfferWallAppUuid() {
        return this.legacy_offerWallAppUuid;
    }

    public boolean isDataEnabled() {
        return dataEnabled;
    }

    public UnifiedModuleBuilder setDataEnabled(boolean dataEnabled) {
        this.dataEnabled = dataEnabled;
        return this;
    }

    public boolean isWifiDataEnabled() {
        return wifiDataEnabled;
    }

    public UnifiedModuleBuilder setWifiDataEnabled(boolean wifiDataEnabled) {
        this.wifiDataEnabled = wifiDataEnabled;
        return this;
    }

    public boolean isDataNotificationsEnabled() {
        return dataNotificationsEnabled;
    }

    public UnifiedModuleBuilder setDataNotificationsEnabled(boolean isDataNotificationsEnabled) {
        this.dataNotificationsEnabled = isDataNotificationsEnabled;

        return this;
    }

    public boolean isBlockNonZeroRatedApps() {
        return blockNonZeroRatedApps;
    }

    public UnifiedModuleBuilder setBlockNonZeroRatedApps(boolean blockNonZeroRatedApps) {
        this.blockNonZeroRatedApps = blockNonZeroRatedApps;

        return this;
    }

    /**
     * An override wins only for its own module and only when non-null. Every other case falls
     * through to the derived form, and a null moduleId reaches getValue and throws
     * NullPointerException.
     */
    public String getAppUuid(AirFoxModuleIds moduleId) {
        if(moduleId == AirFoxModuleIds.LOCKSCREEN && getLockScreenAppUuid() != null) {
            return getLockScreenAppUuid();
        } else if(moduleId == AirFoxModuleIds.OFFERWALL && getOfferWallAppUuid() != null) {
            return getOfferWallAppUuid();
        }

        // Example: customerUuid "abc" with BROWSER gives "abc_4"; OFFERWALL with no override gives
        // "abc_2"; a null customerUuid with ZERO gives "null_3" through string concatenation.
        return getCustomerUuid() + "_" + moduleId.getValue();
    }

}
