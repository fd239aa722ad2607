/*
 * Models the "Create Address" wizard step as a branch page that creates an AddressFragment and
 * derives its review rows and completion state from the page's stored data.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import android.text.TextUtils;

import com.pixplicity.wizardpager.wizard.model.BranchPage;
import com.pixplicity.wizardpager.wizard.model.ModelCallbacks;
import com.pixplicity.wizardpager.wizard.model.ReviewItem;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

import java.util.ArrayList;

public class AddressPage
    extends BranchPage
{

    public AddressPage(ModelCallbacks callbacks, String title)
    {
        super(callbacks, title);
    }

    @Override
    public WizardFragment createFragment()
    {
        return AddressFragment.newInstance(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest)
    {
        // Both review rows are tagged with this page's key.
        dest.add(new ReviewItem("Your name", mData.getString("selected_plan"), getKey(), -1));
        dest.add(new ReviewItem("Your email", mData.getString("email"), getKey(), -1));
    }

    @Override
    public boolean isCompleted()
    {
        // Completion depends only on a non-empty value under "selected_plan"; a missing key gives
        // null, which TextUtils.isEmpty treats as empty.
        return !TextUtils.isEmpty(mData.getString("selected_plan"));
    }

    @Override
    public boolean showNext()
    {
        return true;
    }
}
