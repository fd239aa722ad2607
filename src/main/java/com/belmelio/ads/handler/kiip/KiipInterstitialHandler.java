/*
 * Loads and shows Kiip rewards as interstitials. Loading saves a moment, and a returned poptart is
 * stored under a fresh UUID with an Intent for KiipMomentActivity that carries that UUID. Showing
 * posts the poptart as a sticky event and starts the activity, which posts KiipEvents back with
 * the UUID. onEvent moves each id through STARTING and SHOWING to removal and turns the steps into
 * onShown, onClosed or onError on the stored load callback.
 */
package com.belmelio.ads.handler.kiip;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.LruCache;
import android.util.Pair;

import com.belmelio.ads.AdModuleBuilder;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.handler.InterstitialHandler;
import com.belmelio.ads.handler.kiip.KiipEvent.EventType;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.util.Logger;

import java.util.UUID;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class KiipInterstitialHandler extends InterstitialHandler<KiipPoptartAction> {
    /**
     * Maps each moment id to the last step seen and its load callback. It holds at most five ids,
     * so once an older id is evicted its later events are ignored.
     */
    private LruCache<String, Pair<EventType, AdLoadCallback<KiipPoptartAction>>> pendingStates;
    /**
     * Holds the loaded action for each id, also capped at five entries; this class evicts entries
     * but never removes them.
     */
    private LruCache<String, KiipPoptartAction> pendingAds;

    public KiipInterstitialHandler(PlacementConfig config) {
        super(config);
        pendingStates = new LruCache<>(5);
        pendingAds = new LruCache<>(5);
        // Registers onEvent so it receives the KiipEvents the activity posts.
        EventBus.getDefault().register(this);
    }

    @Override
    public String getType() {
        return "kiip_interstitial";
    }

    @RunOnUIThread(true)
    @Override
    protected void loadAdInternal(final Context context, final AdLoadCallback<KiipPoptartAction> callback) {
        Application application = AdModuleBuilder.getApplication();
        if (application != null) {
            // When no application is available, init is skipped and getInstance below depends on
            // an earlier init; a null instance fails the load.
            Kiip.init(application, getConfig().getAppId(), getConfig().getAdUnitId());
        }
        Kiip kiip = Kiip.getInstance();
        if (kiip == null) {
            onError("Kiip.getInstance returned null", callback);
            return;
        }
        kiip.setTestMode(false);
        // Saves the fixed moment "wifi", and the SDK answers through this callback with a poptart,
        // null, or a failure.
        kiip.saveMoment("wifi", new Kiip.Callback() {
            @Override
            public void onFinished(Kiip kiip, Poptart poptart) {
                if (poptart == null) {
                    Logger.i("mobileads", "Kiip - Successful moment but no reward to give.");
                    onError("Kiip - Successful moment but no reward to give.", callback);
                } else {
                    Logger.i("mobileads", "Kiip - Moment saved poptart = " + poptart);
                    // This UUID ties the Intent extra, both caches and every later KiipEvent to
                    // this one load.
                    String id = UUID.randomUUID().toString();
                    // STARTING means the activity has not yet reported the poptart as shown.
                    pendingStates.put(id, new Pair<EventType, AdLoadCallback<KiipPoptartAction>>(EventType.STARTING, callback));
                    Intent intent = new Intent(context, KiipMomentActivity.class)
                            .putExtra(KIIP_UNIQUE_ID, id)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    KiipPoptartAction action = new KiipPoptartAction(intent, poptart);
                    pendingAds.put(id, action);
                    onLoaded(action, callback);
                }
            }

            @Override
            public void onFailed(Kiip kiip, Exception e) {
                Logger.e("mobileads", "Kiip - Failed to save moment wifi", e);
                onError(e.getMessage(), callback);
            }
        });
    }

    @RunOnUIThread(true)
    @Override
    protected void showAdInternal(Context context, KiipPoptartAction ad) {
        // The activity does not exist yet, so the sticky post keeps the poptart on the bus until
        // the activity's subscriber registers in onResume and takes it.
        EventBus.getDefault().postSticky(new StickyPoptart(ad.getPoptart()));
        context.startActivity(ad.getIntent());
    }

    /**
     * Events for unknown or evicted ids are dropped. STARTING then SHOWING calls onShown. SHOWING
     * then DISMISSED removes the id and calls onClosed. DISMISSED in any other state reports an
     * error and keeps the entry. ERROR from STARTING or SHOWING removes the id and reports the
     * message. A repeated SHOWING is ignored.
     */
    @Subscribe
    public void onEvent(KiipEvent kiipEvent) {
        Pair<EventType, AdLoadCallback<KiipPoptartAction>> statePair = pendingStates.get(kiipEvent.getId());
        KiipPoptartAction action = pendingAds.get(kiipEvent.getId());
        if (statePair != null) {
            EventType pendingEventType = statePair.first;
            AdLoadCallback<KiipPoptartAction> callback = statePair.second;
            if (pendingEventType != null) {
                switch (kiipEvent.getType()) {
                    case SHOWING:
                        if (pendingEventType == EventType.STARTING) {
                            pendingStates.put(kiipEvent.getId(), new Pair<EventType, AdLoadCallback<KiipPoptartAction>>(kiipEvent.getType(), callback));
                            onShown(action, callback);
                        }
                        break;
                    case DISMISSED:
                        if (pendingEventType == EventType.SHOWING) {
                            pendingStates.remove(kiipEvent.getId());
                            onClosed(action, callback);
                        } else {
                            onError("Kiip Moment dismissed but wasn't showing", callback);
                        }
                        break;
                    case ERROR:
                        if (pendingEventType == EventType.STARTING || pendingEventType == EventType.SHOWING) {
                            pendingStates.remove(kiipEvent.getId());
                            onError(kiipEvent.getMessage(), callback);
                        }
                        break;
                    default:
                        // Of the enum values, only STARTING reaches this branch, and it stores
                        // STARTING again with the same callback.
                        pendingStates.put(kiipEvent.getId(), new Pair<EventType, AdLoadCallback<KiipPoptartAction>>(kiipEvent.getType(), callback));
                        break;
                }
            } else {
                onError("KiipEvent invalid", null);
            }
        }
    }

    /**
     * Intent extra key under which KiipMomentActivity reads the moment id.
     */
    static final String KIIP_UNIQUE_ID = "kiip_unique_id";
}
