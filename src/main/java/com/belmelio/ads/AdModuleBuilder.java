/*
 * Creates and caches one AdManager per moment prefix and lowercased moment id, and keeps the
 * shared moment configuration in static state. loadConfig parses a JSON configuration string with
 * Gson. When no configuration results, it falls back to the bundled
 * default_moments_configuration.json asset. It then calls applyConfig, which indexes the moments
 * by lowercased id and pushes each one to the managers already built for that id. build loads the
 * configuration on first use, then returns the cached manager or creates one with the matching
 * moment, passing along the dob and gender set on this builder.
 */
package com.belmelio.ads;

import android.app.Application;

import com.google.gson.Gson;
import com.belmelio.ads.config.MGenConfiguration;
import com.belmelio.ads.config.Moment;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdModuleBuilder {

  /**
   * Keyed by the two-element list of prefix and lowercased moment id. Nothing here removes
   * entries, so a manager, once built, is returned again for that pair.
   */
  private static final Map<List<String>, AdManager> modules = new HashMap<>();

  private static Application application;
  private static Map<String, Moment> moments;
  private static MGenConfiguration config;

  private final String momentPrefix;

  private String dob;
  private String gender;

  public AdModuleBuilder(Application application, String momentPrefix) {
    // Only the first builder's application is kept. Later builders with a different application do
    // not replace it.
    if (AdModuleBuilder.application == null) {
      AdModuleBuilder.application = application;
    }
    this.momentPrefix = momentPrefix;
  }

  /**
   * loadConfig(null) skips parsing and goes straight to the asset, so a build before any explicit
   * loadConfig uses the defaults.
   */
  private static void ensureConfig() {
    if (config == null) {
      loadConfig(null);
    }
  }

  private static synchronized void applyConfig(MGenConfiguration config) {

    if (config != null) {
      // init the moments with default values
      moments = new HashMap<>();
      for (Moment m : config.getMoments()) {
        // Keys are lowercased to agree with build, which lowercases the requested id. A later
        // moment with the same lowercased id replaces an earlier one.
        moments.put(m.getID().toLowerCase(), m);
      }

      // in case we already have created moments
      for (AdManager adModule : modules.values()) {
        // A manager whose id is absent from the new configuration gets no processConfig call here.
        Moment moment = moments.get(adModule.getMomentId());
        if (moment != null) {
          adModule.processConfig(moment);
        }
      }
    }
  }

  public static Application getApplication() {
    return application;
  }

  /**
   * set the configuration of all moments
   *
   * @param config special moments configuration
   */
  public static synchronized void loadConfig(String config) {

    // A string that fails to parse is only logged. Any configuration loaded earlier stays in place
    // and is reapplied below.
    if (config != null) {
      try {
        AdModuleBuilder.config = new Gson().fromJson(config, MGenConfiguration.class);
      } catch (Exception e) {
        Logger.w("adsdk", "Error while loading waterfall configuration -> use default waterfall", e);
      }
    }

    // The asset is read only while no configuration exists. If it also fails, config stays null,
    // applyConfig does nothing, and build creates managers with a null moment.
    if (AdModuleBuilder.config == null) {
      // now init the moments with default values
      try (BufferedReader reader = new BufferedReader(
            new InputStreamReader(AirFoxMobileSdk.api().context().getAssets().open("default_moments_configuration.json")))) {

        AdModuleBuilder.config = new Gson().fromJson(reader, MGenConfiguration.class);
      } catch (Exception e) {
        Logger.w("adsdk", "default waterfall configuration can't be read -> no ads will be shown", e);
      }
    }

    applyConfig(AdModuleBuilder.config);
  }

  public AdModule build(String momentId) {

    // This must agree with applyConfig's lowercase keys. A null momentId throws a
    // NullPointerException here.
    momentId = momentId.toLowerCase();

    // check if load from assets is needed
    ensureConfig();

    // The cache key keeps prefix and id apart, so "ab"+"c" and "a"+"bc" get a module each; the
    // class lock is the one loadConfig holds while it walks the modules.
    synchronized (AdModuleBuilder.class) {
      AdManager adManager = modules.get(Arrays.asList(momentPrefix, momentId));
      if (adManager == null) {
        Moment moment = null;
        if (moments != null) {
          moment = moments.get(momentId);
        }
        adManager = new AdManager(momentPrefix, momentId, moment, dob, gender);
        modules.put(Arrays.asList(momentPrefix, momentId), adManager);
      } else {
        // On every build, a cached manager is handed this builder's dob and gender, including null
        // when this builder never set them.
        adManager.setDateOfBirth(dob);
        adManager.setUserGender(gender);
      }

      return adManager;
    }
  }

  /**
   * dob and gender are read only inside build, so both must be set before build to reach the
   * manager. Each setter returns this for chaining.
   */
  public AdModuleBuilder dob(String dob) {
    this.dob = dob;
    return this;
  }

  public AdModuleBuilder gender(String gender) {
    this.gender = gender;
    return this;
  }
}
