/*
 * Stateless single-instance Single source that, on each subscription, hands the emitter to
 * AirFoxModule.startDataUsageMonitoring, which alone signals success or error.
 */
package com.belmelio.airfoxsdk;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class LoginCheckStep implements SingleOnSubscribe {

    private static final LoginCheckStep INSTANCE = new LoginCheckStep();

    private LoginCheckStep() {
    }

    public static SingleOnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        AirFoxModule.startDataUsageMonitoring(emitter);
    }
}
