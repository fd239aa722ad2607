/*
 * Supplies, for each position, a fragment, its BaseFragment form and its tag.
 */
package com.belmelio.sdk.core.ui;

import android.support.v4.app.Fragment;

public interface FragmentFactory {
    Fragment getFragment(int position);
    BaseFragment getBaseFragment(int position);
    String getTag(int position);
}
