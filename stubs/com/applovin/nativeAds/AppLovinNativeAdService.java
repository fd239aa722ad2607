// Stand-in for AppLovin's AppLovinNativeAdService (com.applovin.nativeAds), written from this project's callers.
// Not a network client: the project names no zone, so every load is filled, on the main looper; precaching writes
// the ad's icon and image as PNG files into the cache directory.
package com.applovin.nativeAds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AppLovinNativeAdService {
    private final Context context;
    private int loaded;

    public AppLovinNativeAdService(Context context) {
        this.context = context;
    }

    public void loadNativeAds(int count, AppLovinNativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<AppLovinNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new AppLovinNativeAd(++loaded));
            }
            listener.onNativeAdsLoaded(ads);
        });
    }

    public void precacheResources(AppLovinNativeAd ad, AppLovinNativeAdPrecacheListener listener) {
        try {
            ad.iconUrl = writeImage("applovin_icon_" + ad.number, Color.BLUE);
            ad.imageUrl = writeImage("applovin_image_" + ad.number, Color.LTGRAY);
            listener.onNativeAdImagesPrecached(ad);
        } catch (IOException e) {
            listener.onNativeAdImagePrecachingFailed(ad, -201);
        }
    }

    private String writeImage(String name, int color) throws IOException {
        File file = new File(context.getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }
}
