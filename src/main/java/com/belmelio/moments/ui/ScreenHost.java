/*
 * Lets a page send its host back to the main page or dismiss it.
 */
package com.belmelio.moments.ui;

public interface ScreenHost {
    void showMainPage();
    void dismiss();
}
