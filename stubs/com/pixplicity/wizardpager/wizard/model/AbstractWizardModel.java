// Stand-in for wizardpager's AbstractWizardModel (com.pixplicity.wizardpager.wizard.model), written from this project's callers.
package com.pixplicity.wizardpager.wizard.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWizardModel implements ModelCallbacks {
    protected Context mContext;
    private final List<ModelCallbacks> mListeners = new ArrayList<>();
    private final PageList mRootPageList;

    public AbstractWizardModel(Context context) {
        mContext = context;
        mRootPageList = onNewRootPageList();
    }

    protected abstract PageList onNewRootPageList();

    public boolean hasReviewPage() {
        return true;
    }

    @Override
    public void onPageDataChanged(Page page) {
        for (ModelCallbacks listener : new ArrayList<>(mListeners)) {
            listener.onPageDataChanged(page);
        }
    }

    @Override
    public void onPageTreeChanged() {
        for (ModelCallbacks listener : new ArrayList<>(mListeners)) {
            listener.onPageTreeChanged();
        }
    }

    public Page findByKey(String key) {
        return mRootPageList.findByKey(key);
    }

    public void registerListener(ModelCallbacks listener) {
        mListeners.add(listener);
    }

    public List<Page> getCurrentPageSequence() {
        ArrayList<Page> sequence = new ArrayList<>();
        mRootPageList.flattenCurrentPageSequence(sequence);
        return sequence;
    }
}
