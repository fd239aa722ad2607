package com.belmelio.airfoxsdk.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberFormatUtil {

    /**
     * Whole results keep no decimal, others round to one; e.g. 2500 gives 2.5 and 1234 gives 1.2.
     */
    public static double toKilos(double number) {
        double kilos = number / 1000;
        double remainder = kilos % 1;

        DecimalFormat decimalFormat;
        if(remainder == 0) {
            decimalFormat = new DecimalFormat("#");
        } else {
            decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
        }

        // Formatted with "." decimals, so that the text parses back in every locale.
        return Double.valueOf(decimalFormat.format(kilos));
    }

    public static String formatNumber(Double number) {
        double remainder = number % 1;

        DecimalFormat decimalFormat;
        if(remainder == 0) {
            decimalFormat = new DecimalFormat("#");
        } else {
            decimalFormat = new DecimalFormat("#.#");
        }

        return decimalFormat.format(number);
    }

    /**
     * Only non-whole results are rounded to one decimal, e.g. 1250000 gives 1.2 (half-even).
     */
    public static double toMillions(double number) {
        double millions = number / 1000000;
        double remainder = millions % 1;

        //There is a decimal at this point
        if(remainder != 0) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return Double.valueOf(decimalFormat.format(millions));
        } else {
            return millions;
        }
    }
}
