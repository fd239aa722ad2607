/*
 * Wraps an ad together with its cache entry, which is kept under the name handler. Id,
 * serialization and disc cacheability are all delegated to the wrapped ad, so AdCache keys and
 * moves a wrapper exactly as it would the ad itself.
 */
package com.belmelio.ads.cache;

import android.util.SparseArray;

import com.belmelio.ads.cache2.CacheEntry;
import com.belmelio.ads.handler.BaseAdHandler;

import io.reactivex.Single;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class BaseAdWrapper<A extends CachedAd, H extends BaseAdHandler<A>, N extends CacheEntry<A, H>> implements CachedAd {

    private final A ad;
    private final N handler;
    /**
     * Extras belong to the wrapper, not the wrapped ad, and are created lazily with capacity 2 on
     * the first putExtra; getExtra returns null for every key until then.
     */
    private SparseArray<Object> extras;


    public BaseAdWrapper(N handler, A ad) {
        this.handler = handler;
        this.ad = ad;
    }


    @Override
    public int getId() {
        return ad.getId();
    }


    @Override
    public Single <Boolean> deserialize(InputStream inputStream) {
        return getAd().deserialize(inputStream);
    }


    @Override
    public Single <Boolean> serialize(OutputStream outputStream) {
        return getAd().serialize(outputStream);
    }


    @Override
    public Object getExtra(int key) {
        return extras != null ? extras.get(key) : null;
    }


    @Override
    public void putExtra(int key, Object extra) {
        if (extras == null) {
            extras = new SparseArray <>(2);
        }
        extras.put(key, extra);
    }


    @Override
    public boolean isDiscCacheable() {
        return getAd().isDiscCacheable();
    }


    public N getHandler() {
        return handler;
    }


    public A getAd() {
        return ad;
    }
}
