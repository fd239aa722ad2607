// Stand-in for Google Play services' AdvertisingIdClient (com.google.android.gms.ads.identifier), written from this project's callers.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * No Play services: the device's advertising id is a random UUID made on first use and kept in the
 * app's preferences; ad tracking is not limited.
 */
public class AdvertisingIdClient {
    /**
     * Works on the main thread, where the Play services call throws.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("gms_advertising_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return false;
        }
    }
}
