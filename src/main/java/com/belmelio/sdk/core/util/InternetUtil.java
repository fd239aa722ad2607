/*
 * Answers questions about the device's network state by asking the ConnectivityManager for the
 * currently active network, and finds a local IP address by scanning network interfaces. When
 * there is no active network, the answer is not connected, not WiFi, not mobile and OFFLINE. Every
 * method fetches the service again from the SDK context, so nothing is cached between calls.
 */
package com.belmelio.sdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class InternetUtil {

    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AirFoxMobileSdk.api().context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a network that is still being set up, so true does
        // not mean traffic can flow yet.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    public static boolean isWifiEnabled() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AirFoxMobileSdk.api().context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileEnabled() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AirFoxMobileSdk.api().context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isMobile = false;
        if (networkInfo != null) {
            int type = networkInfo.getType();
            // TYPE_MOBILE_DUN, the tethering variant of the mobile network, is counted as mobile
            // too.
            isMobile = (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_MOBILE_DUN);
        }
        return isMobile;
    }

    public static Connectivity getNetworkConnectivity() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) AirFoxMobileSdk.api()
                .context()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        Connectivity status;
        if (networkInfo == null) {
            status = Connectivity.OFFLINE;
        } else {
            int type = networkInfo.getType();
            boolean isWifi = type == ConnectivityManager.TYPE_WIFI;
            boolean isMobile = (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_MOBILE_DUN);
            // WiFi is checked first; any other type, such as Ethernet or Bluetooth, is reported as
            // OFFLINE even though a network is active.
            status = isWifi ? Connectivity.WIFI : isMobile ? Connectivity.MOBILE : Connectivity.OFFLINE;
        }
        return status;
    }

    /**
     * Returns the first non-loopback address of the requested family, taking interfaces in
     * enumeration order. Returns an empty string when none matches or the enumeration throws.
     */
    public static String getIPAddress(boolean useIPv4) {
        String ipAddress;
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addresses = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addresses) {
                    if (!addr.isLoopbackAddress()) {
                        ipAddress = addr.getHostAddress();
                        // Textual IPv6 addresses always contain a colon and IPv4 ones never do, so
                        // the colon decides the family.
                        boolean isIPv4 = ipAddress.indexOf(':') < 0;
                        if (useIPv4) {
                            if (isIPv4)
                                return ipAddress;
                        } else if (!isIPv4) {
                            int delim = ipAddress.indexOf('%'); // drop ip6 zone suffix
                            // For example, "fe80::1%wlan0" has '%' at index 7, giving "fe80::1"
                            // and then "FE80::1".
                            return delim < 0 ? ipAddress.toUpperCase() : ipAddress.substring(0, delim).toUpperCase();
                        }
                    }
                }
            }
            ipAddress = "";
        } catch (Exception ignored) {
            ipAddress = "";
        }
        return ipAddress;
    }

    public enum Connectivity {
        /**
         * Each constant carries a lowercase status string; for example, MOBILE.getStatus() returns
         * "mobile".
         */
        WIFI("wifi"), MOBILE("mobile"), OFFLINE("offline");

        private final String mStatus;

        Connectivity(String status) {
            mStatus = status;
        }

        public String getStatus() {
            return mStatus;
        }
    }
}
