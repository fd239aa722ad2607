// Stand-in for Ogury's IADHandler (io.presage), written from this project's callers.
package io.presage;

public interface IADHandler {
    void onAdAvailable();

    void onAdNotAvailable();

    void onAdLoaded();

    void onAdClosed();

    void onAdError(int code);

    void onAdDisplayed();
}
