package com.belmelio.airfoxsdk;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Stateless single-instance step that passes its emitter to AirFoxModule.initDataRewards.
 */
final class OfferWallInitStep implements SingleOnSubscribe {

    private static final OfferWallInitStep INSTANCE = new OfferWallInitStep();

    private OfferWallInitStep() {
    }

    public static SingleOnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        // The single succeeds or fails only through what initDataRewards does with the emitter.
        AirFoxModule.initDataRewards(emitter);
    }
}
