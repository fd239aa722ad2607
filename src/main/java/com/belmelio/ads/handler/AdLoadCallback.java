package com.belmelio.ads.handler;

/**
 * Reports the outcome of a handler's load and the life of a shown interstitial.
 */
public interface AdLoadCallback<A> {

    void onLoaded(A ad);

    /**
     * No fill: the network has no ad for the placement.
     */
    void onFailed();

    /**
     * A load failure other than no fill.
     */
    void onError();

    void onShown();

    void onClosed();
}
