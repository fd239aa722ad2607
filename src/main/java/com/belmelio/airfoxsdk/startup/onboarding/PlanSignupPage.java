/*
 * Required first wizard page that creates a PlanSignupFragment; showNext returns false here, and
 * the fragment advances the pager itself when a plan is chosen.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import com.pixplicity.wizardpager.wizard.model.ModelCallbacks;
import com.pixplicity.wizardpager.wizard.model.Page;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

public class PlanSignupPage
    extends Page
{

    protected PlanSignupPage(ModelCallbacks callbacks, String title)
    {
        super(callbacks, title);
    }

    @Override
    public WizardFragment createFragment()
    {
        return PlanSignupFragment.newInstance(getKey());
    }

    @Override
    public boolean showNext()
    {
        return false;
    }
}
