package com.belmelio.zero.events;

/**
 * Posted when the VPN connection is refused or stopped; the preference then says disabled.
 */
public class DataSaverModeDisabledEvent {
}
