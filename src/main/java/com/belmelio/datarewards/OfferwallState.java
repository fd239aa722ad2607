package com.belmelio.datarewards;

/**
 * Process-wide offer wall flags: ready once IronSource reports its offer wall available, and
 * offerShown once an offer has been tapped.
 */
public class OfferwallState {

    /**
     * Volatile, so a flag set on one thread is seen by the others.
     */
    public static volatile boolean ready;
    public static volatile boolean offerShown;
}
