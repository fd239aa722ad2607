/*
 * Base for cached ads made of an icon view and an image view, which load bitmaps, write them to a
 * stream and restore them. Bitmaps come from a file URL or Picasso and are shown through
 * BitmapApplier, which counts down a latch of two. The ad is ready when both views are set and it
 * is not persisted. serialize waits for the not-persisted state, writes both bitmaps and clears
 * the views, and deserialize waits for the persisted state, reads them back and shows them again.
 * lock guards the state, and two BehaviorSubjects publish it to waiters that time out after 30
 * seconds.
 */
package com.belmelio.ads.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.MainThreadUtil;
import com.belmelio.sdk.core.util.RxOperationFailedException;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

/**
 * Abstraction of {@link BaseCachedAd} which is made to manage ads that consist of
 * an icon and/or an image view only.
 *
 */
public abstract class ImageAd extends BaseCachedAd {

    /* Attributes */

    final Object lock = new Object();
    final String logTag;

    // Views for icon and image
    final ImageView iconView;
    final ImageView imageView;

    /**
     * Counts view updates still pending: starts at 2, drops once per BitmapApplier run, and is
     * reset to 2 when the views are cleared; guarded by lock.
     */
    CountDownLatch latch;
    /**
     * True from the end of a serialize until ApplyBitmapsTask restores the bitmaps; written under
     * lock.
     */
    boolean persisted;

    Bitmap icon;
    Bitmap image;

    /** Picasso holds its targets weakly, so the icon's and the image's are kept here. */
    private final Target[] targets = new Target[2];

    /**
     * Emits readiness each time notifySubjects runs and holds no value before the first call, so
     * waiters see nothing until then.
     */
    final BehaviorSubject<Boolean> readySubject;
    final BehaviorSubject<Boolean> persistedSubject;

    protected ImageAd(ImageView iconView, ImageView imageView) {
        this.iconView = iconView;
        this.imageView = imageView;

        logTag = ": " + getId();
        latch = new CountDownLatch(2);
        readySubject = BehaviorSubject.create();
        persistedSubject = BehaviorSubject.create();
    }

    /**
     * @param persisted the target persisted state
     * @param then      the job to perform when state is reached
     * @return a single that emits true once the ad is in the provided state, or false on timeout
     */
    private Single<Boolean> awaitState(boolean persisted, Runnable then) {

        return Single.create(StateWaiter.create(this, persisted, then));
    }

    void postBitmap(ImageView imageView, Bitmap bitmap) {
        // Posted rather than applied directly because Android views may only be changed on the
        // main thread; each post later counts the latch down once.
        MainThreadUtil.post(BitmapApplier.create(this, imageView, bitmap));
    }

    boolean compressBitmap(Bitmap bitmap, OutputStream outputStream) {
        // A null bitmap writes nothing and returns false, so the caller keeps the field and skips
        // its log; the quality argument is ignored for lossless PNG.
        return bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
    }

    final Bitmap decodeBitmap(InputStream inputStream) {
        return inputStream != null ? BitmapFactory.decodeStream(inputStream) : null;
    }

    void notifySubjects() {
        boolean isReady;

        synchronized (lock) {
            isReady = !persisted && latch.getCount() == 0;
        }

        readySubject.onNext(isReady);
        persistedSubject.onNext(persisted);
    }

    protected ImageView viewFor(boolean icon) {
        return icon ? iconView : imageView;
    }

    @Override
    public synchronized Single<Boolean> deserialize(InputStream inputStream) {

        // Only a persisted ad has bitmaps to read back, so any other state fails at once instead
        // of waiting.
        synchronized (lock) {
            if (!persisted)
                return Single.error(new RxOperationFailedException("Ad not persisted -> can't deserialize"));
        }

        // Waits for the persisted state to be published, then runs DeserializeTask under lock on
        // whichever thread delivers that value.
        return awaitState(true, DeserializeTask.create(this, inputStream));
    }

    @Override
    public Single<Boolean> serialize(OutputStream outputStream) {

        synchronized (lock) {
            // An ad already written out can't be written again until it has been restored.
            if (persisted)
                return Single.error(new RxOperationFailedException("Ad already persisted -> can't serialize"));
        }

        return awaitState(false, SerializeTask.create(this, outputStream));
    }

    protected void loadImage(Context context, final String url, final boolean icon) {
        Logger.i("brindle", "LoadImage: " + url + logTag);

        // A file URL is decoded directly; if that decoding fails, the code falls through to
        // Picasso with the same URL.
        if (URLUtil.isFileUrl(url)) {
            Uri uri = Uri.parse(url);
            Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
            if (null != bitmap) {
                Logger.i("brindle", "onBitmapLoaded from DISC: " + url + logTag);
                if (icon) {
                    this.icon = bitmap;
                    postBitmap(iconView, this.icon);
                } else {
                    this.image = bitmap;
                    postBitmap(imageView, this.image);
                }

                return;
            }
        }

        // The anonymous Target is kept in targets, since Picasso holds it weakly; a failed load
        // never counts the latch down.
        Picasso.with(context)
               .load(url)
               .into(
                       new Target() {
                           {
                               // Instance initializer: stores this target in slot 0 for the icon
                               // or slot 1 for the image, replacing any earlier target in that
                               // slot.
                               targets[icon ? 0 : 1] = this;
                           }

                           @Override
                           public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                               Logger.i("brindle", "onBitmapLoaded from " + from + ": " + url + logTag);

                               if (icon) {
                                   ImageAd.this.icon = bitmap;
                                   postBitmap(iconView, ImageAd.this.icon);
                               } else {
                                   ImageAd.this.image = bitmap;
                                   postBitmap(imageView, ImageAd.this.image);
                               }
                           }

                           @Override
                           public void onBitmapFailed(Drawable errorDrawable) {

                               // Only logged, so awaitReady ends with false once its timeout
                               // fires.
                               Logger.e("brindle", "onBitmapFailed" + logTag);
                           }

                           @Override
                           public void onPrepareLoad(Drawable placeHolderDrawable) {

                               Logger.i("brindle", "onPrepareLoad" + logTag);
                           }
                       }
               );
    }

    @Override
    public boolean isDiscCacheable() {

        return true;
    }

    public Single<Boolean> awaitReady() {

        // Resolves true once both views are set and the ad isn't persisted, or false if
        // readySubject stays silent for 30 seconds.
        return Single.create(PersistWaiter.create(this));
    }
}
