// Stand-in for wizardpager's ModelCallbacks (com.pixplicity.wizardpager.wizard.model), written from this project's callers.
package com.pixplicity.wizardpager.wizard.model;

public interface ModelCallbacks {
    void onPageDataChanged(Page page);

    void onPageTreeChanged();
}
