/*
 * AdCache keys memory entries by getId, moves only disc-cacheable ads to disc, and treats
 * serialize results as success flags.
 */
package com.belmelio.ads.cache;

import io.reactivex.Single;

import java.io.InputStream;
import java.io.OutputStream;

public interface CachedAd {

    int getId();


    Single<Boolean> deserialize(InputStream inputStream);


    Single<Boolean> serialize(OutputStream outputStream);


    Object getExtra(int id);


    void putExtra(int id, Object extra);


    boolean isDiscCacheable();
}
