/*
 * One shared creator that the manage screen hands to addFragment so it can build a
 * ManagePlanFragment on request.
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.zero.fragments.ManagePlanFragment;

final class ManagePlanFragmentFactory implements BaseFragment.FragmentCreator {
    private static final ManagePlanFragmentFactory instance = new ManagePlanFragmentFactory();

    private ManagePlanFragmentFactory() {
    }

    public static BaseFragment.FragmentCreator getInstance() {
        return instance;
    }

    @Override
    public BaseFragment newInstance() {
        // A new fragment is made on every call; only the creator itself is shared.
        return ManagePlanFragment.newInstance();
    }
}
