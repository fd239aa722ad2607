/*
 * Wraps one private SharedPreferences file with typed save and read helpers keyed by the public
 * constants. The preferences object and a single shared Editor are created lazily on first use
 * from the core SDK's application context, so that context must be ready before any call. Every
 * save commits synchronously and returns whether the write reached storage.
 */
package com.belmelio.datarewards.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;

public class Preferences {

  public static final String PHONE = "Phone";
  public static final String LOGIN_KEY = "isUserLoggedIn";
  public static final String KEY_GOOGLE_ID = "keyGoogleAdvertisemtnId";
  public static final String KEY_IS_LIMITED_TRACKING = "isLimitedTrackingEnabled";
  public static final String KEY_OFFERS_DATA = "keyOffersData";
  private static final String PREF_NAME = "Pioneer_Prefs";
  private static SharedPreferences sPrefs;
  /**
   * One editor is kept for the class's lifetime and reused by every save and by deleteAllData.
   */
  private static SharedPreferences.Editor sEditor;

  private static SharedPreferences prefs() {
    if (sPrefs == null) {
      sPrefs = AirFoxMobileSdk.api().context().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    return sPrefs;
  }

  private static SharedPreferences.Editor editor() {
    if (sEditor == null) {
      sEditor = prefs().edit();
    }

    return sEditor;
  }

  public static synchronized boolean saveData(String key, String val) {
    return editor().putString(key, val).commit();
  }

  public static synchronized String getData(String key, String val) {
    return prefs().getString(key, val);
  }

  public static synchronized boolean saveData(String key, float val) {
    return editor().putFloat(key, val).commit();
  }

  public static synchronized float getData(String key, float def) {
    return prefs().getFloat(key, def);
  }

  public static synchronized boolean saveData(String key, boolean val) {
    return editor().putBoolean(key, val).commit();
  }

  /**
   * Returns a boxed Boolean; for example, isUserLoggedIn gives false when the login key was never
   * saved.
   */
  public static synchronized Boolean getData(String key, boolean def) {
    return prefs().getBoolean(key, def);
  }

  public static synchronized boolean saveData(String key, int val) {
    return editor().putInt(key, val).commit();
  }

  public static synchronized int getData(String key, int def) {
    return prefs().getInt(key, def);
  }

  public static synchronized boolean saveData(String key, long val) {
    return editor().putLong(key, val).commit();
  }

  public static synchronized long getData(String key, long def) {
    return prefs().getLong(key, def);
  }

  public static boolean isUserLoggedIn() {
    return getData(Preferences.LOGIN_KEY, false);
  }

  public static synchronized void deleteAllData() {
    // Clearing and committing removes every key in this preferences file, including the login and
    // phone values.
    editor().clear().commit();
  }
}
