// Stand-in for wizardpager's Page (com.pixplicity.wizardpager.wizard.model), written from this project's callers.
package com.pixplicity.wizardpager.wizard.model;

import android.os.Bundle;

import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

import java.util.ArrayList;

public abstract class Page {
    protected ModelCallbacks mCallbacks;
    protected Bundle mData = new Bundle();
    protected String mTitle;
    protected boolean mRequired;
    private String mParentKey;

    protected Page(ModelCallbacks callbacks, String title) {
        mCallbacks = callbacks;
        mTitle = title;
    }

    public abstract WizardFragment createFragment();

    public String getKey() {
        return mParentKey != null ? mParentKey + ":" + mTitle : mTitle;
    }

    void setParentKey(String parentKey) {
        mParentKey = parentKey;
    }

    Page findByKey(String key) {
        return getKey().equals(key) ? this : null;
    }

    void flattenCurrentPageSequence(ArrayList<Page> dest) {
        dest.add(this);
    }

    /**
     * Adds nothing in this stub, whereas in wizardpager each page type supplies its own review
     * items.
     */
    public void getReviewItems(ArrayList<ReviewItem> dest) {
    }

    public boolean isCompleted() {
        return true;
    }

    public boolean showNext() {
        return true;
    }

    public Page setRequired(boolean required) {
        mRequired = required;
        return this;
    }

    public void notifyDataChanged(boolean fromUser) {
        mCallbacks.onPageDataChanged(this);
    }
}
