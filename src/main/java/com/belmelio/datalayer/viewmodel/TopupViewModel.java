/*
 * Exposes top-up info for a phone number via an injected TopupRepository, which the constructor
 * requests from the shared Dagger component.
 */
package com.belmelio.datalayer.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.belmelio.datalayer.dagger.DataLayerModule;
import com.belmelio.datalayer.model.topup.TopupInfo;
import com.belmelio.datalayer.repository.TopupRepository;

import javax.inject.Inject;

public class TopupViewModel extends ViewModel {

    @Inject protected TopupRepository mRepository;

    public TopupViewModel() {
        DataLayerModule.getComponent().inject(this);
    }

    public LiveData<Resource<TopupInfo>> getTopupInfo(String phoneNumber) {
        return mRepository.getTopupInfo(phoneNumber);
    }

    /**
     * Passes phoneNumber straight to loadTopupInfo; this class keeps no number of its own, so the
     * caller must supply it on every call.
     */
    public void refresh(String phoneNumber) {
        mRepository.loadTopupInfo(phoneNumber);
    }
}
