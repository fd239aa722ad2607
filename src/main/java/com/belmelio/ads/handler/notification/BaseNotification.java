/*
 * Holds one notification's content: text, colors, links and the intent are read straight from the
 * shared NotificationBuilder, while the logo and image bitmaps can be overridden on each instance.
 * A bitmap request is answered at once when an instance or builder bitmap exists. Otherwise the
 * callback is parked and fired by the next non-null setLogoBitmap or setImageBitmap, which is how
 * a loader that decodes or downloads images later hands them over. cancel only sets a flag that
 * subclasses read through isCancelled.
 */
package com.belmelio.ads.handler.notification;

import android.content.Intent;
import android.graphics.Bitmap;

import com.koushikdutta.async.future.FutureCallback;

public abstract class BaseNotification implements Notification {

    private final String appUuid;
    private final NotificationBuilder builder;
    private boolean cancelled;
    private Bitmap logoBitmap;
    /**
     * Waiting logo request. Only the latest caller of getLogoBitmap is kept, and it is not cleared
     * after firing, so each later non-null setLogoBitmap calls it again.
     */
    private FutureCallback<Bitmap> logoCallback;
    private Bitmap imageBitmap;
    private FutureCallback<Bitmap> imageCallback;

    public BaseNotification(NotificationBuilder builder, String appUuid) {
        this.builder = builder;
        this.appUuid = appUuid;
    }

    /**
     * The instance bitmap wins over the builder's. The result is null when neither is set, which
     * tells the loader to fetch one.
     */
    Bitmap resolveLogoBitmap() {
        return logoBitmap != null ? logoBitmap : builder.logoBitmap;
    }

    public void setLogoBitmap(Bitmap bitmap) {
        logoBitmap = bitmap;
        // A null bitmap is stored but notifies nobody, so a waiting caller keeps waiting.
        if (logoBitmap != null && logoCallback != null) {
            logoCallback.onCompleted(null, logoBitmap);
        }
    }

    Bitmap resolveImageBitmap() {
        return imageBitmap != null ? imageBitmap : builder.imageBitmap;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        if (imageBitmap != null && imageCallback != null) {
            imageCallback.onCompleted(null, imageBitmap);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public String getAppUuid() {
        return appUuid;
    }

    @Override
    public Integer getBackgroundColor() {
        return builder.backgroundColor;
    }

    @Override
    public String getCTA() {
        return builder.callToAction;
    }

    @Override
    public Integer getCTABGColor() {
        return builder.callToActionBGColor;
    }

    @Override
    public Integer getCTATextColor() {
        return builder.callToActionTextColor;
    }

    @Override
    public String getCTAUrl() {
        return builder.callToActionUrl;
    }

    @Override
    public String getDescription() {
        return builder.description;
    }

    @Override
    public void getImageBitmap(FutureCallback<Bitmap> callback) {
        if (imageBitmap != null) {
            callback.onCompleted(null, imageBitmap);
        } else if (builder.imageBitmap != null) {
            callback.onCompleted(null, builder.imageBitmap);
        } else {
            // Replaces any earlier waiting image callback, which will then never be called.
            imageCallback = callback;
        }
    }

    @Override
    public int getImageResId() {
        return builder.imageResId;
    }

    @Override
    public String getImageUrl() {
        return builder.imageUrl;
    }

    @Override
    public void getLogoBitmap(FutureCallback<Bitmap> callback) {
        if (logoBitmap != null) {
            callback.onCompleted(null, logoBitmap);
        } else if (builder.logoBitmap != null) {
            callback.onCompleted(null, builder.logoBitmap);
        } else {
            logoCallback = callback;
        }
    }

    @Override
    public int getLogoResId() {
        return builder.logoResId;
    }

    @Override
    public String getLogoUrl() {
        return builder.logoUrl;
    }

    @Override
    public String getTitle() {
        return builder.title;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public Intent getCTAIntent() {
        return builder.callToActionIntent;
    }

}
