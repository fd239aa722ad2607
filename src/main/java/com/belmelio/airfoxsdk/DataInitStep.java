/*
 * Stateless single-instance Single source that hands each subscriber's emitter to
 * AirFoxModule.initData, so that call alone decides success or failure.
 */
package com.belmelio.airfoxsdk;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class DataInitStep implements SingleOnSubscribe {

    private static final DataInitStep INSTANCE = new DataInitStep();

    private DataInitStep() {
    }

    public static SingleOnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        AirFoxModule.initData(emitter);
    }
}
