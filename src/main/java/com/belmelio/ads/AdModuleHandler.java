/*
 * Keeps a per-format supply of ready ads for one moment and serves requests from it, loading from
 * the moment's network waterfall when nothing is cached. The moment is prepared first, off the
 * main thread. Once prepared and enabled, refills load ads in the background for native, mrect,
 * banner and interstitial until each memory cache has no room. getAdSingle and getInterstitial
 * wait for the same preparation, take a cached ad, or else walk the waterfall from its top. Every
 * load goes through subscribeFlowable, which requests one entry at a time and moves to the next
 * entry on a no-fill, an error or a timeout.
 */
package com.belmelio.ads;

import android.content.Context;

import com.belmelio.ads.cache.AdCache;
import com.belmelio.ads.cache.AdCacheManager;
import com.belmelio.ads.cache.CacheProvider;
import com.belmelio.ads.cache.CachedAd;
import com.belmelio.ads.cache.InterstitialAdWrapper;
import com.belmelio.ads.cache.NativeAdWrapper;
import com.belmelio.ads.cache.SingleCacheManager;
import com.belmelio.ads.cache2.CacheEntry;
import com.belmelio.ads.config.Moment;
import com.belmelio.ads.handler.BaseAdHandler;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.util.AdSubscriber;
import com.belmelio.ads.util.CyclicIterator;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.RxOperationFailedException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static com.belmelio.ads.AdFormat.BANNER;
import static com.belmelio.ads.AdFormat.INTERSTITIAL;
import static com.belmelio.ads.AdFormat.MRECT;
import static com.belmelio.ads.AdFormat.NATIVE;
import static com.belmelio.ads.AdFormat.NATIVE_MRECT;

/**
 * The ad pool of one moment: builds the waterfall of handlers from the moment's networks
 * ({@link com.belmelio.ads.cache2.AdCache}), keeps loaded ads per format in memory and disc caches
 * and refills them while enabled. A request that finds no cached ad walks the waterfall from its top.
 */
class AdModuleHandler<A extends CachedAd> {

    /**
     * Number of waterfall entries a request may try when its cache is empty; each entry tried
     * counts once.
     */
    private static final int WATERFALL_TRIES = 5;
    /**
     * Limit for a single entry's load; a timeout counts as a failure, and the walk moves on to the
     * next entry.
     */
    private static final long REQUEST_TIMEOUT_SECONDS = 20;

    private final String momentId;
    private final AdManager<A> manager;
    private final com.belmelio.ads.cache2.AdCache<A> entries;
    private final AdCacheManager<A> displayCaches = new AdCacheManager<>();
    private final SingleCacheManager<A> interstitialCaches = new SingleCacheManager<>();
    /**
     * Formats that have a background load running; add() returning false is what stops a second
     * parallel refill of the same format. The set is synchronized because the load callbacks run
     * on io threads.
     */
    private final Set<AdFormat> loading = Collections.synchronizedSet(new HashSet<AdFormat>());
    private volatile boolean enabled;
    private volatile boolean prepared;
    /**
     * Starts as an already-finished false so requests made before any moment is set do not wait
     * forever. It is replaced by the cached preparation of the current moment.
     */
    private volatile Single<Boolean> preparation = Single.just(false);

    AdModuleHandler(String appId, String momentId, Moment moment, AdManager<A> manager) {
        this.momentId = momentId;
        this.manager = manager;
        this.entries = new com.belmelio.ads.cache2.AdCache<>(appId, momentId);
        // a cache with room again (an ad went on to disc) asks for a refill of its format
        Flowable.fromPublisher(displayCaches.cacheFor(NATIVE)).subscribe(NativeRefillConsumer.create(this));
        Flowable.fromPublisher(displayCaches.cacheFor(MRECT)).subscribe(MrectRefillConsumer.create(this));
        Flowable.fromPublisher(displayCaches.cacheFor(BANNER)).subscribe(BannerRefillConsumer.create(this));
        Flowable.fromPublisher(interstitialCaches.cacheFor(INTERSTITIAL)).subscribe(InterstitialRefillConsumer.create(this));
        // Runs last so that the caches and refill subscriptions already exist when preparation
        // finishes and handleLoaded triggers the first refill.
        setMoment(moment);
    }

    void setMoment(Moment moment) {
        if (moment != null) {
            // cache() runs prepare once and replays its result, or its error, to the
            // LoadedConsumer below and to every later request that flatMaps on it. A null moment
            // keeps the previous preparation.
            preparation = entries.prepare(moment).subscribeOn(Schedulers.io()).cache();
            preparation.subscribe(LoadedConsumer.create(this), e -> Logger.e("adsdk", "preparing the ad waterfall of " + momentId + " failed", e));
        }
    }

    void setEnabled(boolean enabled) {
        // Turning ads on starts refills at once if preparation is done. Turning them off stops new
        // loads only; a load already running still adds its ad.
        this.enabled = enabled;
        refill();
    }

    boolean hasAd(AdFormat format) {
        // Checking also tops the caches up as a side effect.
        refill();
        if (format == NATIVE_MRECT) {
            return displayCaches.cacheFor(NATIVE).hasAds() || displayCaches.cacheFor(MRECT).hasAds();
        }
        return format == INTERSTITIAL ? interstitialCaches.cacheFor(format).hasAds() : displayCaches.cacheFor(format).hasAds();
    }

    /**
     * A cached ad of the format (native_mrect: of either), else one loaded now.
     */
    Single<NativeAdWrapper<A>> getAdSingle(final AdFormat format) {
        return preparation.flatMap(prepared -> {
            AdFormat cached = format;
            if (format == NATIVE_MRECT) {
                // Picks NATIVE unless the native cache is empty and the mrect cache is not. For
                // example, native empty and mrect with one ad gives MRECT; both empty gives
                // NATIVE.
                cached = displayCaches.cacheFor(NATIVE).hasAds() || !displayCaches.cacheFor(MRECT).hasAds() ? NATIVE : MRECT;
            }
            // The callback gets the requested format, not the chosen cache's format, so a
            // waterfall fallback loads for the requested format.
            Single<NativeAdWrapper<A>> ad = Single.create(CachedSubscriber.create(displayCaches.cacheFor(cached), FormatEmitterCallback.create(this, format)));
            return ad;
        }).doFinally(this::refill);
    }

    Single<InterstitialAdWrapper<A>> getInterstitial() {
        return preparation.flatMap(prepared -> {
            Single<InterstitialAdWrapper<A>> ad = Single.create(ResultSubscriber.create(interstitialCaches.cacheFor(INTERSTITIAL), InterstitialEmitterCallback.create(this)));
            return ad;
        }).doFinally(this::refill);
    }

    void addAd(NativeAdWrapper<A> ad) {
        // The ad goes into the cache of its own handler's format, which can differ from the format
        // that was requested.
        displayCaches.cacheFor(ad.getHandler().getConfig().getFormat()).add(ad);
    }

    /**
     * Loads ads in the background for every configured format whose memory cache has room.
     */
    private void refill() {
        if (enabled && prepared) {
            // NATIVE_MRECT has no cache of its own: it is served from the native and mrect caches,
            // so it is not refilled.
            for (AdFormat format : new AdFormat[]{NATIVE, MRECT, BANNER, INTERSTITIAL}) {
                refill(format);
            }
        }
    }

    private void refill(final AdFormat format) {
        AdCache<?> cache = format == INTERSTITIAL ? interstitialCaches.cacheFor(format) : displayCaches.cacheFor(format);
        // loading.add is checked last so that the flag is only set when a load really starts. Put
        // earlier, a later guard's early return would leave the format marked as loading for good.
        if (!enabled || !entries.hasAd(format) || cache.getAvailableCount(false) == 0 || !loading.add(format)) {
            return;
        }
        Single.create(format == INTERSTITIAL ? InterstitialSubscriber.create(this) : FormatSubscriber.create(this, format))
                .subscribeOn(Schedulers.io())
                .subscribe(ad -> {
                    // The flag is cleared before the recursive refill below, so that call can set
                    // it again. Loading then repeats until the cache has no room or a load fails.
                    loading.remove(format);
                    if (format == INTERSTITIAL) {
                        interstitialCaches.cacheFor(format).add((InterstitialAdWrapper<A>) ad);
                    } else {
                        addAd((NativeAdWrapper<A>) ad);
                    }
                    // After a failed load, nothing retries until a cache event, hasAd, setEnabled
                    // or a finished request calls refill again.
                    refill(format);
                }, e -> loading.remove(format));
    }

    /**
     * Walks up to count entries of the waterfall and passes on the first ad loaded.
     */
    private void walk(CyclicIterator<? extends CacheEntry> waterfall, int count, boolean preloaded, CacheProvider provider,
                      AdSubscriber.ExhaustListener exhausted, SingleEmitter emitter) {
        // The flowable emits at most one ad. The AdSubscriber passes that ad to the emitter, or
        // reports exhaustion when the walk ends without one.
        Flowable.create(FlowableSubscriber.create(this, waterfall, count, preloaded, provider), BackpressureStrategy.BUFFER)
                .subscribe(new AdSubscriber(emitter, exhausted));
    }

    private static <E> CyclicIterator<E> fromTop(CyclicIterator<E> waterfall, boolean reset) {
        // A reset gives a fresh iterator over the same entries, starting at the top. Otherwise the
        // shared cyclic iterator continues after the entry the last walk stopped at.
        return reset ? new CyclicIterator<>(waterfall.getCollection()) : waterfall;
    }

    /*
     * static helpers of the package's Rx classes
     */

    static void subscribeCached(AdCache cache, SingleEmitterCallback callback, SingleEmitter emitter) {
        CachedAd ad = cache.takeAd();
        // The ad counts only if this caller also removes it, so an ad taken by two callers at once
        // goes to one of them; the other falls back to the waterfall.
        if (ad != null && cache.removeAd(ad)) {
            cache.refillMemory();
            emitter.onSuccess(ad);
        } else {
            // On a miss, a fresh walk from the top tries up to WATERFALL_TRIES entries.
            callback.emit(emitter, WATERFALL_TRIES, true);
        }
    }

    static void subscribeResult(AdCache cache, SingleEmitterCallback callback, SingleEmitter emitter) {
        subscribeCached(cache, callback, emitter);
    }

    static void emitFormatResult(AdModuleHandler handler, AdFormat format, SingleEmitter emitter, int tries, boolean reset) {
        // Serves a user request: the walk is not marked as a preload, and if no entry fills, a
        // NoAdListener logs the miss.
        handler.walk(fromTop(handler.entries.getEntries(format, false), reset), tries, false, handler.displayCaches,
                NoAdListener.create(handler, format), emitter);
    }

    static void emitResult(AdModuleHandler handler, SingleEmitter emitter, int tries, boolean reset) {
        handler.walk(fromTop(handler.entries.getInterstitialEntries(false), reset), tries, false, handler.interstitialCaches,
                NoInterstitialListener.create(handler), emitter);
    }

    static void subscribeFormat(AdModuleHandler handler, AdFormat format, SingleEmitter emitter) {
        CyclicIterator waterfall = handler.entries.getEntries(format, false);
        // A background refill tries every entry once: the count is the waterfall's size and the
        // shared iterator is not reset.
        handler.walk(waterfall, waterfall.size(), true, handler.displayCaches, NoAdListener.create(handler, format), emitter);
    }

    static void subscribeInterstitial(AdModuleHandler handler, SingleEmitter emitter) {
        CyclicIterator waterfall = handler.entries.getInterstitialEntries(false);
        handler.walk(waterfall, waterfall.size(), true, handler.interstitialCaches, NoInterstitialListener.create(handler), emitter);
    }

    /**
     * Requests the next entry's ad; a no-fill or an error goes on to the following entry.
     */
    static void subscribeFlowable(final AdModuleHandler handler, final CyclicIterator<? extends CacheEntry> waterfall, final int count,
                                  final boolean preloaded, final CacheProvider provider, final FlowableEmitter emitter) {
        // The walk ends without an ad when the tries are used up, the subscriber has gone, or the
        // iterator has no next entry.
        if (count <= 0 || emitter.isCancelled() || !waterfall.hasNext()) {
            emitter.onComplete();
            return;
        }
        CacheEntry entry = waterfall.next();
        // Each attempt is logged before the request, with the preload flag, so failed and
        // timed-out requests are counted too.
        AdManager.logRequest(entry.getConfig().getSdk(), entry.getConfig().getModule(), entry.getConfig().getFormat().getName(), preloaded);
        Single.create(RequestSubscriber.create(handler, entry, provider))
                .timeout(REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .doOnError(ErrorConsumer.create(entry))
                .subscribe(ad -> {
                    emitter.onNext(ad);
                    // Completing right after the first ad keeps the walk to a single ad.
                    emitter.onComplete();
                }, e -> subscribeFlowable(handler, waterfall, count - 1, preloaded, provider, emitter));
    }

    /**
     * Loads the entry's ad on the thread its handler asks for.
     */
    static void subscribeRequest(final AdModuleHandler handler, final CacheEntry entry, final CacheProvider provider, final SingleEmitter emitter) {
        final BaseAdHandler adHandler = entry.getHandler();
        final Context context = AirFoxMobileSdk.api().context();
        final AdLoadCallback callback = new AdLoadCallback() {
            @Override
            public void onLoaded(Object ad) {
                // The provider (display or interstitial caches) wraps the loaded ad for its entry
                // before it is emitted.
                emitter.onSuccess(provider.wrap(entry, (CachedAd) ad));
            }

            @Override
            public void onFailed() {
                // tryOnError drops the error if the emitter is already finished, for example after
                // the timeout fired.
                emitter.tryOnError(new RxOperationFailedException("no fill: " + adHandler.getType()));
            }

            @Override
            public void onError() {
                emitter.tryOnError(new RxOperationFailedException("load error: " + adHandler.getType()));
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onClosed() {
            }
        };
        (adHandler.loadOnUiThread() ? AndroidSchedulers.mainThread() : Schedulers.io())
                .scheduleDirect(() -> adHandler.loadAd(context, callback, handler.manager));
    }

    static void handleError(CacheEntry entry, Throwable error) {
        Logger.i("adsdk", entry.getHandler().getType() + " (" + entry.getConfig().getAdUnitId() + "): " + error.getMessage());
    }

    static void handleLoaded(AdModuleHandler handler, Boolean prepared) {
        // A false preparation result keeps every refill off.
        handler.prepared = prepared;
        handler.refill();
    }

    static void onNoAd(AdModuleHandler handler, AdFormat format) {
        Logger.i("adsdk", handler.momentId + ": no " + format.getName() + " ad in the waterfall");
    }

    static void onNoInterstitial(AdModuleHandler handler) {
        Logger.i("adsdk", handler.momentId + ": no interstitial in the waterfall");
    }

    /**
     * The event itself is not read: each consumer refills the one format it was created for.
     */
    static void refillNative(AdModuleHandler handler, AdCache.AvailableEvent event) {
        handler.refill(NATIVE);
    }

    static void refillMrect(AdModuleHandler handler, AdCache.AvailableEvent event) {
        handler.refill(MRECT);
    }

    static void refillBanner(AdModuleHandler handler, AdCache.AvailableEvent event) {
        handler.refill(BANNER);
    }

    static void refillInterstitial(AdModuleHandler handler, AdCache.AvailableEvent event) {
        handler.refill(INTERSTITIAL);
    }
}
