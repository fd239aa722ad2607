/*
 * One shared creator that the earn screen hands to addFragment so it can build an
 * OfferWallFragment on request.
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.datarewards.fragment.OfferWallFragment;
import com.belmelio.sdk.core.ui.BaseFragment;

final class OfferWallFragmentFactory implements BaseFragment.FragmentCreator {
    private static final OfferWallFragmentFactory instance = new OfferWallFragmentFactory();

    private OfferWallFragmentFactory() {
    }

    public static BaseFragment.FragmentCreator getInstance() {
        return instance;
    }

    @Override
    public BaseFragment newInstance() {
        // A new fragment is made on every call; only the creator itself is shared.
        return OfferWallFragment.newInstance();
    }
}
