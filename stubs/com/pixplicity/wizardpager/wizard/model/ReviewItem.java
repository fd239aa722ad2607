// Stand-in for wizardpager's ReviewItem (com.pixplicity.wizardpager.wizard.model), written from this project's callers.
package com.pixplicity.wizardpager.wizard.model;

public class ReviewItem {
    private final String mTitle;
    private final String mDisplayValue;
    private final String mPageKey;
    private final int mWeight;

    public ReviewItem(String title, String displayValue, String pageKey, int weight) {
        mTitle = title;
        mDisplayValue = displayValue;
        mPageKey = pageKey;
        mWeight = weight;
    }
}
