package com.belmelio.ads.cache;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.text.format.DateUtils;

import com.belmelio.ads.cache.disc.DiscCache;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.Logger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * Class that represents a two-level cache for ads.<p>
 * Ads are first cached in memory until memory cache is full.<p>
 * After that, a cached ad is moved to disc cache, and the new ad is cached in memory.<p>
 * If neither disc nor memory have room, the ad is kept out of the cache.
 * <p>
 * Subscribers are notified when the cache has free space after an ad was moved.
 *
 * @param <A> class that extend {@link CachedAd} and it is stored in cache.
 */
public class AdCache<A extends CachedAd> implements Publisher<AdCache.AvailableEvent> {

    private final static AvailableEvent AVAILABLE_EVENT = new AvailableEvent();

    final AtomicBoolean refilling = new AtomicBoolean();
    private final Set<Subscriber<? super AvailableEvent>> subscribers;
    private int directoryId;
    private int memoryCapacity;
    private int discCacheMb;
    private long discCacheBytes;

    /**
     * In memory cache.
     */
    MemoryCache<Integer, A> memoryCache;
    /**
     * Disc cache.
     */
    DiscCache<A> discCache;


    /**
     * Creates the cache with the default configuration: memory cache 2,
     * disc cache 5 megabytes, disc cache enabled and a TTL of one hour.
     */
    public AdCache() {
        this(2, 5, true, DateUtils.HOUR_IN_MILLIS);
    }


    /**
     * Initialises cache with max memory and disc cache capacity in megabytes,
     * a flag to enable or disable disc cache and a time-to-live in milliseconds.
     *
     * @param memoryCacheMb       maximum memory cache capacity in megabytes
     * @param discCacheMb         maximum disc cache capacity in megabytes
     * @param discCacheEnabled    flag to enable/disable disc cache
     * @param cacheEntryTtlMillis TTL in milliseconds
     */
    public AdCache(int memoryCacheMb, int discCacheMb, boolean discCacheEnabled, long cacheEntryTtlMillis) {
        this.subscribers = new HashSet<Subscriber<? super AvailableEvent>>();
        // Random id gives each cache instance its own subdirectory under ad_cache, so several
        // caches in one app do not share disc files.
        this.directoryId = (int) Math.round(Math.random() * Integer.MAX_VALUE) - 1;


        // Capacity is used as the LruCache max size, which counts entries, not bytes, so
        // memoryCacheMb acts as an entry count.
        memoryCapacity = computeMemoryCapacity(memoryCacheMb);
        memoryCache = new MemoryCache<>(memoryCapacity, cacheEntryTtlMillis);

        if (discCacheEnabled) {
            final Context applicationContext = AirFoxMobileSdk.api().context();
            discCacheBytes = computeDiscCacheBytes(discCacheMb);
            // Rounds bytes back to whole megabytes; this value is also used as the disc entry
            // limit in getAvailableCount.
            this.discCacheMb = Math.round(discCacheBytes / 1048576L);
            discCache = new DiscCache<>(1, cacheDirectory(applicationContext),
                    this.discCacheMb, discCacheBytes, cacheEntryTtlMillis);
            // Only the constructor calls initialize; a disc cache created later in reconfigure is
            // not initialized here.
            discCache.initialize();
        }

        Logger.i("adsdk", "Max cache size memory: " + memoryCapacity);
        Logger.i("adsdk", "Max cache size disc:   " + this.discCacheMb);
    }


    /**
     * Configure memory cache capacity.
     *
     * @param memoryCacheMb maximum memory cache capacity in megabytes
     * @return memory cache capacity, at least 1
     */
    private int computeMemoryCapacity(int memoryCacheMb) {
        // Caps capacity at a quarter of free heap in megabytes and never below 1, e.g. 40 MB free
        // gives min(10, requested).
        return (int) Math.max(1L, Math.min(availableMemory() / 1048576L / 4L, memoryCacheMb));
    }


    /**
     * Get the available space of the file system holding a directory.
     *
     * @param dir directory to check
     * @return available disc size in bytes
     */
    private long availableBytes(File dir) {
        StatFs stat = new StatFs(dir.getAbsolutePath());
        long available;
        // On API 18 and later the platform reports available bytes directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            available = stat.getAvailableBytes();
        } else {
            // getAvailableBytes() needs API 18
            int availableBlocks = stat.getAvailableBlocks();
            // Cast to long before multiplying so block size times block count cannot overflow int.
            available = (long) stat.getBlockSize() * availableBlocks;
        }
        return available;
    }


    /**
     * Compute or create a cache directory.
     *
     * @param applicationContext application context
     * @return directory for disc cache
     */
    private File cacheDirectory(Context applicationContext) {
        File dir = new File(applicationContext.getCacheDir().getPath()
                + File.separator + "ad_cache"
                + File.separator + directoryId);
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        return dir;
    }


    /**
     * Configure disc cache.
     *
     * @param discCacheMb maximum disc cache capacity in megabytes
     * @return disc cache capacity in bytes
     */
    private long computeDiscCacheBytes(int discCacheMb) {
        // Takes at most a quarter of the free space on the cache file system, never less than 1
        // MB; e.g. 100 MB free and 5 requested gives 5 MB.
        return Math.max(1048576L, Math.min(
                availableBytes(cacheDirectory(AirFoxMobileSdk.api().context())) / 4L,
                discCacheMb * 1048576L));
    }


    /**
     * Store ad in cache.
     *
     * @param ad ad that needs to be stored to cache
     */
    final void storeAd(final A ad) {
        // Only when the memory cache is full does one ad have to go to disc first to make room.
        if (!memoryCache.put(ad.getId(), ad)) {
            evictToDisc(ad).subscribe(new SingleObserver <Boolean>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onSuccess(Boolean success) {
                    // Put again here because the move to disc finished; if it failed the new ad
                    // stays uncached.
                    if (success) memoryCache.put(ad.getId(), ad);
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.w("adsdk", "Moving ad to disc failed: " + throwable.getClass().getSimpleName());
                }
            });
        }
    }


    /**
     * Move ads from disc cache to memory cache until memory cache will be full.
     *
     * @return {@code true} if the memory cache has no free space left
     */
    private Single<Boolean> refillFromDisc() {
        Single<Boolean> result;

        // getAndSet lets only one refill run at a time; the flag is cleared on completion, on
        // error or when nothing can be loaded.
        if (!refilling.getAndSet(true)) {
            final int availableMemory = getAvailableCount(false);


            // Nothing to load or no room, so the flag is cleared at once and the result says
            // whether memory is full.
            if (discCache == null || discCache.size() == 0 || availableMemory == 0) {
                refilling.set(false);
                result = Single.just(availableMemory == 0);
            } else {
                Logger.i("adsdk", "refilling from disc: " + availableMemory + " ad(s)");
                // Loads at most as many ads as memory has free slots, on the io scheduler, and
                // reports memory fullness after the last one.
                result = discCache.loadAds(availableMemory)
                        .subscribeOn(Schedulers.io())
                        .doOnNext(MoveToMemoryConsumer.of(this))
                        .doOnComplete(ClearRefillingAction.of(this))
                        .doOnError(RefillErrorConsumer.of(this))
                        .map(RefillResultFunction.of(this))
                        .lastOrError();
            }
        } else {
            // someone already started refilling, just return whether the memory cache is full
            final int availableSpace = getAvailableCount(false);
            result = Single.just(availableSpace == 0);
        }


        return result;
    }


    /**
     * Move one ad from memory cache into disc cache.
     *
     * @param ad ad that will be added into memory cache once another ad was moved to disc
     * @return {@code true} if an ad was moved from memory to disc
     */
    private Single<Boolean> evictToDisc(final A ad) {
        // Picks the first disc-cacheable entry in snapshot order; the LruCache snapshot lists the
        // least recently used entry first.
        Map<Integer, A> snapshot = memoryCache.snapshot();
        A older = null;
        for (Integer key : snapshot.keySet()) {
            older = (key != null) ? snapshot.get(key) : null;
            if (key != null && older != null && older.isDiscCacheable()) {
                break;
            }
        }


        Single<Boolean> result;
        // If no entry may go to disc, nothing is moved and the caller keeps the new ad out of
        // memory.
        if ((older == null) || !older.isDiscCacheable() || discCache == null) {
            result = Single.just(false);
        } else {
            int remove = older.getId();
            // The new ad enters memory only once the old one has been written, inside
            // AddToMemoryAction.
            result = discCache.put(older)
                    .doOnComplete(AddToMemoryAction.of(this, remove, ad))
                    .lastOrError();
        }


        return result;
    }


    /**
     * Notify all subscribers of {@link #subscribe(Subscriber)}
     * if the memory or disc cache has free space.
     * <br>
     * <b>Must be called after ad was stored in memory or disc cache</b>
     */
    final void notifyIfAvailable() {
        // The disc count mixes megabytes with entry count, see getAvailableCount.
        int memoryCount = getAvailableCount(false);
        int discCount = getAvailableCount(true);


        if (memoryCount > 0 || discCount > 0) {

            // Subscribers live in a plain HashSet, so subscribe and notify are expected on one
            // thread.
            for (Subscriber<? super AvailableEvent> subscriber : subscribers) {
                subscriber.onNext(AVAILABLE_EVENT);
            }
        }
    }


    /**
     * Method determines how much free memory is available to this application.
     *
     * @return free heap memory in bytes
     */
    private long availableMemory() {
        final Runtime rt = Runtime.getRuntime();
        // Casts to int truncate values above Integer.MAX_VALUE; heaps below 2 GB give the exact
        // figure.
        final long usedMemory = (int) rt.totalMemory() - (int) rt.freeMemory();
        return (int) rt.maxMemory() - usedMemory;
    }


    /**
     * Get available space from memory or disc cache.
     *
     * @param disc if {@code true} available disc cache space is returned,
     *             otherwise the in memory cache space.
     * @return free space left in the requested cache
     */
    public int getAvailableCount(boolean disc) {
        int availableSpace = 0;
        if (disc) {
            if (discCache != null) {
                // discCacheMb is compared with the disc entry count, so one megabyte counts as one
                // ad.
                availableSpace = Math.max(0, discCacheMb - discCache.size());
            }
        } else {
            availableSpace = Math.max(0, memoryCapacity - memoryCache.size());
        }
        return availableSpace;
    }


    /**
     * Reconfigure memory and / or disc cache and enable or disable disc cache.
     *
     * @param memoryCacheMb       maximum memory cache size in megabytes
     * @param discCacheMb         maximum disc cache size in megabytes
     * @param discCacheEnabled    {@code true} to enable disc cache
     * @param cacheEntryTtlMillis TTL for cache entries in milliseconds
     */
    public void reconfigure(int memoryCacheMb, int discCacheMb, boolean discCacheEnabled,
                            long cacheEntryTtlMillis) {

        memoryCapacity = computeMemoryCapacity(memoryCacheMb);
        // Shrinking the LruCache evicts least recently used entries and their expiries at once.
        memoryCache.resize(memoryCapacity, cacheEntryTtlMillis);


        if (discCacheEnabled) {
            discCacheBytes = computeDiscCacheBytes(discCacheMb);
            this.discCacheMb = Math.round(discCacheBytes / 1048576L);

            if (discCache == null) {
                final Context applicationContext = AirFoxMobileSdk.api().context();
                discCache = new DiscCache<>(1,
                        cacheDirectory(applicationContext), this.discCacheMb,
                        discCacheBytes, cacheEntryTtlMillis);
            } else {
                discCache.resize(this.discCacheMb, discCacheBytes, cacheEntryTtlMillis);
            }
        } else {
            // Dropping the disc cache leaves its files in place; ads stored there can no longer be
            // reached.
            discCache = null;
        }

        Logger.i("adsdk", "Max cache size memory: " + memoryCapacity);
        Logger.i("adsdk", "Max cache size disc:   " + this.discCacheMb);

    }


    /**
     * Add ad into cache.
     * <p>If the ad can be cached on disc, the memory cache is first refilled
     * from disc. If the memory cache is full afterwards, the ad is stored on disc,
     * otherwise it is stored in memory, moving an older ad to disc if needed.</p>
     *
     * @param ad the ad that needs to be added in cache.
     */
    public final void add(final A ad) {
        // Refilling first keeps older ads from disc ahead of the new ad in memory.
        if (discCache != null && ad.isDiscCacheable()) {
            refillFromDisc().subscribe(new SingleObserver <Boolean>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onSuccess(Boolean success) {
                    // Memory is still full after refilling, so the new ad goes straight to disc.
                    if (success) {
                        discCache.put(ad).subscribe(DiscMoveConsumer.of(AdCache.this, ad), LogErrorConsumer.instance());
                    } else {
                        storeAd(ad);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.getClass().getSimpleName();
                    // The cause message is preferred, since it usually carries the real disc
                    // failure.
                    if (throwable.getCause() != null) {
                        message = throwable.getCause().getMessage() != null ? throwable.getCause().getMessage() : throwable.getCause().getClass().getSimpleName();
                    }
                    Logger.w("adsdk", "Refilling memory cache failed: " + message);
                    storeAd(ad);
                }
            });
        } else {
            storeAd(ad);
        }
    }


    /**
     * Flag if cache currently contains ads or is otherwise empty.
     *
     * @return {@code true} if cache contains at least 1 ad
     */
    public boolean hasAds() {
        // Only memory entries count; ads on disc are not seen until a refill.
        return memoryCache.hasUnexpired();
    }


    /**
     * Returns the unexpired ad with the earliest expiry from the memory cache
     * without removing it. If there is none, {@code null} is returned.
     *
     * @return available and valid ad or {@code null}
     */
    public A takeAd() {
        // The ad stays in the cache; callers must call removeAd once it is used.
        final A ad = memoryCache.takeValid();
        return ad;
    }


    /**
     * Remove ad from caches
     *
     * @param ad ad that is to be removed
     * @return {@code true} if any cache contained the ad
     */
    public final boolean removeAd(A ad) {
        boolean removed = false;

        if (ad != null) {
            removed = memoryCache.remove(ad.getId());
            // An ad is held in one level at a time, so disc is only checked when memory had no
            // entry.
            if (!removed && discCache != null) {
                removed = discCache.remove(ad);
            }
        }

        return removed;
    }


    /**
     * If reachable, refill memory from disc cache.
     */
    public void refillMemory() {
        refillFromDisc().subscribe(new SingleObserver <Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(Boolean success) {
                // nothing needs to be done here
            }

            @Override
            public void onError(Throwable throwable) {
                String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.getClass().getSimpleName();
                if (throwable.getCause() != null) {
                    message = throwable.getCause().getMessage() != null ? throwable.getCause().getMessage() : throwable.getCause().getClass().getSimpleName();
                }
                Logger.w("adsdk", "Refilling memory cache failed: " + message);
            }
        });
    }


    @Override
    public void subscribe(Subscriber <? super AvailableEvent> s) {
        // There is no unsubscribe, so subscribers are held as long as the cache.
        subscribers.add(s);
    }

    /**
     * Carries no data; one shared instance is sent to every subscriber.
     */
    public static class AvailableEvent {
    }
}
