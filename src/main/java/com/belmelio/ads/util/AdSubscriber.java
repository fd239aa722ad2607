/*
 * Bridges a Reactive Streams publisher to an RxJava Single. It requests items up front, keeps only
 * the last item received, and on completion emits that item as the Single's success. Completing
 * with no item, or any error, calls the optional exhaust listener and fails the Single.
 */
package com.belmelio.ads.util;

import com.belmelio.ads.cache.BaseAdWrapper;
import com.belmelio.ads.cache.CachedAd;
import com.belmelio.ads.cache2.CacheEntry;
import com.belmelio.ads.handler.BaseAdHandler;
import com.belmelio.sdk.core.util.RxOperationFailedException;

import io.reactivex.SingleEmitter;
import io.reactivex.annotations.NonNull;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class AdSubscriber<A extends CachedAd, H extends BaseAdHandler<A>, N extends CacheEntry<A, H>, W extends BaseAdWrapper<A, H, N>> implements Subscriber {

    private final SingleEmitter<W> emitter;

    private final ExhaustListener listener;

    /**
     * Overwritten by each onNext, so when several items arrive the last one wins.
     */
    private W result;

    public AdSubscriber(SingleEmitter<W> emitter, ExhaustListener listener) {
        this.emitter = emitter;
        this.listener = listener;
    }

    public void setResult(@NonNull W result) {
        this.result = result;
    }

    @Override
    public void onComplete() {
        // A disposed Single gets nothing here, and the listener is not called in that case.
        if (!emitter.isDisposed()) {
            if (result != null) {
                emitter.onSuccess(result);
            } else {
                if (listener != null) {
                    listener.onExhausted();
                }
                // tryOnError returns quietly instead of reporting an undeliverable error if the
                // Single has already ended.
                emitter.tryOnError(new RxOperationFailedException("No Ads found"));
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (listener != null) {
            listener.onExhausted();
        }
        emitter.tryOnError(e);
    }

    @Override
    public void onNext(@NonNull Object o) {
        setResult((W) o);
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        subscription.request(Integer.MAX_VALUE);
    }

    public interface ExhaustListener {

        void onExhausted();

    }
}
