/*
 * Supplies the balance child fragment: one shared creator whose newInstance builds a fresh
 * EarnedBalanceFragment each time a parent screen asks for one.
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.sdk.core.ui.BaseFragment;

final class BalanceFragmentFactory implements BaseFragment.FragmentCreator {
    private static final BalanceFragmentFactory instance = new BalanceFragmentFactory();

    private BalanceFragmentFactory() {
    }

    public static BaseFragment.FragmentCreator getInstance() {
        return instance;
    }

    @Override
    public BaseFragment newInstance() {
        return EarnedBalanceFragment.create();
    }
}
