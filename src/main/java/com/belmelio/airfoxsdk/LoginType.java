/*
 * Enumerates the two login modes, USE_OTP and USE_USERNAME.
 */
package com.belmelio.airfoxsdk;

public enum LoginType {
    USE_OTP,
    USE_USERNAME
}
