/*
 * Supplies the address wizard step, whose view comes from the fragment_address layout; the page
 * key travels in the arguments bundle under "key".
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import android.os.Bundle;

import com.belmelio.airfoxsdk.R;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

public class AddressFragment extends WizardFragment
{
    /**
     * Use this factory rather than the constructor, so the key argument is set before the fragment
     * is attached.
     */
    public static AddressFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);

        AddressFragment f = new AddressFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayoutResId()
    {
        return  R.layout.fragment_address;
    }
}
