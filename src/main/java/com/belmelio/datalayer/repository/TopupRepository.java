/*
 * Keeps one LiveData of top-up info per phone number and fills it from the SDK api. getTopupInfo
 * registers a number on its first request and starts the load. loadTopupInfo acts only on numbers
 * already registered, and refresh reloads every registered number. Callbacks arrive on the main
 * thread through IRestCallbackWrapper and publish success, error or logged-out states.
 */
package com.belmelio.datalayer.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.belmelio.datalayer.R;
import com.belmelio.datalayer.model.topup.TopupInfo;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.util.InternetUtil;
import com.belmelio.sdk.core.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class TopupRepository implements Repository {

    /**
     * Keyed by phone number; entries are added by getTopupInfo and never removed.
     */
    private Map<String, MutableLiveData<Resource<TopupInfo>>> mTopupInfo;

    public TopupRepository() {
        mTopupInfo = new HashMap<>();
    }
    @Override
    public synchronized void refresh() {
        for (String phoneNumber : mTopupInfo.keySet()) {
            loadTopupInfo(phoneNumber);
        }
    }

    public synchronized LiveData<Resource<TopupInfo>> getTopupInfo(String phoneNumber) {
        MutableLiveData<Resource<TopupInfo>> topupInfo = mTopupInfo.get(phoneNumber);
        // The LiveData is stored before loading starts, because loadTopupInfo looks it up in the
        // map and skips unknown numbers.
        if (topupInfo == null) {
            topupInfo = new MutableLiveData<>();
            mTopupInfo.put(phoneNumber, topupInfo);
            loadTopupInfo( phoneNumber);
        }

        return topupInfo;
    }

    public void loadTopupInfo(final String phoneNumber) {

        // Captured once, so the callback writes to this number's LiveData no matter which other
        // numbers load meanwhile.
        final MutableLiveData<Resource<TopupInfo>> topupInfo = mTopupInfo.get(phoneNumber);

        if (topupInfo != null) {
            if (InternetUtil.isConnected()) {
                AirFoxMobileSdk.api().getTopupInfo(phoneNumber, new IRestCallbackWrapper(new IRestCallback() {
                    @Override
                    public void onSuccess(String jsonString) {
                        Object topup = JsonUtil.parseJson(jsonString, TopupInfo.class);
                        // A parse result that is not a TopupInfo publishes nothing, so observers
                        // keep the previous value.
                        if (topup instanceof TopupInfo) {
                            topupInfo.setValue(Resource.success((TopupInfo) topup));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        topupInfo.setValue(Resource.<TopupInfo>error(error));
                    }

                    @Override
                    public void onUserLoggedOut(String reason) {
                        topupInfo.setValue(Resource.<TopupInfo>userLoggedOut());
                    }
                }));
            } else {
                // Offline, the error string from resources is published straight away.
                String error = AirFoxMobileSdk.api().context().getString(R.string.error_not_connected);
                topupInfo.setValue(Resource.<TopupInfo>error(error));
            }
        }
    }
}
