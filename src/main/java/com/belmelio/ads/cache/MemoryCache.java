package com.belmelio.ads.cache;

import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;

import com.belmelio.sdk.core.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Memory cache that is an {@link LruCache} internally plus a
 * map of expiry times per key which are used to compute if an entry
 * has passed its active time and thus expired.
 *
 * @param <K> type for cache key
 * @param <V> type for cache value
 */
public class MemoryCache<K, V> {

    private final LruCache<K, V> lruCache;
    private final ConcurrentHashMap<K, Long> expiries;
    private long ttlMillis;


    public MemoryCache(int capacity, long ttlMillis) {
        // Keeps expiries in step when the LruCache drops an entry by itself, such as on resize or
        // trim.
        this.lruCache = new LruCache <K, V>(capacity) {
            @Override
            protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
                // expiries is assigned after lruCache, but this only runs on removals, which
                // happen after the constructor.
                expiries.remove(key);
            }
        };
        this.ttlMillis = ttlMillis;
        this.expiries = new ConcurrentHashMap <>();
    }


    /**
     * Look up the entry from cache. If not found or the entry has passed its active lifetime
     * then {@code null} is returned.
     *
     * @param key    key to look for
     * @param remove if found remove entry from memory
     * @return value that was stored under key, if any
     */
    @Nullable
    private synchronized V lookup(K key, boolean remove) {
        if (key != null) {
            // Checking expiry first also evicts the expired entry, so it is not returned later.
            if (isExpired(key)) {
                // entry has passed its active time and it is expired
                return null;
            }


            V ad = lruCache.get(key);
            if (ad != null) {
                if (remove) {
                    evict(key);
                    Logger.i("adsdk", "MemoryCache: entry removed from cache: " + key);
                } else {
                    Logger.i("adsdk", "MemoryCache: entry found in cache: " + key);
                }
                return ad;
            }
        }
        Logger.i("adsdk", "MemoryCache: entry not found in cache: " + key);


        return null;
    }


    /**
     * Check to see if entry associated with {@code key} has passed its ttl.
     *
     * @param key key to look for
     * @return {@code true} if entry has passed its ttl
     */
    private synchronized boolean isExpired(K key) {
        Long expires = expiries.get(key);
        // An entry with no expiry never counts as expired.
        boolean expired = expires != null && System.currentTimeMillis() > (long) expires;
        if (expired) {
            Logger.i("adsdk", "Entry has expired: " + key);
            evict(key);
        }
        return expired;
    }


    /**
     * Remove entry and its expiry time from memory cache.
     *
     * @param key key of the entry
     */
    private synchronized void evict(K key) {
        lruCache.remove(key);
        expiries.remove(key);
    }


    /**
     * Get the key with the earliest expiry time.
     *
     * @return oldest key or {@code null}
     */
    private K oldestKey() {
        // Not synchronized; it reads the concurrent map and may see entries being changed at the
        // same time, so a key removed meanwhile (no expiry) is skipped.
        Long oldest = null;
        K result = null;
        for (K key : expiries.keySet()) {
            Long expires = expiries.get(key);


            if (expires != null && (oldest == null || expires < oldest)) {
                oldest = expires;
                result = key;
            }
        }


        return result;
    }


    /**
     * Evict all expired entries from memory cache.
     */
    private synchronized void evictExpired() {
        // Removing while iterating is allowed because ConcurrentHashMap iterators do not fail on
        // changes.
        for (Map.Entry<K, Long> expiry : expiries.entrySet()) {
            isExpired(expiry.getKey());
        }
    }


    /**
     * Numbers of added entries in current cache.
     *
     * @return number of entries in cache
     */
    public int size() {
        return lruCache.size();
    }


    /**
     * Append value under key.
     * <p>Value can be retrieved using {@code key}.</p>
     *
     * @param key   unique identifier for value under key
     * @param value value
     * @return if value has been added to cache
     */
    public synchronized boolean put(K key, V value) {
        boolean added = false;
        // First tries to free slots taken by expired entries before refusing the put.
        if (size() >= lruCache.maxSize()) {
            // cache is full, but maybe there are some expired entries for removing
            evictExpired();
        }
        if (size() >= lruCache.maxSize()) {
            Logger.i("adsdk", "MemoryCache: cache size exceeded, can't add: " + key);
        } else if (key != null && value != null) {
            lruCache.put(key, value);
            // A TTL of zero or less means the entry never expires.
            long expireTime = ttlMillis <= 0 ? Long.MAX_VALUE : System.currentTimeMillis() + ttlMillis;
            expiries.put(key, expireTime);
            Logger.i("adsdk", "MemoryCache: entry added to cache: " + key);
            added = true;
        }


        return added;
    }


    /**
     * Is there are any active and non-expired entries?
     *
     * @return {@code true} if at least one entry has not expired
     */
    public boolean hasUnexpired() {
        for (Map.Entry<K, Long> expiry : expiries.entrySet()) {
            if (!isExpired(expiry.getKey())) {
                return true;
            }
        }


        return false;
    }


    /**
     * Return value under the {@code key}.
     *
     * @param key unique key for item
     * @return value under key or {@code null}
     */
    public V get(K key) {
        return lookup(key, false);
    }


    /**
     * Remove entry that is stored under key.
     *
     * @param key key that is stored
     * @return if entry was removed
     */
    public boolean remove(K key) {
        return lookup(key, true) != null;
    }


    /**
     * Return a copy of the map containing added entries.
     *
     * @return copy of added entries
     */
    public Map<K, V> snapshot() {
        return lruCache.snapshot();
    }


    /**
     * Return the unexpired entry with the earliest expiry time without removing it.
     *
     * @return oldest and unexpired entry
     */
    public V takeValid() {
        K candidate = oldestKey();
        // Each expired candidate is evicted by isExpired, so the loop ends once no expired key is
        // left.
        while (candidate != null && isExpired(candidate)) {
            // candidate is expired, find another one for replacement
            candidate = oldestKey();
        }


        return candidate != null ? get(candidate) : null;
    }


    /**
     * Resize the cache.
     *
     * @param capacity    capacity for the resized cache
     * @param ttlInMillis TTL for entries in the cache
     */
    public void resize(int capacity, long ttlInMillis) {
        lruCache.resize(capacity);
        // The new TTL applies only to later puts; existing entries keep their expiry.
        ttlMillis = ttlInMillis;
    }


    /**
     * Evict all items from cache.
     */
    public synchronized void clear() {
        lruCache.evictAll();
        expiries.clear();
    }
}
