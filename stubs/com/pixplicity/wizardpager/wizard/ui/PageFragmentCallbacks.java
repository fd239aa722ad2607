// Stand-in for wizardpager's PageFragmentCallbacks (com.pixplicity.wizardpager.wizard.ui), written from this project's callers.
package com.pixplicity.wizardpager.wizard.ui;

import com.pixplicity.wizardpager.wizard.model.Page;

public interface PageFragmentCallbacks {
    Page onGetPage(String key);
}
