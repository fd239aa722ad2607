/*
 * Plain wizard page for the carrier branch; it only builds a CarrierFragment carrying this page's
 * key and otherwise keeps the base Page behavior.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import com.pixplicity.wizardpager.wizard.model.ModelCallbacks;
import com.pixplicity.wizardpager.wizard.model.Page;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

public class CarrierPage extends Page
{
    protected CarrierPage(ModelCallbacks callbacks, String title)
    {
        super(callbacks, title);
    }

    @Override
    public WizardFragment createFragment()
    {
        return CarrierFragment.newInstance(getKey());
    }
}
