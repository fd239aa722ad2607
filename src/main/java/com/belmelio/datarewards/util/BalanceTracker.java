package com.belmelio.datarewards.util;

/**
 * The last points balance the data rewards service reported, with any offer page or balance call.
 */
public class BalanceTracker {

    /**
     * Volatile for reads across threads; 0 until the first balance arrives.
     */
    private static volatile float sBalance;

    public static void setBalance(float balance) {
        sBalance = balance;
    }

    public static float getBalance() {
        return sBalance;
    }
}
