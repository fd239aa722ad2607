// Stand-in for wizardpager's BranchPage (com.pixplicity.wizardpager.wizard.model), written from this project's callers.
package com.pixplicity.wizardpager.wizard.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * getReviewItems and isCompleted are inherited here, so a branch page has no review items and is
 * complete before any choice, unlike wizardpager.
 */
public abstract class BranchPage extends SingleFixedChoicePage {
    private final Map<String, PageList> mBranches = new LinkedHashMap<>();

    protected BranchPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    public BranchPage addBranch(String choice, Page... childPages) {
        PageList pages = new PageList(childPages);
        for (Page page : pages) {
            page.setParentKey(choice);
        }
        mBranches.put(choice, pages);
        mChoices.add(choice);
        return this;
    }

    @Override
    Page findByKey(String key) {
        if (getKey().equals(key)) {
            return this;
        }
        for (PageList pages : mBranches.values()) {
            Page found = pages.findByKey(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    void flattenCurrentPageSequence(ArrayList<Page> dest) {
        super.flattenCurrentPageSequence(dest);
        PageList branch = mBranches.get(getValue());
        if (branch != null) {
            branch.flattenCurrentPageSequence(dest);
        }
    }

    @Override
    public void notifyDataChanged(boolean fromUser) {
        mCallbacks.onPageTreeChanged();
        super.notifyDataChanged(fromUser);
    }
}
