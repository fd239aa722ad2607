package com.belmelio.ads.cache.disc;

import com.belmelio.ads.cache.CachedAd;
import com.belmelio.sdk.core.util.Logger;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Second cache level: an ad's content is written to a file of its own under the cache directory
 * (see {@link CachedAd#serialize}) while the ad object stays indexed here, oldest first, within an
 * entry count, a byte size and a time to live.
 */
public class DiscCache<A extends CachedAd> {

    /**
     * Part of each file name: ad id 42 with version 3 is written to 42.v3.
     */
    private final int version;
    private final File dir;
    private int maxEntries;
    private long maxBytes;
    private long ttlMillis;
    private long bytes;
    /**
     * Insertion order is age order, oldest first. Keyed by ad id, so an id is stored once.
     */
    private final Map<Integer, Entry<A>> entries = new LinkedHashMap<>();

    private static class Entry<A> {
        final A ad;
        final File file;
        /**
         * Set after the write completes, so the time to live counts from here.
         */
        final long time = System.currentTimeMillis();

        Entry(A ad, File file) {
            this.ad = ad;
            this.file = file;
        }
    }

    public DiscCache(int version, File dir, int maxEntries, long maxBytes, long ttlMillis) {
        this.version = version;
        this.dir = dir;
        this.maxEntries = maxEntries;
        this.maxBytes = maxBytes;
        this.ttlMillis = ttlMillis;
    }

    /**
     * Ad objects live only in this process: files left by an earlier run cannot be read back.
     */
    public synchronized void initialize() {
        // Every file goes, including ones written under other versions.
        dir.mkdirs();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        entries.clear();
        bytes = 0;
    }

    public synchronized int size() {
        evict(false);
        return entries.size();
    }

    /**
     * Writes the ad to disc when subscribed; emits false if the cache is full or the write fails.
     */
    public Observable<Boolean> put(final A ad) {
        return Observable.defer(() -> {
            synchronized (this) {
                evict(false);
                // Full means maxEntries entries left after expired ones are dropped.
                if (entries.size() >= maxEntries || entries.containsKey(ad.getId())) {
                    return Observable.just(false);
                }
            }
            File file = new File(dir, ad.getId() + ".v" + version);
            FileOutputStream out = new FileOutputStream(file);
            return ad.serialize(out).doFinally(() -> close(out)).map(ok -> add(ad, file, ok)).toObservable();
        }).onErrorReturn(e -> {
            Logger.w("adsdk", "DiscCache: writing ad failed: " + e);
            return false;
        });
    }

    private synchronized boolean add(A ad, File file, boolean written) {
        // Checked with the written file's real size. With 900 of 1000 bytes used, a 150-byte file
        // is deleted and false is returned.
        if (written && bytes + file.length() <= maxBytes) {
            entries.put(ad.getId(), new Entry<>(ad, file));
            bytes += file.length();
            Logger.i("adsdk", "DiscCache: ad stored: " + ad.getId());
            return true;
        }
        file.delete();
        return false;
    }

    /**
     * Reads back up to count ads, oldest first, when subscribed; they stay here until removed.
     */
    public Observable<A> loadAds(final int count) {
        return Observable.defer(() -> {
            List<Entry<A>> chosen = new ArrayList<>();
            synchronized (this) {
                evict(false);
                for (Entry<A> entry : entries.values()) {
                    if (chosen.size() < count) chosen.add(entry);
                }
            }
            // Reads one file at a time, in age order. An ad whose read reports false is skipped
            // but stays indexed.
            return Observable.fromIterable(chosen).concatMap(entry -> {
                FileInputStream in = new FileInputStream(entry.file);
                Single<Boolean> read = entry.ad.deserialize(in).doFinally(() -> close(in));
                return read.toObservable().filter(ok -> ok).map(ok -> entry.ad);
            });
        });
    }

    public synchronized boolean remove(A ad) {
        Entry<A> entry = entries.remove(ad.getId());
        if (entry != null) {
            drop(entry);
        }
        return entry != null;
    }

    public synchronized void resize(int maxEntries, long maxBytes, long ttlMillis) {
        this.maxEntries = maxEntries;
        this.maxBytes = maxBytes;
        this.ttlMillis = ttlMillis;
        evict(true);
    }

    /**
     * Drops expired entries and, if asked, the oldest ones over the limits.
     */
    private void evict(boolean overLimits) {
        long now = System.currentTimeMillis();
        for (Iterator<Entry<A>> it = entries.values().iterator(); it.hasNext(); ) {
            Entry<A> entry = it.next();
            // Rechecked per entry, so the oldest go until both limits hold: 5 entries with
            // maxEntries 3 drop the first two. A ttl of 0 or less never expires.
            boolean over = overLimits && (entries.size() > maxEntries || bytes > maxBytes);
            if (over || (ttlMillis > 0 && now - entry.time > ttlMillis)) {
                it.remove();
                drop(entry);
            }
        }
    }

    private void drop(Entry<A> entry) {
        // The length is read before the file is deleted.
        bytes -= entry.file.length();
        entry.file.delete();
    }

    private static void close(Closeable stream) {
        try {
            stream.close();
        } catch (Exception e) {
            Logger.w("adsdk", "DiscCache: closing file failed: " + e);
        }
    }
}
