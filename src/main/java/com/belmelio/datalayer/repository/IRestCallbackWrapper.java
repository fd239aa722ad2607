/*
 * Wraps an IRestCallback so that each of its three events is re-posted to the main thread through
 * MainThreadUtil before it reaches the wrapped callback. The repositories wrap their callbacks
 * with it because their handlers call MutableLiveData.setValue, which must run on the main thread.
 */
package com.belmelio.datalayer.repository;

import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.util.MainThreadUtil;

class IRestCallbackWrapper implements IRestCallback {

    private final IRestCallback mCallback;

    IRestCallbackWrapper(IRestCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onSuccess(final String jsonString) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(jsonString);
            }
        });
    }

    @Override
    public void onError(final String error) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onError(error);
            }
        });
    }

    @Override
    public void onUserLoggedOut(final String reason) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onUserLoggedOut(reason);
            }
        });
    }
}
