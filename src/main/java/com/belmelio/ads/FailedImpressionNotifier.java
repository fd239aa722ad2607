/*
 * Defers AdManager.notifyFailedImpression for one listener into a Runnable, so the
 * failed-impression callback runs wherever that runnable is executed.
 */
package com.belmelio.ads;

final class FailedImpressionNotifier implements Runnable {
    private final AdModule.ShowListener listener;

    private FailedImpressionNotifier(AdModule.ShowListener listener) {
        this.listener = listener;
    }

    public static Runnable create(AdModule.ShowListener listener) {
        return new FailedImpressionNotifier(listener);
    }

    @Override
    public void run() {
        AdManager.notifyFailedImpression(listener);
    }
}
