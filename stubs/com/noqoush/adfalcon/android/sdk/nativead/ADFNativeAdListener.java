// Stand-in for AdFalcon's ADFNativeAdListener (com.noqoush.adfalcon.android.sdk.nativead), written from this project's callers.
package com.noqoush.adfalcon.android.sdk.nativead;

import android.view.View;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

import java.util.Hashtable;

public interface ADFNativeAdListener {
    boolean handleCustomAction(String action);

    void onDismissAdScreen(ADFNativeAd ad);

    void onFail(ADFNativeAd ad, ADFErrorCode code, String message);

    void onLeaveApplication();

    void onLoadAd(ADFNativeAd ad);

    void onPresentAdScreen(ADFNativeAd ad);

    void renderExtraData(View view, Hashtable<Integer, String> data);
}
