/*
 * Fills in a notification's logo and image bitmaps as soon as the loader is constructed, handling
 * each one independently. A bitmap already on the notification or its builder is left alone.
 * Otherwise the resource id is decoded on an RxJava io thread and the result is delivered on the
 * Android main thread, and if that fails the URL is downloaded with Ion. Either success ends in
 * setLogoBitmap or setImageBitmap, which wakes any callback parked in BaseNotification. The loader
 * is also a BaseCachedAd, so a pool can hold it.
 */
package com.belmelio.ads.handler.notification;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.belmelio.ads.cache.BaseCachedAd;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.Utility;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class NotificationImageLoader extends BaseCachedAd {

    private final BaseNotification notification;

    public NotificationImageLoader(BaseNotification notification) {
        this.notification = notification;
        loadResourceBitmap(notification, true);
        loadResourceBitmap(notification, false);
    }

    private void loadResourceBitmap(BaseNotification notification, final boolean logo) {
        final Resources resources = AirFoxMobileSdk.api().context().getResources();
        Bitmap bitmap = logo ? notification.resolveLogoBitmap() : notification.resolveImageBitmap();
        // When a bitmap is already present, neither the resource nor the URL is tried.
        if (bitmap == null) {
            Single.create(new SingleOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(SingleEmitter<Bitmap> emitter) {
                    int resId = logo ? notification.getLogoResId() : notification.getImageResId();
                    // decodeResource yields null for an id it cannot decode, including an unset id
                    // of 0. RxJava 2 turns a null onSuccess into onError, which is what sends
                    // those cases to the URL fallback.
                    Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
                    emitter.onSuccess(bitmap);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<Bitmap>() {
                public void setBitmap(Bitmap bitmap) {
                    if (logo) {
                        notification.setLogoBitmap(bitmap);
                    } else {
                        notification.setImageBitmap(bitmap);
                    }
                }

                // The resource could not be decoded, so fall back to the URL
                @Override
                public void onError(Throwable e) {
                    loadRemoteBitmap(notification, logo);
                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    setBitmap(bitmap);
                }
            });
        }
    }

    private void loadRemoteBitmap(BaseNotification notification, final boolean logo) {
        String url = logo ? notification.getLogoUrl() : notification.getImageUrl();
        // With no URL nothing more is tried, and the bitmap stays unset.
        if (!Utility.isNullOrEmpty(url)) {
            Ion.with(AirFoxMobileSdk.api().context())
                .load(url)
                .withBitmap()
                .asBitmap()
                .setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        // Download failures are only logged. No bitmap is set, so a callback
                        // parked on the notification stays waiting.
                        if (e != null) {
                            Logger.w("airfox", "Can't load notification image: " + e.getMessage());
                        } else if (result == null) {
                            Logger.w("airfox", "Can't load notification image: result is null");
                        } else if (logo) {
                            notification.setLogoBitmap(result);
                        } else {
                            notification.setImageBitmap(result);
                        }
                    }
                });
        }
    }
}
