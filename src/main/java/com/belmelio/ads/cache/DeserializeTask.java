/*
 * Reads the icon and then the image back from one stream, in the order SerializeTask writes them,
 * and stores each on the ad before handing off to the main thread to display them.
 */
package com.belmelio.ads.cache;

import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.MainThreadUtil;

import java.io.InputStream;

final class DeserializeTask implements Runnable {

    private final ImageAd ad;
    private final InputStream stream;

    private DeserializeTask(ImageAd ad, InputStream stream) {

        this.ad = ad;
        this.stream = stream;
    }

    static Runnable create(ImageAd ad, InputStream stream) {

        return new DeserializeTask(ad, stream);
    }

    @Override
    public void run() {
        // A null stream or undecodable data leaves the bitmap null; only the log line is skipped
        // and the null is still posted.
        ad.icon = ad.decodeBitmap(stream);
        if (null != ad.icon) {
            Logger.i("brindle", "Icon successfully deserialized" + ad.logTag);
        }

        ad.image = ad.decodeBitmap(stream);
        if (null != ad.image) {
            Logger.i("brindle", "Image successfully deserialized" + ad.logTag);
        }

        MainThreadUtil.post(ApplyBitmapsTask.create(ad));
    }
}
