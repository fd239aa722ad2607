/*
 * Stateless single-instance Single source that passes the emitter to MomentsModule.init rather
 * than AirFoxModule, so the Moments module alone decides how the single ends.
 */
package com.belmelio.airfoxsdk;

import com.belmelio.moments.MomentsModule;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class FirebaseTokenStep implements SingleOnSubscribe {

    private static final FirebaseTokenStep INSTANCE = new FirebaseTokenStep();

    private FirebaseTokenStep() {
    }

    public static SingleOnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        MomentsModule.init(emitter);
    }
}
