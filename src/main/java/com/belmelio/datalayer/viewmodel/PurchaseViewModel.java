/*
 * Gives the UI access to purchase plans through an injected ZeroRepository, which the constructor
 * asks the shared Dagger component to fill.
 */
package com.belmelio.datalayer.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.belmelio.datalayer.dagger.DataLayerModule;
import com.belmelio.datalayer.model.plans.PurchaseAvailable;
import com.belmelio.datalayer.repository.ZeroRepository;

import javax.inject.Inject;

public class PurchaseViewModel extends ViewModel {

    @Inject
    protected ZeroRepository mRepository;

    public PurchaseViewModel() {
        DataLayerModule.getComponent().inject(this);
    }

    public LiveData<Resource<PurchaseAvailable>> getPlans() {
        return mRepository.getPlans();
    }

    /**
     * Delegates to loadPlans and returns nothing; unlike getPlans, it yields no LiveData to
     * observe.
     */
    public void refresh() {
        mRepository.loadPlans();
    }
}
