/*
 * Defines the onboarding page tree with no review page. A required Plan Signup page comes first,
 * then Create or Transfer, whose "simscan" and "address" branches each lead to one shared Select
 * Number page. That page branches to "createaccount" or "carrier", and each of those ends in its
 * own confirmation page.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import android.content.Context;

import com.pixplicity.wizardpager.wizard.model.AbstractWizardModel;
import com.pixplicity.wizardpager.wizard.model.BranchPage;
import com.pixplicity.wizardpager.wizard.model.PageList;

public class OnBoardingWizardModel
    extends AbstractWizardModel
{

    public OnBoardingWizardModel(Context context)
    {
        super(context);
    }

    @Override
    public boolean hasReviewPage()
    {
        return false;
    }

    @Override
    protected PageList onNewRootPageList()
    {
        // A single SelectNumberPage instance is shared by both upper branches, so both paths reach
        // the same page object and its data.
        BranchPage selectNumberPage = new SelectNumberPage(this, "Select Number")
            .addBranch("createaccount", new CreateAccountPage(this, "Create Account"), new ConfirmationPage(this, "confirmation"))
            .addBranch("carrier", new CarrierPage(this, "Carrier"), new ConfirmationPage(this, "confirmation"));
        return new PageList(new PlanSignupPage(this, "Plan Signup").setRequired(true),
            new CreateOrTransferPage(this, "Create or Transfer").addBranch("simscan", new ScanSimPage(this, "Scan Sim"), selectNumberPage)
            .addBranch("address", new AddressPage(this, "Create Address"), selectNumberPage));
    }
}
