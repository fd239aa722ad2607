// Stand-in for wizardpager's PageList (com.pixplicity.wizardpager.wizard.model), written from this project's callers.
package com.pixplicity.wizardpager.wizard.model;

import java.util.ArrayList;
import java.util.Arrays;

public class PageList extends ArrayList<Page> {
    public PageList(Page... pages) {
        super(Arrays.asList(pages));
    }

    Page findByKey(String key) {
        for (Page page : this) {
            Page found = page.findByKey(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void flattenCurrentPageSequence(ArrayList<Page> dest) {
        for (Page page : this) {
            page.flattenCurrentPageSequence(dest);
        }
    }
}
