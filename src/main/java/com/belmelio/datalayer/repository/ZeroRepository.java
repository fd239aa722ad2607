/*
 * Loads the user's plan config and the purchasable plans from the SDK api. From the config it
 * derives a map of installed apps, keyed by app uid, whose package names the config lists. The
 * config and plan LiveData are created on first use by their getters. The zero-rated app map has
 * no request of its own and is rebuilt only inside a successful config load, after the config is
 * published. refresh reloads both with config errors suppressed, so a failed background reload
 * leaves the last good config in place.
 */
package com.belmelio.datalayer.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.JsonSyntaxException;
import com.belmelio.datalayer.R;
import com.belmelio.datalayer.model.plans.ConfigPlan;
import com.belmelio.datalayer.model.plans.PurchaseAvailable;
import com.belmelio.datalayer.model.plans.UserConfig;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.util.InternetUtil;
import com.belmelio.sdk.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class ZeroRepository implements Repository {

    private MutableLiveData<Resource<UserConfig>> mUserConfig;
    private MutableLiveData<Resource<PurchaseAvailable>> mPlans;
    private MutableLiveData<Resource<Map<Integer, ApplicationInfo>>> mZeroRatedApps;
    /**
     * Installed-app list, read from PackageManager once and then reused for the life of this
     * object, so apps installed later are not seen.
     */
    private List<ApplicationInfo> mAppsList;

    @Override
    public synchronized void refresh() {
        // true suppresses error and logged-out states, so only a successful result changes the
        // config here.
        loadUserConfig(true);
        loadPlans();
    }

    public synchronized LiveData<Resource<UserConfig>> getUserConfig() {
        if (mUserConfig == null) {
            mUserConfig = new MutableLiveData<>();
            // The first load reports failures, unlike refresh.
            loadUserConfig(false);
        }

        return mUserConfig;
    }

    /**
     * suppressErrors drops every failure outcome, the offline and logged-out cases included, which
     * leaves the LiveData at its previous value.
     */
    public void loadUserConfig(final boolean suppressErrors) {

        if (mUserConfig != null) {
            if (InternetUtil.isConnected()) {
                AirFoxMobileSdk.api().getPlanConfig(new IRestCallbackWrapper(new IRestCallback() {
                    @Override
                    public void onSuccess(String jsonString) {
                        try {
                            Object userConfig = JsonUtil.parseJson(jsonString, UserConfig.class);
                            if (userConfig instanceof UserConfig) {
                                mUserConfig.setValue(Resource.success((UserConfig) userConfig));
                                // Runs after the config is published; it does nothing unless
                                // getZeroRatedApps has already created mZeroRatedApps.
                                updateZeroRatedApps(((UserConfig)userConfig).getUserConfig());
                            }

                        } catch (JsonSyntaxException | IllegalStateException | ClassCastException e) {
                            if (!suppressErrors) {
                                mUserConfig.setValue(Resource.<UserConfig>error(e.getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (!suppressErrors) {
                            mUserConfig.setValue(Resource.<UserConfig>error(error));
                        }
                    }

                    @Override
                    public void onUserLoggedOut(String reason) {
                        if (!suppressErrors) {
                            mUserConfig.setValue(Resource.<UserConfig>userLoggedOut());
                        }
                    }
                }));
            } else {
                String error = AirFoxMobileSdk.api().context().getString(R.string.error_not_connected);
                if (!suppressErrors) {
                    mUserConfig.setValue(Resource.<UserConfig>error(error));
                }
            }
        }
    }

    public synchronized LiveData<Resource<PurchaseAvailable>> getPlans() {

        if (mPlans == null) {
            mPlans = new MutableLiveData<>();
            loadPlans();
        }

        return mPlans;
    }

    public void loadPlans() {

        // Plans have no suppression flag, so every failure is published.
        if (mPlans != null) {
            if (InternetUtil.isConnected()) {
                AirFoxMobileSdk.api().getPurchaseAvailablePlans(new IRestCallbackWrapper(new IRestCallback() {
                    @Override
                    public void onSuccess(String jsonString) {
                        try {
                            Object plans = JsonUtil.parseJson(jsonString, PurchaseAvailable.class);
                            if (plans instanceof PurchaseAvailable) {
                                mPlans.setValue(Resource.success((PurchaseAvailable) plans));
                            }

                        } catch (JsonSyntaxException | IllegalStateException | ClassCastException e) {
                            mPlans.setValue(Resource.<PurchaseAvailable>error(e.getMessage()));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        mPlans.setValue(Resource.<PurchaseAvailable>error(error));
                    }

                    @Override
                    public void onUserLoggedOut(String reason) {
                        mPlans.setValue(Resource.<PurchaseAvailable>userLoggedOut());
                    }
                }));
            } else {
                String error = AirFoxMobileSdk.api().context().getString(R.string.error_not_connected);
                mPlans.setValue(Resource.<PurchaseAvailable>error(error));
            }
        }
    }

    /**
     * Not synchronized, unlike the other getters. It fills only after a user config loads
     * successfully, so a failure leaves it empty.
     */
    public MutableLiveData<Resource<Map<Integer, ApplicationInfo>>> getZeroRatedApps() {
        if (mZeroRatedApps == null) {
            mZeroRatedApps = new MutableLiveData<>();
            // With no config LiveData yet, getUserConfig creates it and loads with errors shown.
            // Otherwise a silent reload is forced, so the map fills even when the config had
            // loaded before the map existed.
            if (mUserConfig == null) {
                getUserConfig();
            } else {
                loadUserConfig(true);
            }
        }

        return mZeroRatedApps;
    }

    /**
     * Does nothing until getZeroRatedApps has been called; a silent config reload is the only way
     * to rebuild the map.
     */
    public void refreshZeroRatedApps() {
        if (mZeroRatedApps != null) {
            loadUserConfig(true);
        }
    }

    private void updateZeroRatedApps(List<ConfigPlan> config) {

        if (mZeroRatedApps != null && mUserConfig != null) {

            // Starts from the fixed package list in initializeMap, so that app is included when
            // installed even if the config omits it.
            Map<Integer, ApplicationInfo> zeroRatedApps = initializeMap();

            // Package names from the config; a name listed twice still matches once, since the map
            // key is the uid.
            List<String> allowedApps = new ArrayList<>();

            for (ConfigPlan cp : config) {
                allowedApps.add(cp.getPackageName());
            }

            // Only installed apps match, so config entries for packages not on the device are
            // dropped; apps that share a uid keep the last one seen.
            for (ApplicationInfo app : getInstalledApps()) {
                if (allowedApps.contains(app.packageName)) {
                    zeroRatedApps.put(app.uid, app);
                }
            }

            // A new map is published on each rebuild, so observers never see a half-built one.
            mZeroRatedApps.setValue(Resource.success(zeroRatedApps));
        }
    }

    /**
     * Builds the base map from a single hard-coded package name, matched against installed apps
     * the same way updateZeroRatedApps matches config entries.
     */
    private Map<Integer, ApplicationInfo> initializeMap() {

        Map<Integer, ApplicationInfo> zeroRatedApps = new HashMap<>();

        List<String> allowedApps = new ArrayList<>(Arrays.asList("com.belmelio.airfox"));

        for (ApplicationInfo app : getInstalledApps()) {
            if (allowedApps.contains(app.packageName)) {
                zeroRatedApps.put(app.uid, app);
            }
        }

        return zeroRatedApps;
    }

    private List<ApplicationInfo> getInstalledApps() {

        // GET_META_DATA makes PackageManager fill each app's metaData bundle; the list is fetched
        // on first use and cached in mAppsList.
        if (mAppsList == null) {
            Context context = AirFoxMobileSdk.api().context();
            mAppsList = context.getPackageManager()
                    .getInstalledApplications(PackageManager.GET_META_DATA);
        }

        return mAppsList;
    }
}
