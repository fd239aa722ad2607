/*
 * Writes the icon and then the image as PNGs into one stream, drops each bitmap that was written,
 * marks the ad persisted and posts the clearing of the views to the main thread.
 */
package com.belmelio.ads.cache;

import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.MainThreadUtil;

import java.io.OutputStream;

final class SerializeTask implements Runnable {

    private final ImageAd ad;
    private final OutputStream stream;

    private SerializeTask(ImageAd ad, OutputStream stream) {

        this.ad = ad;
        this.stream = stream;
    }

    static Runnable create(ImageAd ad, OutputStream stream) {

        return new SerializeTask(ad, stream);
    }

    @Override
    public void run() {
        if (ad.compressBitmap(ad.icon, stream)) {
            Logger.i("brindle", "Icon successfully serialized" + ad.logTag);
            ad.icon = null;
        }

        if (ad.compressBitmap(ad.image, stream)) {
            Logger.i("brindle", "Image successfully serialized" + ad.logTag);
            ad.image = null;
        }

        synchronized (ad.lock) {
            // Set even when neither bitmap was written; deserialize is accepted only from this
            // point on.
            ad.persisted = true;
            Logger.i("brindle", "persisted = true" + ad.logTag);
        }

        MainThreadUtil.post(ClearImagesTask.create(ad));
    }
}
