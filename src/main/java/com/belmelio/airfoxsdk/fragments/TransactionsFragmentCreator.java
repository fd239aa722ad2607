/*
 * Hands out one shared creator whose newInstance builds a new TransactionsFragment on each call,
 * so callers can keep the creator and make fragments as needed.
 */
package com.belmelio.airfoxsdk.fragments;

import com.belmelio.sdk.core.ui.BaseFragment;

/**
 * Singleton creator that builds the transactions list for AccountFragment.
 */
final class TransactionsFragmentCreator implements BaseFragment.FragmentCreator {

    private final static TransactionsFragmentCreator INSTANCE = new TransactionsFragmentCreator();

    /**
     * The private constructor leaves INSTANCE as the only object, and getInstance returns it.
     */
    private TransactionsFragmentCreator() {

    }

    public static BaseFragment.FragmentCreator getInstance() {
        return INSTANCE;
    }

    @Override
    public BaseFragment newInstance() {
        return TransactionsFragment.create();
    }
}
