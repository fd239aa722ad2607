package com.belmelio.ads.cache;

import java.util.concurrent.CountDownLatch;

final class ClearImagesTask implements Runnable {

    private final ImageAd ad;

    private ClearImagesTask(ImageAd ad) {

        this.ad = ad;
    }

    public static Runnable create(ImageAd ad) {

        return new ClearImagesTask(ad);
    }

    @Override
    public void run() {
        // These clears count down the old latch, which is then replaced by a fresh one.
        ad.postBitmap(ad.iconView, null);
        ad.postBitmap(ad.imageView, null);

        synchronized (ad.lock) {
            // A fresh count of 2 means the next two applications decide readiness.
            ad.latch = new CountDownLatch(2);
        }

        ad.notifySubjects();
    }
}
