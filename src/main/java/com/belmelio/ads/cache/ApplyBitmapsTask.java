/*
 * Main-thread step after deserializing: posts the decoded icon and image to their views, marks the
 * ad as not persisted, then publishes the new state.
 */
package com.belmelio.ads.cache;

final class ApplyBitmapsTask implements Runnable {

    private final ImageAd ad;

    private ApplyBitmapsTask(ImageAd ad) {

        this.ad = ad;
    }

    static Runnable create(ImageAd ad) {

        return new ApplyBitmapsTask(ad);
    }

    @Override
    public void run() {

        ad.postBitmap(ad.iconView, ad.icon);
        ad.postBitmap(ad.imageView, ad.image);

        synchronized (ad.lock) {
            ad.persisted = false;
        }

        ad.notifySubjects();
    }
}
