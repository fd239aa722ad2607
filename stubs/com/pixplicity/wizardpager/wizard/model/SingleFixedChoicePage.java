// Stand-in for wizardpager's SingleFixedChoicePage (com.pixplicity.wizardpager.wizard.model), written from this project's callers.
package com.pixplicity.wizardpager.wizard.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Complete even with no value set, unlike wizardpager, which waits for a stored choice.
 */
public abstract class SingleFixedChoicePage extends Page {
    protected List<String> mChoices = new ArrayList<>();

    protected SingleFixedChoicePage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    public SingleFixedChoicePage setChoices(String... choices) {
        mChoices.addAll(Arrays.asList(choices));
        return this;
    }

    public SingleFixedChoicePage setValue(String value) {
        mData.putString("_", value);
        return this;
    }

    public String getValue() {
        return mData.getString("_");
    }
}
