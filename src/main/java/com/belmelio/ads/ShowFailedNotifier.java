/*
 * Defers AdManager.notifyShowFailed into a Runnable. It carries the ad format rather than a
 * message, unlike ShowFailedRunnable, which passes a ready message to ShowHelper.notifyFailed.
 */
package com.belmelio.ads;

final class ShowFailedNotifier implements Runnable {
    private final AdModule.ShowListener listener;
    private final AdFormat format;

    private ShowFailedNotifier(AdModule.ShowListener listener, AdFormat format) {
        this.listener = listener;
        this.format = format;
    }

    public static Runnable create(AdModule.ShowListener listener, AdFormat format) {
        return new ShowFailedNotifier(listener, format);
    }

    @Override
    public void run() {
        AdManager.notifyShowFailed(listener, format);
    }
}
