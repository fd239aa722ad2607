/*
 * Fixed module identifiers whose numbers 1 to 4 getAppUuid appends to the customer UUID.
 */
package com.belmelio.sdk.core.startup;

public enum AirFoxModuleIds {
    LOCKSCREEN(1),
    OFFERWALL(2),
    ZERO(3),
    BROWSER(4)
    ;

    private final int mId;

    AirFoxModuleIds(int id) {
        mId = id;
    }

    public int getValue() {
        return mId;
    }
}
