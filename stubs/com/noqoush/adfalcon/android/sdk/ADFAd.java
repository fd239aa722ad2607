// Stand-in for AdFalcon's ADFAd (com.noqoush.adfalcon.android.sdk), written from this project's callers.
package com.noqoush.adfalcon.android.sdk;

public interface ADFAd {
}
