/*
 * Exposes offer data to the UI by forwarding calls to an injected OfferRepository, always passing
 * the four identity and locale values stored by init. Callers must construct it, call init, and
 * only then use getOffers or loadOffers. Either method throws IllegalStateException before init
 * has set all four values.
 */
package com.belmelio.datalayer.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.belmelio.datalayer.dagger.DataLayerModule;
import com.belmelio.datalayer.model.offers.BaseOfferModel;
import com.belmelio.datalayer.repository.OfferRepository;

import java.util.Map;

import javax.inject.Inject;

public class OffersViewModel extends ViewModel {

    @Inject
    protected OfferRepository mRepository;

    private String mAppUuid;
    private String mGoogleAdId;
    private String mGoogleAdIdTracking;
    private String mLocale;

    public OffersViewModel() {
        DataLayerModule.getComponent().inject(this);
    }

    /**
     * Overwrites all four values on each call and returns this, so construction and init can be
     * chained. A null argument is stored as is and makes later calls fail the precondition check.
     */
    public OffersViewModel init(String appUuid, String googleAdId, String googleAdIdTracking, String locale) {
        mAppUuid = appUuid;
        mGoogleAdId = googleAdId;
        mGoogleAdIdTracking = googleAdIdTracking;
        mLocale = locale;

        return this;
    }

    public LiveData<Resource<Map<Integer, BaseOfferModel>>> getOffers() {
        checkPrecondition();

        return mRepository.getOffers(mAppUuid, mGoogleAdId, mGoogleAdIdTracking, mLocale);
    }

    /**
     * startIndex and force go to the repository unchanged, after the stored values.
     */
    public void loadOffers(int startIndex, boolean force) {
        checkPrecondition();

        mRepository.loadOffers(mAppUuid, mGoogleAdId, mGoogleAdIdTracking, mLocale, startIndex, force);
    }

    private void checkPrecondition() {
        if (mAppUuid == null || mGoogleAdId == null || mGoogleAdIdTracking == null || mLocale == null)
            throw new IllegalStateException("OffersViewModel.init needs to be called");
    }
}
