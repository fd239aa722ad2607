// Stand-in for PubNative's PubnativeRequest (net.pubnative.library.request), written from this project's callers.
// Not a network client: start answers on the main looper with one ad made from the zone id, or with no ads when the
// zone id contains "nofill".
package net.pubnative.library.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.pubnative.library.request.model.PubnativeAdModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PubnativeRequest {
    private final Map<String, String> parameters = new HashMap<>();

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void start(Context context, Listener listener) {
        String zone = parameters.get("zoneid");
        new Handler(Looper.getMainLooper()).post(() -> listener.onPubnativeRequestSuccess(this,
                zone.contains("nofill") ? Collections.emptyList() : Collections.singletonList(new PubnativeAdModel(zone))));
    }

    public interface Listener {
        void onPubnativeRequestSuccess(PubnativeRequest request, java.util.List<PubnativeAdModel> ads);

        void onPubnativeRequestFailed(PubnativeRequest request, Exception exception);
    }
}
