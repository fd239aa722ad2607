/*
 * Stateless single-instance Single source that, on each subscription, hands the emitter to
 * AirFoxModule.registerFirebaseToken, which alone signals success or error.
 */
package com.belmelio.airfoxsdk;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class SubscribeStep implements SingleOnSubscribe {

    private static final SubscribeStep INSTANCE =new SubscribeStep();

    private SubscribeStep() {
    }

    public static SingleOnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        AirFoxModule.registerFirebaseToken(emitter);
    }
}
