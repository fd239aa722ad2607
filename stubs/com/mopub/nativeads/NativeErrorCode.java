// Stand-in for MoPub's NativeErrorCode (com.mopub.nativeads), written from this project's callers.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL, IMAGE_DOWNLOAD_FAILURE
}
