/*
 * Waits until the ad's persisted flag, as published by persistedSubject, equals the expected
 * value, then runs the given action once and succeeds with true. Because the subject replays its
 * latest value, an ad already in that state runs the action during subscribe. If the subject emits
 * nothing for 30 seconds, the result is false and the action never runs.
 */
package com.belmelio.ads.cache;

import com.belmelio.sdk.core.util.Logger;

import io.reactivex.Observer;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

final class StateWaiter implements SingleOnSubscribe<Boolean> {

    private final ImageAd ad;
    private final Runnable action;
    private final boolean expected;

    private StateWaiter(ImageAd ad, boolean expected, Runnable action) {

        this.ad = ad;
        this.expected = expected;
        this.action = action;
    }

    public static SingleOnSubscribe<Boolean> create(ImageAd ad, boolean persisted, Runnable then) {

        return new StateWaiter(ad, persisted, then);
    }

    @Override
    public void subscribe(final SingleEmitter<Boolean> emitter) {

        ad.persistedSubject.timeout(30L, TimeUnit.SECONDS).subscribe(new Observer<Boolean>() {

            private Disposable disposable;

            private void handle(Boolean persisted) {
                // The action runs while holding ad.lock, on whichever thread emitted the value, so
                // no other writer of the state can run between the check and the action.
                synchronized (ad.lock) {
                    if (persisted == expected) {
                        // Disposing before the action keeps a later matching value from running it
                        // a second time.
                        disposable.dispose();
                        action.run();
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(true);
                        }
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                this.disposable = disposable;
            }

            @Override
            public void onNext(Boolean value) {

                handle(value);
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.w("brindle", "error while waiting for ad to be " + (expected ? "persisted" : "not-persisted") + " (timeout probably)" + ad.logTag);

                if (!emitter.isDisposed()) {
                    emitter.onSuccess(false);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
