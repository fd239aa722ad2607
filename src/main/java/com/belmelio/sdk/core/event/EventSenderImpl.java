/*
 * Uploads a batch of stored events as one JSON array to the event-batch endpoint and marks the
 * rows synced locally when the server accepts them. Each event becomes one object that carries
 * shared identity fields (app uuid, app version, customer uuid, auth user), a freshly generated
 * event_id and the event's own fields. Every path through sendEvents ends in one onNext on the
 * subscriber, either directly or from a callback, and onComplete and onError are never called
 * here. Failures are only logged, and unsynced rows stay in the database for a later batch.
 */
package com.belmelio.sdk.core.event;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.endpoints.CallConfig;
import com.belmelio.sdk.core.endpoints.EndPoint;
import com.belmelio.sdk.core.endpoints.EndPointCallback;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;
import com.belmelio.sdk.core.util.AppUtil;
import com.belmelio.sdk.core.util.Irrelevant;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.PreferenceUtil;
import com.belmelio.sdk.core.util.Utility;
import com.belmelio.sdk.core.util.security.CredentialManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.reactivestreams.Subscriber;

public class EventSenderImpl implements EventSender {
    /**
     * Used both to look up the batch URL and to perform the POST.
     */
    private final EndPoint mEndPoint;
    /**
     * Opened with the SDK context, so the SDK must be set up before this sender is built.
     */
    private final UserEventsDatabaseHelper mDatabase;

    public EventSenderImpl(EndPoint endPoint) {
        this.mEndPoint = endPoint;
        mDatabase = new UserEventsDatabaseHelper(AirFoxMobileSdk.api().context());
    }

    @Override
    public void sendEvents(final List<Event> events2Send, String appUuid, final Subscriber<? super Irrelevant> subscriber) {
        final String authUser           = CredentialManager.getAuthUser();
        final String customerUuid       = PreferenceUtil.getString("mgen_customer_uuid", null);

        // Without a customer uuid or auth user, nothing is posted and no row is marked synced, but
        // the subscriber still gets onNext so the caller's chain continues.
        if (customerUuid == null || Utility.isNullOrEmpty(authUser)) {
            //send pending events once the corresponding customer/authUser is registered
            subscriber.onNext(Irrelevant.INSTANCE);
            return;
        }

        final String appVersion = AppUtil.appVersion();

        JsonArray eventsJson = new JsonArray();
        // Row ids kept in the same order as the JSON objects; they are marked synced only in
        // onSuccess.
        final List<Long> sentEvents = new ArrayList<>();
        JsonObject json;

        for (Event event : events2Send) {
            json = new JsonObject();

            json.addProperty("app_uuid", appUuid);
            json.addProperty("app_version", appVersion);
            json.addProperty("customer_uuid", customerUuid);
            json.addProperty("auth_user", authUser);

            String uuid;

            // A random UUID with its dashes stripped gives 32 hex characters as the id for this
            // upload attempt.
            try {
                uuid = UUID.randomUUID().toString().replace("-", "");
                json.addProperty("event_id", uuid);
            } catch (Exception e) {
                // The fallback id is a decimal string of a random long in the range from 0 up to
                // Long.MAX_VALUE.
                uuid = "" + (long) (Math.random() * Long.MAX_VALUE);
                json.addProperty("event_id", uuid);
            }

            json.addProperty("protocol_version", event.getProtocolVersion());
            json.addProperty("event", event.getName());
            json.addProperty("type", event.getType());
            json.addProperty("extra", event.getExtra());
            json.addProperty("extra_moment", event.getExtraMoment());
            // Gson's addProperty writes JSON null for a null value, so unset event fields are
            // still sent as explicit nulls.
            json.addProperty("extra_int", event.getExtraLong());
            json.addProperty("conn_type", event.getConnectivity());
            json.addProperty("lat", event.getLat());
            json.addProperty("long", event.getLon());
            json.addProperty("date", event.getDate());

            eventsJson.add(json);
            sentEvents.add(event.getId());

            if (Logger.debugLogging())
                Logger.i("mobilesdk", "Sending event: " + event.getName() + ", " + event.getType() + ", " + event.getExtra());
        }

        // With an empty list nothing is posted and the subscriber is signalled at once.
        if (eventsJson.size() > 0) {
            Logger.i("mobilesdk", String.format("%s events are being sent", eventsJson.size()));

            final String ep = mEndPoint.getEndPoint(EndPointsConfig.CallType.API_EVENT_BATCH);
            // NO_RETRY makes a single attempt; on any failure the rows stay unsynced and go out
            // again with a later batch.
            mEndPoint.postArray(ep, eventsJson, "Events", CallConfig.NO_RETRY, new EndPointCallback() {
                @Override
                public void onSuccess(JsonObject result, int httpCode) {
                    // Rows are marked synced before the subscriber is signalled, so a batch
                    // started from that signal will not resend them.
                    mDatabase.updateSynced(sentEvents);
                    Logger.i("mobilesdk", String.format("%s events successfully sent", eventsJson.size()));
                    subscriber.onNext(Irrelevant.INSTANCE);
                }

                @Override
                public void onError(JsonObject result, int httpCode, String error) {
                    Logger.e("mobilesdk", "Failed to send events: " + error);
                    subscriber.onNext(Irrelevant.INSTANCE);
                }

                @Override
                public void onUserLoggedOut(String reason) {
                    Logger.e("mobilesdk", "Failed to send events: " + reason);
                    subscriber.onNext(Irrelevant.INSTANCE);
                }
            });
        } else {
            subscriber.onNext(Irrelevant.INSTANCE);
        }
    }
}
