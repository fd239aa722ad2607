/*
 * Runs on the main thread to show one bitmap in one view, then counts down the ad's latch so
 * readiness can be published once both views are set.
 */
package com.belmelio.ads.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class BitmapApplier implements Runnable {

    private final ImageAd ad;
    private final ImageView view;
    private final Bitmap bitmap;

    private BitmapApplier(ImageAd ad, ImageView view, Bitmap bitmap) {

        this.ad = ad;
        this.view = view;
        this.bitmap = bitmap;
    }

    public static Runnable create(ImageAd ad, ImageView view, Bitmap bitmap) {

        return new BitmapApplier(ad, view, bitmap);
    }

    @Override
    public void run() {

        view.setImageBitmap(bitmap);

        synchronized (ad.lock) {
            // With the latch at 2, the second run brings it to zero, and notifySubjects then
            // reports ready unless the ad is persisted.
            ad.latch.countDown();
        }

        ad.notifySubjects();
    }
}
