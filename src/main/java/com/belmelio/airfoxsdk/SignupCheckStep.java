/*
 * Stateless single-instance Single source that, on each subscription, hands the emitter to
 * AirFoxModule.subscribeUser, which alone signals success or error.
 */
package com.belmelio.airfoxsdk;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class SignupCheckStep implements SingleOnSubscribe {

    private static final SignupCheckStep INSTANCE = new SignupCheckStep();

    private SignupCheckStep() {
    }

    public static SingleOnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        AirFoxModule.subscribeUser(emitter);
    }
}
