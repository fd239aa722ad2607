package com.belmelio.zero.utils;

/**
 * Unit conversions for plan amounts.
 */
public final class FormatHelper {

    private FormatHelper() {
    }

    /**
     * Decimal units, as the usage screen counts them: 1,000,000 KB make 1 GB.
     */
    public static double convertKbToGB(double kb) {
        // Decimal units, e.g. 2,500,000 KB gives 2.5 GB.
        return kb / 1000000d;
    }
}
