/*
 * One shared creator that the manage screen hands to addFragment so it can build a
 * ManageZeroFragment on request.
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.zero.fragments.ManageZeroFragment;

final class ManageZeroFragmentFactory implements BaseFragment.FragmentCreator {
    private static final ManageZeroFragmentFactory instance = new ManageZeroFragmentFactory();

    private ManageZeroFragmentFactory() {
    }

    public static BaseFragment.FragmentCreator getInstance() {
        return instance;
    }

    @Override
    public BaseFragment newInstance() {
        // A new fragment is made on every call; only the creator itself is shared.
        return ManageZeroFragment.newInstance();
    }
}
