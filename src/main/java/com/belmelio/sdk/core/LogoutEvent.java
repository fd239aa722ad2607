package com.belmelio.sdk.core;

/**
 * Sticky event posted when the server logs the user out.
 */
public class LogoutEvent {
}
