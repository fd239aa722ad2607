package com.belmelio.ads.cache;

import com.belmelio.ads.AdFormat;
import com.belmelio.ads.cache2.DisplayEntry;
import com.belmelio.ads.handler.AdHandler;

/**
 * Holds a separate {@link AdCache} for native, mrect and banner ads.
 * <p>
 * All caches can be reconfigured at once using {@link #resize(int, int, boolean, long)}.
 *
 * @param <A> subclass of {@link CachedAd} that this manager works with
 */
public class AdCacheManager<A extends CachedAd> implements CacheProvider<A, AdHandler<A>, DisplayEntry<A>, NativeAdWrapper<A>, AdCache<NativeAdWrapper<A>>> {

    private final AdCache<NativeAdWrapper<A>> nativeCache = new AdCache<>();
    private final AdCache<NativeAdWrapper<A>> mrectCache = new AdCache<>();
    private final AdCache<NativeAdWrapper<A>> bannerCache = new AdCache<>();


    /**
     * Throws IllegalArgumentException for any format other than native, mrect or banner, so
     * callers must only ask for those three.
     */
    @Override
    public AdCache<NativeAdWrapper<A>> cacheFor(AdFormat adFormat) {
        // Each format has its own cache, so a full banner cache never blocks native or mrect ads.
        final AdCache adCache;
        switch (adFormat) {
            case NATIVE:
                adCache = nativeCache;
                break;
            case MRECT:
                adCache = mrectCache;
                break;
            case BANNER:
                adCache = bannerCache;
                break;
            default:
                throw new IllegalArgumentException("Cache for ad format " + adFormat.getName() + " doesn't exist");
        }


        return adCache;

    }


    @Override
    public NativeAdWrapper<A> wrap(DisplayEntry<A> displayEntry, A ad) {
        return new NativeAdWrapper<>(displayEntry, ad);
    }


    /**
     * see {@link AdCache#reconfigure(int, int, boolean, long)}
     */
    public void resize(int memoryCacheMb, int discCacheMb, boolean discCacheEnabled, long cacheEntryTtlMillis) {
        // Every cache gets the same limits and TTL; each still clamps them against current free
        // heap and disc on its own.
        nativeCache.reconfigure(memoryCacheMb, discCacheMb, discCacheEnabled, cacheEntryTtlMillis);
        mrectCache.reconfigure(memoryCacheMb, discCacheMb, discCacheEnabled, cacheEntryTtlMillis);
        bannerCache.reconfigure(memoryCacheMb, discCacheMb, discCacheEnabled, cacheEntryTtlMillis);
    }
}
