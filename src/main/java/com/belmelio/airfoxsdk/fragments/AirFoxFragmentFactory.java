/*
 * Maps an integer type, resolved through FragmentType.instance, to a new screen, a BaseFragment or
 * a tag. A type that a method has no case for gets null from that method.
 */
package com.belmelio.airfoxsdk.fragments;

import android.support.v4.app.Fragment;

import com.belmelio.datarewards.fragment.OfferWallFragment;
import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.sdk.core.ui.FragmentFactory;
import com.belmelio.sdk.core.ui.FragmentType;

public class AirFoxFragmentFactory implements FragmentFactory {

    /**
     * OFFERWALL, TRANSACTION and PREFERENCE each build a new fragment on every call. Any other
     * type leaves ret null.
     */
    @Override
    public Fragment getFragment(int type) {
        Fragment ret = null;
        switch (FragmentType.instance(type))
        {
            case OFFERWALL:
                ret = OfferWallFragment.newInstance();
                break;
            case TRANSACTION:
                ret = TransactionsFragment.create();
                break;
            case PREFERENCE:
                ret = SettingsFragment.newInstance();
                break;
        }

        return ret;
    }

    @Override
    public BaseFragment getBaseFragment(int type) {
        // Only AIRFOXEARN yields a BaseFragment here.
        return FragmentType.instance(type) == FragmentType.AIRFOXEARN ? EarnFragment.newInstance() : null;
    }

    @Override
    public String getTag(int type) {
        // Only OFFERWALL and PREFERENCE have tags, so TRANSACTION and AIRFOXEARN get null.
        String ret = null;
        switch (FragmentType.instance(type))
        {
            case OFFERWALL:
                ret = "fragmentOfferWall";
                break;
            case PREFERENCE:
                ret = "fragmentPreference";
                break;
        }

        return ret;
    }
}
