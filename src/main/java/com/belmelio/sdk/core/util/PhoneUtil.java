/*
 * Reads device identifiers: phone number, SIM serial, WiFi MAC address, line number, SIM country
 * and Android ID. Most methods get system services from the SDK's shared context, while
 * getLine1Number and getCountryISO take a context argument. getDevicePhoneNumber, getSimId and the
 * interface scan in getWifiMac catch any exception and return null instead. getDeviceId and the
 * WifiManager branch of getWifiMac have no such guard.
 */
package com.belmelio.sdk.core.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class PhoneUtil {

    public static String getDevicePhoneNumber() {
        String phoneNumber = null;
        try {
            TelephonyManager tMgr = (TelephonyManager) AirFoxMobileSdk.api().context().getSystemService(Context.TELEPHONY_SERVICE);
            String countryISO = tMgr.getSimCountryIso();
            String devicePhoneNumber = tMgr.getLine1Number();

            // Use the libphonenumber library to make sure that the number is in E164 format.
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // The SIM country ISO is upper-cased and used as the default region for numbers
            // written without a country code.
            Phonenumber.PhoneNumber phone = phoneUtil.parse(devicePhoneNumber, countryISO.toUpperCase());
            // E164 is a plus sign, country code and digits with no spaces. Any exception during
            // lookup or parsing leaves phoneNumber null.
            phoneNumber = phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (Exception e) {
            //Failed to retrieve phone number
        }
        return phoneNumber;
    }

    public static String getSimId() {
        String simId = null;
        try {
            TelephonyManager tMgr = (TelephonyManager) AirFoxMobileSdk.api().context().getSystemService(Context.TELEPHONY_SERVICE);
            simId = tMgr.getSimSerialNumber();
        } catch (Exception e) {
            //Failed to retrieve sim serial number
        }
        return simId;
    }

    public static String getWifiMac() {
        String macAddr = null;
        // Before Android M, the MAC is read through WifiManager; from M on, the code reads the
        // hardware address of the interface named "wlan0" instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WifiManager wifiMan = (WifiManager) AirFoxMobileSdk.api()
                    .context()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            macAddr = wifiInf.getMacAddress();
        } else {
            try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        macAddr = "";
                    }

                    StringBuilder macStringBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather
                        // than "ffffffff". Digits are not zero-padded, so 0x0A gives "a".
                        macStringBuilder.append(Integer.toHexString(b & 0xFF) + ":");
                    }

                    if (macStringBuilder.length() > 0) {
                        // Drops the trailing colon left by the loop.
                        macStringBuilder.deleteCharAt(macStringBuilder.length() - 1);
                    }

                    macAddr = macStringBuilder.toString();
                }
            } catch (Exception ex) {
            }
        }
        return macAddr;
    }

    public static String getLine1Number(Context ctx) {
        String telephonyInfoIdentifier = null;
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when the context offers no telephony service.
        if (telephonyManager != null) {
            telephonyInfoIdentifier = telephonyManager.getLine1Number();
        }
        return telephonyInfoIdentifier;
    }

    public static String getCountryISO(Context ctx) {
        String telephonyCountryIso = null;
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyCountryIso = telephonyManager.getSimCountryIso();
        }
        return telephonyCountryIso;
    }

    public static String getDeviceId() {
        Context ctx = AirFoxMobileSdk.api().context();
        // ANDROID_ID is read from the secure settings table through the shared context's content
        // resolver.
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
