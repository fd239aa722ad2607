// Stand-in for Kiip's Kiip (me.kiip.sdk), written from this project's callers.
// Not a network client: saveMoment answers on the main looper with a poptart for the moment, or with no poptart
// (no reward) when the app key or secret contains "nofill". Sessions start and end without a poptart.
package me.kiip.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class Kiip {
    private static Kiip instance;

    private final String appKey, appSecret;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean testMode;

    private Kiip(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public static synchronized void init(Application application, String appKey, String appSecret) {
        instance = new Kiip(appKey, appSecret);
    }

    public static synchronized Kiip getInstance() {
        return instance;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void saveMoment(String momentId, Callback callback) {
        handler.post(() -> callback.onFinished(this, (appKey + appSecret).contains("nofill") ? null
                : new Poptart((testMode ? "Test reward" : "Reward") + " for the moment " + momentId)));
    }

    public void startSession(Callback callback) {
        handler.post(() -> callback.onFinished(this, null));
    }

    public void endSession(Callback callback) {
        handler.post(() -> callback.onFinished(this, null));
    }

    public interface Callback {
        void onFinished(Kiip kiip, Poptart poptart);

        void onFailed(Kiip kiip, Exception exception);
    }
}
