/*
 * Turns the ad's readiness into a single result: it watches readySubject and succeeds with true on
 * the first true value, or with false when the subject emits nothing for 30 seconds.
 */
package com.belmelio.ads.cache;

import io.reactivex.Observer;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

final class PersistWaiter implements SingleOnSubscribe<Boolean> {

    private final ImageAd ad;

    private PersistWaiter(ImageAd ad) {

        this.ad = ad;
    }

    static SingleOnSubscribe<Boolean> create(ImageAd ad) {

        return new PersistWaiter(ad);
    }

    @Override
    public void subscribe(final SingleEmitter<Boolean> emitter) {

        ad.readySubject.timeout(30L, TimeUnit.SECONDS).subscribe(new Observer<Boolean>() {

            private Disposable disposable;

            private void handle(Boolean ready) {

                // A false value is ignored, but it still restarts the 30-second timeout.
                if (ready) {
                    // Disposing first ends the timeout and drops later values, so the emitter is
                    // resolved only once.
                    disposable.dispose();

                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(true);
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

                // A timeout is reported as false rather than as an error, so callers never receive
                // this failure through onError.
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
