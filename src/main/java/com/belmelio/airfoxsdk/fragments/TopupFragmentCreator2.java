package com.belmelio.airfoxsdk.fragments;

import com.belmelio.sdk.core.ui.BaseFragment;

/**
 * Singleton creator that builds the top-up screen.
 */
final class TopupFragmentCreator2 implements BaseFragment.FragmentCreator {

    private final static TopupFragmentCreator2 INSTANCE = new TopupFragmentCreator2();

    /**
     * Private so that only INSTANCE exists.
     */
    private TopupFragmentCreator2() {

    }

    public static BaseFragment.FragmentCreator getInstance() {
        return INSTANCE;
    }

    @Override
    public BaseFragment newInstance() {
        return TopupFragment.newInstance();
    }
}
