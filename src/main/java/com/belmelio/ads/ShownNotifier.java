/*
 * Wraps AdManager.notifyShown for one listener in a Runnable. notifyShown is a separate method
 * from the notifyShow that ShowNotifier calls.
 */
package com.belmelio.ads;

final class ShownNotifier implements Runnable {
    private final AdModule.ShowListener listener;

    private ShownNotifier(AdModule.ShowListener listener) {
        this.listener = listener;
    }

    public static Runnable create(AdModule.ShowListener listener) {
        return new ShownNotifier(listener);
    }

    @Override
    public void run() {
        AdManager.notifyShown(listener);
    }
}
