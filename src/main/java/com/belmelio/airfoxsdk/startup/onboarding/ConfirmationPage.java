/*
 * Last page of each Select Number branch; it builds a ConfirmationFragment and returns false from
 * showNext, because finishing happens through the confirm button instead.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import com.pixplicity.wizardpager.wizard.model.ModelCallbacks;
import com.pixplicity.wizardpager.wizard.model.Page;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

public class ConfirmationPage extends Page
{
    protected ConfirmationPage(ModelCallbacks callbacks, String key)
    {
        super(callbacks, key);
    }

    @Override
    public WizardFragment createFragment()
    {
        return ConfirmationFragment.newInstance(getKey());
    }

    @Override
    public boolean showNext()
    {
        return false;
    }
}
