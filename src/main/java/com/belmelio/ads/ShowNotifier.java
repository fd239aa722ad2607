/*
 * Defers AdManager.notifyShow for one listener into a Runnable that runs wherever the caller
 * executes it.
 */
package com.belmelio.ads;

final class ShowNotifier implements Runnable {
    private final AdModule.ShowListener listener;

    private ShowNotifier(AdModule.ShowListener listener) {
        this.listener = listener;
    }

    public static Runnable create(AdModule.ShowListener listener) {
        return new ShowNotifier(listener);
    }

    @Override
    public void run() {
        AdManager.notifyShow(listener);
    }
}
