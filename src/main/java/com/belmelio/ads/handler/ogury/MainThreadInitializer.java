/*
 * A single shared Runnable that gives the Presage SDK the app context, starts the SDK and marks
 * OguryInterstitialHandler initialized; the handler posts it to the main thread.
 */
package com.belmelio.ads.handler.ogury;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;

import io.presage.Presage;

final class MainThreadInitializer implements Runnable {
    private static final MainThreadInitializer instance = new MainThreadInitializer();

    private MainThreadInitializer() {

    }

    public static Runnable getInstance() {
        return instance;
    }

    @Override
    public void run() {
        Presage.getInstance().setContext(AirFoxMobileSdk.api().context());
        Presage.getInstance().start();
        OguryInterstitialHandler.initialized.set(true);
    }
}
