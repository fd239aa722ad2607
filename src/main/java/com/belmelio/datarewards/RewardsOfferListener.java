package com.belmelio.datarewards;

/**
 * Told by the IronSource offer wall listener whether the offer wall can be shown.
 */
public interface RewardsOfferListener {

    /**
     * Each failure callback carries a message saying why it failed.
     */
    void onOfferwallInitSuccess();

    void onOfferwallInitFailed(String message);

    void onOfferwallShowFailed(String message);
}
