/*
 * Wizard page for the "createaccount" branch of Select Number; it only supplies a
 * CreateAccountFragment built with this page's key.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import com.pixplicity.wizardpager.wizard.model.ModelCallbacks;
import com.pixplicity.wizardpager.wizard.model.Page;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

public class CreateAccountPage
    extends Page
{

    protected CreateAccountPage(ModelCallbacks callbacks, String title)
    {
        super(callbacks, title);
    }

    @Override
    public WizardFragment createFragment()
    {
        return CreateAccountFragment.newInstance(getKey());
    }
}
