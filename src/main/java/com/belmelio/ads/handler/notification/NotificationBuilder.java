/*
 * Collects notification content through chained setters, checks each text or reference argument
 * and throws IllegalArgumentException on a bad one, then turns the values into a Notification with
 * create. The Notification keeps a reference to this builder and reads its fields on every getter
 * call, so changing the builder after create changes what existing notifications report. Fields
 * left unset stay null, or 0 for the resource ids.
 */
package com.belmelio.ads.handler.notification;

import android.content.Intent;
import android.graphics.Bitmap;

import com.belmelio.sdk.core.util.Utility;

public class NotificationBuilder {

    /**
     * Package-private so BaseNotification can read the values directly. The boxed colors stay null
     * until set, which separates "no color" from any real color value.
     */
    Integer backgroundColor;
    String callToAction;
    Integer callToActionBGColor;
    Integer callToActionTextColor;
    String callToActionUrl;
    String description;
    Bitmap imageBitmap;
    int imageResId;
    String imageUrl;
    String logoUrl;
    Bitmap logoBitmap;
    int logoResId;
    String title;
    Intent callToActionIntent;

    public NotificationBuilder background(int color) {
        backgroundColor = color;
        return this;
    }

    public NotificationBuilder callToAction(String cta) {
        // Null, empty or longer than 15 characters is rejected. For example, a 16-character label
        // throws and a 15-character one is kept.
        if (Utility.isNullOrEmpty(cta) || cta.length() > 15)
            throw new IllegalArgumentException("CTA (click-to action) must be between 1 and 15 characters");
        callToAction = cta;
        return this;
    }

    public NotificationBuilder callToActionBGColor(int color) {
        callToActionBGColor = color;
        return this;
    }

    public NotificationBuilder callToActionIntent(Intent cta) {
        if(cta == null){
            throw new IllegalArgumentException("CTA Intent can't be null");
        }
        callToActionIntent = cta;
        return this;
    }

    public NotificationBuilder callToActionTextColor(int color) {
        callToActionTextColor = color;
        return this;
    }

    public NotificationBuilder callToActionUrl(String url) {
        if (Utility.isNullOrEmpty(url))
            throw new IllegalArgumentException("CTA Url can't be null");
        callToActionUrl = url;
        return this;
    }

    public Notification create(String appUuid, String placementId, NotificationFormat adType) {
        // NATIVE and MRECT fall through to the same SimpleNotification. Any other value leaves the
        // switch and reaches the exception below, and a null adType makes the switch itself throw
        // NullPointerException.
        switch (adType) {
            case NATIVE:
            case MRECT:
                return new SimpleNotification(this, appUuid, placementId, adType);

        }
        throw new IllegalArgumentException("Unknown ad format: " + adType);
    }

    public NotificationBuilder description(String description) {
        if (Utility.isNullOrEmpty(description) || description.length() > 100)
            throw new IllegalArgumentException("Description must be between 1 and 25 characters");
        this.description = description;
        return this;
    }

    public NotificationBuilder imageBitmap(Bitmap bitmap) {
        // Bitmap setters reject null, so a bitmap once set cannot be cleared through this builder.
        if (bitmap == null)
            throw new IllegalArgumentException("The image bitmap can't be null");
        imageBitmap = bitmap;
        return this;
    }

    public NotificationBuilder imageResId(int resourceId) {
        imageResId = resourceId;
        return this;
    }

    public NotificationBuilder imageUrl(String url) {
        if (Utility.isNullOrEmpty(url))
            throw new IllegalArgumentException("The image url can't be null");
        imageUrl = url;
        return this;
    }

    public NotificationBuilder logoBitmap(Bitmap bitmap) {
        if (bitmap == null)
            throw new IllegalArgumentException("The logo bitmap can't be null");
        logoBitmap = bitmap;
        return this;
    }

    public NotificationBuilder logoResId(int resourceId) {
        logoResId = resourceId;
        return this;
    }

    public NotificationBuilder logoUrl(String url) {
        if (Utility.isNullOrEmpty(url))
            throw new IllegalArgumentException("The logo url can't be null");
        logoUrl = url;
        return this;
    }

    public NotificationBuilder title(String title) {
        // A title of 1 to 25 characters is accepted, and a null or empty title also throws.
        if (Utility.isNullOrEmpty(title) || title.length() > 25)
            throw new IllegalArgumentException("Title must be between 1 and 25 characters");
        this.title = title;
        return this;
    }
}
