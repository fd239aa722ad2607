/*
 * Implements the AirFox facade by forwarding each call to one of three feature objects built in
 * the constructor, or to AirFoxModule. Ad, lockscreen, PIN and lifecycle calls go to moments,
 * notification and layout calls go to dataRewards, and data saver calls go to zero. Only the two
 * initialization checks skip the fields and read static AirFoxModule state instead. logout is the
 * one method that reaches two features, and it calls them in a fixed order.
 */
package com.belmelio.airfoxsdk;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.belmelio.ads.AdFormat;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.AdMoment;
import com.belmelio.datarewards.DataRewards;
import com.belmelio.datarewards.DataRewardsImpl;
import com.belmelio.moments.Moments;
import com.belmelio.moments.MomentsImpl;
import com.belmelio.sdk.core.startup.AirFoxModuleIds;
import com.belmelio.zero.AFZero;
import com.belmelio.zero.AFZeroImpl;

class DefaultAirFox implements AirFox {

    private Moments moments;
    private DataRewards dataRewards;
    private AFZero zero;

    /**
     * The fields are set only here and never reassigned, so every delegate is non-null for the
     * life of the object.
     */
    public DefaultAirFox() {
        moments = new MomentsImpl();
        dataRewards = new DataRewardsImpl();
        zero = new AFZeroImpl();
    }

    // moments
    public boolean hasAd(AdMoment adMoment, AdFormat format) {
        return moments.hasAd(adMoment, format);
    }

    public void getAd(AdMoment adMoment, AdFormat format, @NonNull AdModule.LoadListener listener) {
        moments.getAd(adMoment, format, listener);
    }

    public void showAd(ViewGroup container, AdMoment adMoment, AdFormat format, @Nullable AdModule.ShowListener listener) {
        moments.showAd(container, adMoment, format, listener);
    }

    public void showInterstitial(Context context, AdMoment adMoment) {
        moments.showInterstitial(context, adMoment);
    }

    public void enableLockscreen(boolean enabled) {
        moments.enableLockscreen(enabled);
    }

    public boolean isLockscreenEnabled() {
        return moments.isLockscreenEnabled();
    }

    public void lock() {
        moments.lock();
    }

    public void unlock() {
        moments.unlock();
    }

    public boolean isLocked() {
        return moments.isLocked();
    }

    public void enablePostUnlockAds(boolean enabled) {
        moments.enablePostUnlockAds(enabled);
    }

    public boolean arePostUnlockAdsEnabled() {
        return moments.arePostUnlockAdsEnabled();
    }

    /**
     * The boolean comes straight from moments.enablePin; this class adds no checks on the PIN
     * string.
     */
    public boolean enablePin(String pinCode) {
        return moments.enablePin(pinCode);
    }

    public void disablePin() {
        moments.disablePin();
    }

    public void enableTimedAds(boolean enabled) {
        moments.enableTimedAds(enabled);
    }

    public boolean areTimedAdsEnabled() {
        return moments.areTimedAdsEnabled();
    }

    public void enablePostCallAds(boolean enabled) {
        moments.enablePostCallAds(enabled);
    }

    public boolean arePostCallAdsEnabled() {
        return moments.arePostCallAdsEnabled();
    }

    public void enableAdWall(boolean enabled) {
        moments.enableAdWall(enabled);
    }

    public boolean isAdWallEnabled() {
        return moments.isAdWallEnabled();
    }

    // data rewards

    public DataRewards notifications(boolean show) {
        // Returns what dataRewards returns, typed as DataRewards, so callers can chain further
        // DataRewards settings on the result.
        return dataRewards.notifications(show);
    }

    public DataRewards enableCompactLayout(boolean enable) {
        return dataRewards.enableCompactLayout(enable);
    }

    /**
     * Boxed and nullable: the value from dataRewards passes through unchanged, so callers must
     * handle null before unboxing.
     */
    @Nullable
    public Boolean isCompactLayoutEnabled() {
        return dataRewards.isCompactLayoutEnabled();
    }

    public boolean showNotifications() {
        return dataRewards.showNotifications();
    }

    // common

    public boolean isInitialized() {
        // Reads static AirFoxModule state rather than this instance's delegates, so every
        // DefaultAirFox reports the same answer.
        return AirFoxModule.isInitialized();
    }

    public boolean isModuleInitialized(AirFoxModuleIds moduleId) {
        return AirFoxModule.isModuleInitialized(moduleId);
    }

    public void registerLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Only moments receives the lifecycle owner; dataRewards and zero are never given it here.
        moments.registerLifecycleOwner(lifecycleOwner);
    }

    public void logout() {
        // Moments logs out first; if moments.logout throws, dataRewards.logout is never reached.
        moments.logout();
        dataRewards.logout();
    }

    // zero

    public void enableDataSaverMode(Context context) {
        // The facade holds no Context, so each data saver call takes one from the caller.
        zero.enableDataSaverMode(context);
    }

    public void disableDataSaverMode(Context context) {
        zero.disableDataSaverMode(context);
    }

    public boolean isDataSaverModeEnabled() {
        return zero.isDataSaverModeEnabled();
    }
}
