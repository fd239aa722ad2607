/*
 * Gives each ad a random id at construction and lazily created extras storage. Serialize and
 * deserialize only log and report success without touching the stream.
 */
package com.belmelio.ads.cache;

import android.util.SparseArray;

import com.belmelio.sdk.core.util.Logger;

import io.reactivex.Single;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Abstract base class for cached ads with a random id and extras.
 * These ads are not disc cacheable.
 */
public abstract class BaseCachedAd implements CachedAd {

    private int id;
    private SparseArray<Object> extras;


    protected BaseCachedAd() {
        // Math.random times Integer.MAX_VALUE rounds to 0..MAX_VALUE, so ids range from -1 to
        // MAX_VALUE - 1; nothing keeps two ads from drawing the same id, and AdCache keys memory
        // entries by it.
        this.id = (int) Math.round(Math.random() * Integer.MAX_VALUE) - 1;
    }


    @Override
    public int getId() {
        return id;
    }


    @Override
    public Single<Boolean> deserialize(InputStream inputStream) {
        Logger.i("adsdk", "Ad successfully deserialized: " + getId());
        return Single.just(true);
    }


    @Override
    public Single<Boolean> serialize(OutputStream outputStream) {
        Logger.i("adsdk", "Ad successfully serialized: " + getId());
        return Single.just(true);
    }


    @Override
    public Object getExtra(int id) {
        return extras != null ? extras.get(id) : null;
    }


    @Override
    public void putExtra(int id, Object extra) {
        if (extras == null) extras = new SparseArray<>(2);
        extras.put(id, extra);
    }


    /**
     * Returning false makes AdCache skip these ads when choosing one to move to disc, and add
     * sends them straight to storeAd.
     */
    @Override
    public boolean isDiscCacheable() {
        return false;
    }
}
