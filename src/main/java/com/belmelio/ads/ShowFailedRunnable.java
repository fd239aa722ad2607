/*
 * Defers ShowHelper.notifyFailed for one listener and a fixed message into a Runnable, so a show
 * failure is reported wherever the runnable is executed.
 */
package com.belmelio.ads;

final class ShowFailedRunnable implements Runnable {
    private final AdModule.ShowListener listener;
    private final String message;

    private ShowFailedRunnable(AdModule.ShowListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    public static Runnable create(AdModule.ShowListener listener, String message) {
        return new ShowFailedRunnable(listener, message);
    }

    @Override
    public void run() {
        ShowHelper.notifyFailed(listener, message);
    }
}
