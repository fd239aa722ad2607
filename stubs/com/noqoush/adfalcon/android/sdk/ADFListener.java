// Stand-in for AdFalcon's ADFListener (com.noqoush.adfalcon.android.sdk), written from this project's callers.
package com.noqoush.adfalcon.android.sdk;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public interface ADFListener {
    void onDismissAdScreen(ADFAd ad);

    void onError(ADFAd ad, ADFErrorCode code, String message);

    void onLeaveApplication();

    void onLoadAd(ADFAd ad);

    void onPresentAdScreen(ADFAd ad);
}
