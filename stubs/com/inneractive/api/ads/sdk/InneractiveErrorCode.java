// Stand-in for Inneractive's InneractiveErrorCode (com.inneractive.api.ads.sdk), written from this project's callers.
package com.inneractive.api.ads.sdk;

public enum InneractiveErrorCode {
    CANCELLED, UNSPECIFIED, UNKNOWN_APP_ID, INVALID_INPUT, NATIVE_ADS_NOT_SUPPORTED_FOR_OS,
    ERROR_CODE_NATIVE_VIDEO_NOT_SUPPORTED, SERVER_INTERNAL_ERROR, SERVER_INVALID_RESPONSE, SDK_INTERNAL_ERROR,
    CONNECTION_TIMEOUT, CONNECTION_ERROR, NO_FILL
}
