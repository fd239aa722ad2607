// Stand-in for AdFalcon's ADFErrorCode (com.noqoush.adfalcon.android.sdk.constant), written from this project's callers.
package com.noqoush.adfalcon.android.sdk.constant;

public enum ADFErrorCode {
    NO_AVAILABLE_AD
}
