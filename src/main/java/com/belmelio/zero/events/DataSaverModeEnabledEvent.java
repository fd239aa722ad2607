package com.belmelio.zero.events;

/**
 * Posted sticky by the VPN service once the tunnel is up and the preference says enabled.
 */
public class DataSaverModeEnabledEvent {
}
