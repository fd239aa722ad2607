package com.belmelio.zero.events;

/**
 * Why the VPN connection is being made; travels as an extra of the intent that prepares it.
 */
public enum ConnectedReasons {
    /**
     * The sole value, so any reason carried is the initial connection.
     */
    INITIAL_CONNECTION
}
