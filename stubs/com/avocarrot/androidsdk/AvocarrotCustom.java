// Stand-in for Avocarrot's AvocarrotCustom (com.avocarrot.androidsdk), written from this project's callers.
// Not a network client: loadAd answers on the main looper with one ad made from the placement, its icon and image
// written as PNG files into the cache directory, or with an error when the placement contains "nofill".
// A handled click opens the click URL; a bound view shows the AdChoices icon.
package com.avocarrot.androidsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.avocarrot.androidsdk.ui.AdChoicesView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

public class AvocarrotCustom {
    private static int loaded;

    private final Context context;
    private final String placement;
    private AvocarrotCustomListener listener;

    /**
     * The apiKey is ignored here; Avocarrot uses it to identify the app.
     */
    public AvocarrotCustom(Context context, String apiKey, String placement) {
        this.context = context.getApplicationContext();
        this.placement = placement;
    }

    /**
     * This does nothing here; in Avocarrot it switches to test ads.
     */
    public void setSandbox(boolean sandbox) {
    }

    public void setListener(AvocarrotCustomListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placement.contains("nofill")) {
                listener.onAdError(new AdError("No fill for " + placement));
                return;
            }
            int number = ++loaded;
            try {
                listener.onAdLoaded(Collections.singletonList(new CustomModel("Avocarrot ad " + placement,
                        "Sponsored content " + number, writeImage("avocarrot_icon_" + number, Color.BLUE),
                        writeImage("avocarrot_image_" + number, Color.LTGRAY))));
            } catch (IOException e) {
                listener.onAdError(new AdError(e.toString()));
            }
        });
    }

    /**
     * Every ad opens one fixed page here, not its own click target as in Avocarrot.
     */
    public void handleClick(CustomModel model) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.avocarrot.com/"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void bindView(CustomModel model, View view, AdChoicesView adChoicesView) {
        adChoicesView.setImageDrawable(new ColorDrawable(Color.GRAY));
    }

    public void loadMedia(CustomModel model, View mediaView, VideoView videoView) {
        // The stand-in's ads have an image and no video.
        videoView.setVisibility(View.GONE);
        mediaView.setVisibility(View.VISIBLE);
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
