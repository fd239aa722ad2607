// Stand-in for the Fyber SDK's RequestCallback (com.fyber.requesters), written from this project's callers.
package com.fyber.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;

public interface RequestCallback {
    void onAdAvailable(Intent intent);

    void onAdNotAvailable(AdFormat adFormat);

    void onRequestError(RequestError requestError);
}
