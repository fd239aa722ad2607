/*
 * Setters write straight through to preferences and return this so calls can be chained. Getters
 * read back on every call, and nothing is cached in the object, so every instance sees the same
 * values.
 */
package com.belmelio.datarewards;

import android.support.annotation.Nullable;

import com.belmelio.sdk.core.util.PreferenceUtil;

/**
 * Keeps the data rewards settings in the SDK preferences; notifications are on until turned off.
 */
public class DataRewardsImpl implements DataRewards {

    private static final String KEY_NOTIFICATIONS = "dr_show_notifications";
    private static final String KEY_COMPACT_LAYOUT = "dr_compact_layout";

    @Override
    public DataRewards notifications(boolean show) {
        PreferenceUtil.putBoolean(KEY_NOTIFICATIONS, show);
        return this;
    }

    @Override
    public DataRewards enableCompactLayout(boolean enable) {
        // Stored as text rather than a boolean so that an unset key (null) can be told apart from
        // false.
        PreferenceUtil.putString(KEY_COMPACT_LAYOUT, String.valueOf(enable));
        return this;
    }

    @Nullable
    @Override
    public Boolean isCompactLayoutEnabled() {
        String value = PreferenceUtil.getString(KEY_COMPACT_LAYOUT, null);
        // Boolean.valueOf gives true only for "true", ignoring case; any other stored text reads
        // as false.
        return value == null ? null : Boolean.valueOf(value);
    }

    @Override
    public boolean showNotifications() {
        return PreferenceUtil.getBoolean(KEY_NOTIFICATIONS, true);
    }

    @Override
    public void logout() {
        // Resets the whole module, not only these settings: its initialized flag, the cached
        // network keys and the sticky ConfigEvent.
        DataRewardsModule.logout();
    }
}
