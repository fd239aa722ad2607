package com.belmelio.airfoxsdk.startup.onboarding;

import com.pixplicity.wizardpager.wizard.model.ModelCallbacks;
import com.pixplicity.wizardpager.wizard.model.Page;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

/**
 * Page of the SIM branch that asks to scan the SIM card.
 */
public class ScanSimPage extends Page {

    /**
     * Protected, so only subclasses and this package can build it.
     */
    protected ScanSimPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public WizardFragment createFragment() {
        return SimScanFragment.newInstance(getKey());
    }
}
