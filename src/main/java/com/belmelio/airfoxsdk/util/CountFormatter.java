/*
 * Formats counts as short text and computes a reward amount from a cash value, using static
 * helpers only. Counts under 10000 are printed as they are; larger counts are shown in thousands
 * with one decimal and a "k" suffix. The shared DecimalFormat uses the default locale's decimal
 * separator.
 */
package com.belmelio.airfoxsdk.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CountFormatter {
    private static final NumberFormat decimalFormat = new DecimalFormat("##.#");

    /**
     * Scales by 10^places, rounds half up, and scales back. For example, 15.67 with places 1
     * becomes 156.7, which rounds to 157 and gives 15.7.
     */
    private static double roundTo(double value, int places) {
        int multiplier = (int) Math.pow(10, places);
        return (double) Math.round(value * multiplier) / multiplier;
    }

    public static int calculateReward(int cash) {
        int reward;
        if (cash == 0) {
            reward = 0;
        } else if (cash >= 10) {
            reward = cash * 5000;
        } else {
            reward = (int) (cash * 5000 * 0.971 - 1500);
        }

        return reward;
    }

    public static String formatCount(double count) {
        String formattedCount;
        if (count < 10000) {
            formattedCount = decimalFormat.format(count);
        } else {
            // For example, 15670 / 1000 is 15.67, which rounds to 15.7 and is printed as "15.7k".
            // 10000 prints as "10k" because the decimal is optional in the pattern.
            double tenThousand = count / 1000;
            double roundedStrengthTo1Decimal = roundTo(tenThousand, 1);
            formattedCount = decimalFormat.format(roundedStrengthTo1Decimal) + "k";
        }

        return formattedCount;
    }
}
