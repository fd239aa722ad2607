/*
 * Defines the page behind SelectNumberFragment. It keeps a single answer string in mData under
 * "_". The answer counts as complete once non-empty, and it is returned unchanged by getValue and
 * toString.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import android.text.TextUtils;

import com.pixplicity.wizardpager.wizard.model.BranchPage;
import com.pixplicity.wizardpager.wizard.model.ModelCallbacks;
import com.pixplicity.wizardpager.wizard.model.SingleFixedChoicePage;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

import java.util.Arrays;

public class SelectNumberPage extends BranchPage {

    public SelectNumberPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    /**
     * Both of SelectNumberFragment's buttons call this with their fixed answer, and setValue
     * routes through here as well.
     */
    public SelectNumberPage storeValue(String value) {
        mData.putString("_", value);
        return this;
    }

    @Override
    public WizardFragment createFragment() {
        return SelectNumberFragment.newInstance(getKey());
    }

    @Override
    public String getValue() {
        return mData.getString("_");
    }

    @Override
    public boolean isCompleted() {
        // An absent key and an empty string both leave the page incomplete.
        return !TextUtils.isEmpty(mData.getString("_"));
    }
    @Override
    public SingleFixedChoicePage setValue(String value) {
        return storeValue(value);
    }

    @Override
    public SingleFixedChoicePage setChoices(String... choices) {
        // Clears the list first, so the given choices replace any earlier ones instead of adding
        // to them.
        mChoices.clear();
        mChoices.addAll(Arrays.asList(choices));
        return this;
    }

    @Override
    public String toString() {
        return mData.getString("_");
    }


}
