/*
 * Base for pages that a ScreenHost controller shows and hides.
 */
package com.belmelio.moments.ui;

abstract class BaseScreen {
    protected final ScreenHost controller;

    BaseScreen(ScreenHost controller) {
        this.controller = controller;
    }

    abstract void show();
    abstract void hide();
}
