package com.belmelio.moments;

/**
 * Process-wide state of the lock screen and the phone, shared by the service, receivers and
 * overlays, which run on different threads.
 */
public class MomentFlags {

    /** The user has unlocked the device since the screen last went off. */
    public static volatile boolean userPresent;

    /** A call is ringing or in progress. */
    public static volatile boolean inCall;

    /** An overlay (lock screen or ad wall) has its windows on screen. */
    public static volatile boolean overlayShown;

    /** The emergency dialer opened from the PIN page is in front. */
    public static volatile boolean emergencyDialerOpen;

    /** The lock screen holds the phone: follows the overlay's windows. */
    public static volatile boolean phoneLocked;

    /** Same as phoneLocked, as Moments.isLocked() reports it. */
    public static volatile boolean locked;

    /** Overlays must not come up: follows the phone's call state. */
    public static volatile boolean suppressed;
}
