/*
 * Exposes the user configuration through an injected ZeroRepository, which the shared Dagger
 * component fills in the constructor.
 */
package com.belmelio.datalayer.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.belmelio.datalayer.dagger.DataLayerModule;
import com.belmelio.datalayer.model.plans.UserConfig;
import com.belmelio.datalayer.repository.ZeroRepository;

import javax.inject.Inject;

public class UserConfigViewModel extends ViewModel {

    @Inject
    protected ZeroRepository mRepository;

    public UserConfigViewModel() {
        DataLayerModule.getComponent().inject(this);
    }

    public LiveData<Resource<UserConfig>> getUserConfig() {
        return mRepository.getUserConfig();
    }

    public void refresh() {
        // Always passes false to loadUserConfig; this class offers no way to pass true.
        mRepository.loadUserConfig(false);
    }
}
