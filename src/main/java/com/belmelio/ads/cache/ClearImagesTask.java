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
        // Already on the main thread: the views are cleared here, so no posted clear counts down
        // the fresh latch below.
        ad.iconView.setImageBitmap(null);
        ad.imageView.setImageBitmap(null);

        synchronized (ad.lock) {
            // A fresh count of 2 means the next two applications decide readiness.
            ad.latch = new CountDownLatch(2);
        }

        ad.notifySubjects();
    }
}
