// Stand-in for Ogury's Presage (io.presage), written from this project's callers.
// Not a network client: the project names no placement, so once started every load is filled, on the main looper
// (not available before start); adToServe opens a dialog: showing it displays the ad, dismissing it closes it.
package io.presage;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class Presage {
    private static final Presage instance = new Presage();

    private Context context;
    private boolean started;
    private int loaded;

    public static Presage getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void start() {
        started = context != null;
    }

    public void load(IADHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                handler.onAdNotAvailable();
                return;
            }
            loaded++;
            handler.onAdAvailable();
            handler.onAdLoaded();
        });
    }

    public boolean canShow() {
        return loaded > 0;
    }

    public void adToServe(IADHandler handler) {
        loaded--;
        Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        TextView content = new TextView(context);
        content.setText("Ogury interstitial");
        dialog.setContentView(content);
        dialog.setOnShowListener(d -> handler.onAdDisplayed());
        dialog.setOnDismissListener(d -> handler.onAdClosed());
        dialog.show();
    }
}
