/*
 * Gives a tab's title; BaseFragment returns null by default.
 */
package com.belmelio.sdk.core.ui;

public interface TabFragment {

    String getTitle();
}
