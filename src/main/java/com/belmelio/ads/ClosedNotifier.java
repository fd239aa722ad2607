/*
 * Defers AdManager.notifyClosed for one listener into a Runnable, so the closed callback runs
 * wherever the runnable is executed.
 */
package com.belmelio.ads;

final class ClosedNotifier implements Runnable {
    private final AdModule.ShowListener listener;

    private ClosedNotifier(AdModule.ShowListener listener) {
        this.listener = listener;
    }

    public static Runnable create(AdModule.ShowListener listener) {
        return new ClosedNotifier(listener);
    }

    @Override
    public void run() {
        AdManager.notifyClosed(listener);
    }
}
