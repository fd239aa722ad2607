package com.belmelio.sdk.core.util;

import java.util.Random;

public class Utility {
    /**
     * Some characters appear twice (e, f, comma, quote), so they are drawn twice as often.
     */
    private static final String AB = "0123456789abcdefefghijklmnopqrstuvwxyz!@#$%^&*()_+=-}{][\":';/.,,>?'";
    private static Random rnd = new Random();

    @SuppressWarnings("WeakerAccess")
    public static boolean isNullOrEmpty(String val) {
        return val == null || val.isEmpty();
    }

    @SuppressWarnings("WeakerAccess")
    public static int parseInteger(String val, int defValue) {
        int retVal = defValue;
        // Integer.parseInt throws NumberFormatException for null as well, so null, empty or
        // non-numeric input returns defValue.
        try { retVal = Integer.parseInt(val); } catch (NumberFormatException ignore) { }
        return retVal;
    }

    /**
     * Characters are drawn independently, with no check against earlier results. A len of 0 gives
     * "".
     */
    public static String getUniqueString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for(int i = 0; i < len; i++) {
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        }
        return sb.toString();
    }

    /**
     * isInFuture checks if the timestamp (UTC, in millis) is in the future.
     * Any timestamp will be checked according to the NTP time which is based on the
     * system time.
     * @param timestamp timestamp to check (UTC, in ms)
     * @return true if the timestamp is in the future compared to the NTP corrected current time, false otherwise.
     * @see SntpClient
     */
    public static boolean isInFuture(final long timestamp) {
        // A timestamp equal to the current time counts as not in the future.
        return timestamp > SntpClient.currentTimeMillis();
    }


}
