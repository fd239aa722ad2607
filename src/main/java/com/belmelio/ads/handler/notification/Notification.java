/*
 * Contract for an ad notification: show and cancel drive it, and the getters expose its content.
 * The two bitmap getters answer through a callback because the bitmap may only arrive later.
 */
package com.belmelio.ads.handler.notification;

import android.content.Intent;
import android.graphics.Bitmap;

import com.koushikdutta.async.future.FutureCallback;

public interface Notification {

    void show();

    void cancel();

    boolean isCancelled();

    String getAppUuid();

    Integer getBackgroundColor();

    String getCTA();

    Integer getCTABGColor();

    Intent getCTAIntent();

    Integer getCTATextColor();

    String getCTAUrl();

    String getDescription();

    void getImageBitmap(FutureCallback<Bitmap> callback);

    int getImageResId();

    String getImageUrl();

    void getLogoBitmap(FutureCallback<Bitmap> callback);

    int getLogoResId();

    String getLogoUrl();

    String getTitle();

}
