/*
 * Each newInstance call returns a new TopupFragment from TopupFragment.newInstance(). The creator
 * itself is one shared object, and the private constructor keeps others from being made.
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.sdk.core.ui.BaseFragment;

/**
 * Singleton creator that builds the top-up screen.
 */
final class TopupFragmentFactory implements BaseFragment.FragmentCreator {

    private final static TopupFragmentFactory INSTANCE = new TopupFragmentFactory();

    private TopupFragmentFactory() {

    }

    public static BaseFragment.FragmentCreator getInstance() {
        return INSTANCE;
    }

    @Override
    public BaseFragment newInstance() {
        return TopupFragment.newInstance();
    }
}
