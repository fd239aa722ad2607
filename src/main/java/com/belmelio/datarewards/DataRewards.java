package com.belmelio.datarewards;

import android.support.annotation.Nullable;

/**
 * Settings of the data rewards part, as the AirFox facade exposes them.
 */
public interface DataRewards {

    /**
     * Returns the same object, so settings can be chained.
     */
    DataRewards notifications(boolean show);

    DataRewards enableCompactLayout(boolean enable);

    /**
     * Null until enableCompactLayout has been called.
     */
    @Nullable
    Boolean isCompactLayoutEnabled();

    boolean showNotifications();

    void logout();
}
