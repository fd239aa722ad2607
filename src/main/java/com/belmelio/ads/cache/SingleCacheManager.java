package com.belmelio.ads.cache;

import com.belmelio.ads.AdFormat;
import com.belmelio.ads.cache2.InterstitialEntry;
import com.belmelio.ads.handler.InterstitialHandler;

/**
 * Uses a single {@link AdCache} for every ad format.
 * <p>
 * The cache can be reconfigured using {@link #resize(int, int, boolean, long)}.
 *
 * @param <A> subclass of {@link CachedAd} that this manager works with
 */
public class SingleCacheManager<A extends CachedAd> implements CacheProvider<A, InterstitialHandler<A>, InterstitialEntry<A>, InterstitialAdWrapper<A>, AdCache<InterstitialAdWrapper<A>>> {

    /**
     * One cache serves all formats, so every format shares the same capacity.
     */
    private final AdCache<InterstitialAdWrapper<A>> cache;


    public SingleCacheManager() {
        cache = new AdCache <>();
    }


    @Override
    public AdCache <InterstitialAdWrapper<A>> cacheFor(AdFormat adFormat) {
        // The format is ignored and never causes an exception.
        return cache;
    }


    @Override
    public InterstitialAdWrapper<A> wrap(InterstitialEntry<A> handler, A ad) {
        return new InterstitialAdWrapper <>(handler, ad);
    }


    /**
     * see {@link AdCache#reconfigure(int, int, boolean, long)}
     */
    public void resize(int memoryCacheMb, int discCacheMb, boolean discCacheEnabled, long cacheEntryTtlMillis) {
        cache.reconfigure(memoryCacheMb, discCacheMb, discCacheEnabled, cacheEntryTtlMillis);
    }
}
