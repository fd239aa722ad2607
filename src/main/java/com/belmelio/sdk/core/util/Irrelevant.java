package com.belmelio.sdk.core.util;

/**
 * Placeholder value for Rx streams whose items carry no data.
 */
public enum Irrelevant {
    /**
     * Single value, so every emitted item is the same object.
     */
    INSTANCE
}
