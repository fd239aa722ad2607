/*
 * Maps fragment type ids to the offer wall: only the OFFERWALL type yields a new OfferWallFragment
 * and the tag "fragmentOfferWall"; every other type returns null, as does every getBaseFragment
 * call.
 */
package com.belmelio.datarewards.fragment;

import android.support.v4.app.Fragment;

import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.sdk.core.ui.FragmentFactory;
import com.belmelio.sdk.core.ui.FragmentType;

public class OfferWallFragmentFactory implements FragmentFactory {
    @Override
    public BaseFragment getBaseFragment(int fragmentType) {
        return null;
    }

    @Override
    public Fragment getFragment(int fragmentType) {
        if (FragmentType.instance(fragmentType) == FragmentType.OFFERWALL) {
            return OfferWallFragment.newInstance();
        }

        return null;
    }

    @Override
    public String getTag(int fragmentType) {
        if (FragmentType.instance(fragmentType) == FragmentType.OFFERWALL) {
            return "fragmentOfferWall";
        }

        return null;
    }
}
