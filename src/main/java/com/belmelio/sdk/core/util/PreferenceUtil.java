/*
 * Wraps one SharedPreferences file behind static getters and setters. Each call fetches the file
 * through prefs(), which opens and caches it the first time the SDK reports itself initialized.
 * Until then prefs() returns null and every accessor checks for that. Writes use commit, so they
 * reach disk before returning.
 */
package com.belmelio.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;

/**
 * Static access to the SDK's private SharedPreferences file, opened lazily from the SDK context.
 * Before the SDK is initialized reads give their default and writes are dropped.
 */
public abstract class PreferenceUtil {
    private static final String PREF_NAME = "airfox_sdk_prefs";
    private static SharedPreferences sPrefs;

    /**
     * Synchronized so two threads cannot open and assign the cache at once. A null result is not
     * cached, so the first call after initialization opens the file.
     */
    private static synchronized SharedPreferences prefs() {
        if (sPrefs == null && AirFoxMobileSdk.isInitialized()) {
            sPrefs = AirFoxMobileSdk.api().context().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return sPrefs;
    }

    public static String getString(String key, String def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getString(key, def);
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // commit blocks the calling thread until the write is done; its success flag is
            // ignored.
            prefs.edit().putString(key, value).commit();
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).commit();
        }
    }

    public static long getLong(String key, long def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getLong(key, def);
    }

    public static void putLong(String key, long value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(key, value).commit();
        }
    }

    public static void remove(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).commit();
        }
    }

    /**
     * Removes every key in the file, including those stored by other parts of the SDK.
     */
    public static void clear() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().clear().commit();
        }
    }
}
