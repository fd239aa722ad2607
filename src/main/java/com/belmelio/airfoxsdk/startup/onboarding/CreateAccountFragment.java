/*
 * A wizard page fragment that only shows a fixed layout. newInstance stores the page key under
 * "key" in its arguments, which the framework keeps when the fragment is recreated.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import android.os.Bundle;

import com.belmelio.airfoxsdk.R;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

/**
 * Display-only page of the create-account branch.
 */
public class CreateAccountFragment extends WizardFragment {

    public static CreateAccountFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);

        CreateAccountFragment fragment = new CreateAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_create_account;
    }
}
