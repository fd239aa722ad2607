/*
 * Caches pages of offers fetched through the SDK api and exposes them as one LiveData map keyed by
 * page number. getOffers creates the map and the LiveData on its first call and requests page 1.
 * Later pages come from calling loadOffers directly, and each successful page is merged into the
 * same map before the whole map is republished. Results, errors and logged-out states all flow
 * into that single LiveData on the main thread, through IRestCallbackWrapper.
 */
package com.belmelio.datalayer.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.google.gson.JsonSyntaxException;
import com.belmelio.datalayer.R;
import com.belmelio.datalayer.model.offers.BaseOfferModel;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.util.InternetUtil;
import com.belmelio.sdk.core.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class OfferRepository implements Repository {

    private MutableLiveData<Resource<Map<Integer, BaseOfferModel>>> mLiveOffers;
    private Map<Integer, BaseOfferModel> mOffers;

    /**
     * Does nothing, so a repository-wide refresh leaves offers as they are; reloading goes through
     * loadOffers.
     */
    @Override
    public synchronized void refresh() {
    }

    public synchronized LiveData<Resource<Map<Integer, BaseOfferModel>>> getOffers(String appUuid,
                                                                                   String googleAdId,
                                                                                   String googleAdIdTracking,
                                                                                   String locale) {
        // Only the first call sets up state and fetches; later calls return the same LiveData even
        // if the arguments differ.
        if (mLiveOffers == null) {
            mOffers = new HashMap<>();
            mLiveOffers = new MutableLiveData<>();
            loadOffers(appUuid, googleAdId, googleAdIdTracking, locale,
                    1, true);
        }

        return mLiveOffers;
    }

    public void loadOffers(String appUuid, final String googleAdId, String googleAdIdTracking,
                           String locale, int page, boolean loadNew ) {

        // Does nothing before getOffers has run, since mLiveOffers and mOffers are still null.
        if (mLiveOffers != null) {

            // loadNew empties every cached page first, so a fresh page 1 doesn't sit beside stale
            // later pages.
            if (loadNew) {
                mOffers.clear();
            }

            if (InternetUtil.isConnected()) {
                AirFoxMobileSdk.api().getOffers(appUuid, googleAdId, googleAdIdTracking,
                        locale, page, new IRestCallbackWrapper(new IRestCallback() {
                            @Override
                            public void onSuccess(String jsonString) {
                                try {
                                    Object offer = JsonUtil.parseJson(jsonString, BaseOfferModel.class);
                                    if (offer instanceof BaseOfferModel) {
                                        // The map is keyed by page, so reloading a page replaces
                                        // its entry; the same map instance is published each time.
                                        mOffers.put(page, (BaseOfferModel) offer);
                                        mLiveOffers.setValue(Resource.success(mOffers));
                                    }
                                } catch (JsonSyntaxException | IllegalStateException | ClassCastException e) {
                                    mLiveOffers.setValue(Resource.<Map<Integer, BaseOfferModel>>error(e.getMessage()));
                                }
                            }

                            @Override
                            public void onError(String error) {
                                mLiveOffers.setValue(Resource.<Map<Integer, BaseOfferModel>>error(error));
                            }

                            @Override
                            public void onUserLoggedOut(String reason) {
                                mLiveOffers.setValue(Resource.<Map<Integer, BaseOfferModel>>userLoggedOut());
                            }
                        }));
            } else {
                // Offline, the error is published at once without calling the api.
                String error = AirFoxMobileSdk.api().context().getString(R.string.error_not_connected);
                mLiveOffers.setValue(Resource.<Map<Integer, BaseOfferModel>>error(error));
            }
        }
    }

}
