// Stand-in for MoPub's MoPubErrorCode (com.mopub.mobileads), written from this project's callers.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
