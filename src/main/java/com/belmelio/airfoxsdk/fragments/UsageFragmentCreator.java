/*
 * getInstance hands out one shared creator, and the private constructor stops others from being
 * made. Each newInstance call builds a new UsageFragment through UsageFragment.create().
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.sdk.core.ui.BaseFragment;

/**
 * Singleton creator that builds the usage screen for AccountFragment.
 */
final class UsageFragmentCreator implements BaseFragment.FragmentCreator {

    private final static UsageFragmentCreator INSTANCE = new UsageFragmentCreator();

    private UsageFragmentCreator() {

    }

    public static BaseFragment.FragmentCreator getInstance() {
        return INSTANCE;
    }

    @Override
    public BaseFragment newInstance() {
        return UsageFragment.create();
    }
}
