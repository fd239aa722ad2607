// Stand-in for MoPub's NativeImageHelper (com.mopub.nativeads), written from this project's callers.
// Fetches the images into Picasso's cache and reports once all of them are there, or the first failure.
package com.mopub.nativeads;

import android.content.Context;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NativeImageHelper {

    public static void preCacheImages(Context context, List<String> urls, ImageListener listener) {
        if (urls.isEmpty()) {
            listener.onImagesCached();
            return;
        }
        AtomicInteger left = new AtomicInteger(urls.size());
        for (String url : urls) {
            Picasso.with(context).load(url).fetch(new Callback() {
                @Override
                public void onSuccess() {
                    if (left.decrementAndGet() == 0) {
                        listener.onImagesCached();
                    }
                }

                @Override
                public void onError() {
                    if (left.getAndSet(-1) > 0) {
                        listener.onImagesFailedToCache(NativeErrorCode.IMAGE_DOWNLOAD_FAILURE);
                    }
                }
            });
        }
    }

    public interface ImageListener {
        void onImagesCached();

        void onImagesFailedToCache(NativeErrorCode errorCode);
    }
}
