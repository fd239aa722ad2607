/*
 * Defines a wizard page that keeps one text answer in mData under the key "_" and shows a
 * SimCardFragment to collect it. storeValue writes that entry, and getValue, isCompleted and
 * toString all read the same key back.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import android.text.TextUtils;

import com.pixplicity.wizardpager.wizard.model.BranchPage;
import com.pixplicity.wizardpager.wizard.model.ModelCallbacks;
import com.pixplicity.wizardpager.wizard.model.SingleFixedChoicePage;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

import java.util.Arrays;

/**
 * Asks for a SIM card; same single-answer storage as SelectNumberPage: the choice lives in mData under "_".
 */
public class CreateOrTransferPage extends BranchPage {

    public CreateOrTransferPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    /**
     * Overwrites any earlier answer and returns this so calls can be chained; setValue delegates
     * here, so both paths store the answer the same way.
     */
    public CreateOrTransferPage storeValue(String value) {
        mData.putString("_", value);
        return this;
    }

    @Override
    public WizardFragment createFragment() {
        return SimCardFragment.newInstance(getKey());
    }

    @Override
    public String getValue() {
        return mData.getString("_");
    }

    /**
     * A missing key and an empty string both count as unanswered, so the page only reports
     * completion once a non-empty answer is stored.
     */
    @Override
    public boolean isCompleted() {
        return !TextUtils.isEmpty(mData.getString("_"));
    }
    @Override
    public SingleFixedChoicePage setValue(String value) {
        return storeValue(value);
    }

    /**
     * Replaces the whole choice list rather than appending, so calling it twice with ("a") and
     * then ("b","c") leaves exactly two choices.
     */
    @Override
    public SingleFixedChoicePage setChoices(String... choices) {
        mChoices.clear();
        mChoices.addAll(Arrays.asList(choices));
        return this;
    }

    @Override
    public String toString() {
        return mData.getString("_");
    }


}
