/*
 * Supplies a wizard screen that only declares its layout; it has no click handling of its own,
 * unlike the other onboarding fragments.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import android.os.Bundle;

import com.belmelio.airfoxsdk.R;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

public class SimScanFragment extends WizardFragment {

    public static SimScanFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);

        SimScanFragment fragment = new SimScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sim_scan;
    }
}
