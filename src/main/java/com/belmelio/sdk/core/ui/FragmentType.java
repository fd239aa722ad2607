/*
 * Four screen types; instance maps the integers 0 to 3 to them in declaration order.
 */
package com.belmelio.sdk.core.ui;

public enum FragmentType {
    OFFERWALL, PREFERENCE, AIRFOXEARN, TRANSACTION;

    public static FragmentType instance(int val) {
        FragmentType result;
        switch (val) {
            case 0:
                result = OFFERWALL;
                break;
            case 1:
                result = PREFERENCE;
                break;
            case 2:
                result = AIRFOXEARN;
                break;
            case 3:
                result = TRANSACTION;
                break;
            default:
                // Any other value yields null, so callers must check the result.
                result = null;
        }
        return result;
    }
}
