/*
 * Finds the newest last-known fix across the enabled providers and wraps its coordinates in an
 * Address with the default locale. No geocoding is done, so only latitude and longitude are set.
 * Either the coarse or the fine location permission is enough.
 */
package com.belmelio.sdk.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import java.util.Locale;

/**
 * The device's last known location; null without permission or a fix. Never throws.
 */
public abstract class LocationUtil {

    public static Address getCurrentLocation(Context context) {
        try {
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // getProviders(true) lists enabled providers only. The newest fix wins: a network fix
            // at time 2000 beats a GPS fix at 1500.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best == null) {
                return null;
            }
            Address address = new Address(Locale.getDefault());
            address.setLatitude(best.getLatitude());
            address.setLongitude(best.getLongitude());
            return address;
        } catch (RuntimeException e) {
            Logger.w("airfox", "Can't read the location: " + e.getMessage());
            return null;
        }
    }
}
