/*
 * Deployment targets. AirFoxMobileSdk falls back to PRODUCTION when none has been set.
 */
package com.belmelio.sdk.core.api;

public enum Environment {
    DEVELOPMENT,
    TESTING,
    STAGING,
    PRODUCTION,
}
