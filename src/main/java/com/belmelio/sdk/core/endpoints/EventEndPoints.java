package com.belmelio.sdk.core.endpoints;

import android.content.Context;

import com.google.gson.JsonObject;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;
import com.belmelio.sdk.core.event.Event;
import com.belmelio.sdk.core.event.EventSender;
import com.belmelio.sdk.core.event.UserEventsDatabase;
import com.belmelio.sdk.core.event.UserEventsDatabaseHelper;
import com.belmelio.sdk.core.util.Irrelevant;
import com.belmelio.sdk.core.util.Logger;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.reactivestreams.Subscriber;

public class EventEndPoints extends EndPoint {

    private final UserEventsDatabaseHelper mDatabase;

    /**
     * Static, so it covers every instance: at most one send runs across the whole process.
     */
    private static final AtomicBoolean sSendInProgress = new AtomicBoolean(false);

    public EventEndPoints(Context context, EndPointsConfig endPoint) {
        super(endPoint);
        mDatabase = new UserEventsDatabaseHelper(context);
    }

    public void saveEvent(final String appUuid, final String eventName, final String type,
                          final String extra, final String extraMoment, final long extraLong,
                          final long timestamp) {
        UserEventsDatabase.saveEvent(appUuid, eventName, type, extra, extraMoment, extraLong, timestamp);
    }

    public void sendEvents(final EventSender sender) {
        sendEvents(sender, () -> { });
    }

    /**
     * Sends the unsynced events, then runs done: once every batch has been answered, or at once
     * when nothing is sent.
     */
    public void sendEvents(final EventSender sender, final Runnable done) {

        // getAndSet claims the flag atomically; a second caller sees true and returns at once.
        if (sSendInProgress.getAndSet(true)) {
            Logger.i("sdkcore", "Events are already being sent -> skipping");
            done.run();
        } else {
            // first get the events from the DB
            final List<Event> allEvents = mDatabase.getNotSyncedEvents(1000);

            // create sub batches for the different appUuids
            final Map<String, List<Event>> eventsByAppUuid = new HashMap<>();
            for (Event event : allEvents) {
                String appUuid = event.getAppUuid();
                List<Event> eventBatch = eventsByAppUuid.get(appUuid);
                if (eventBatch == null) {
                    eventBatch = new ArrayList<>();
                    eventsByAppUuid.put(appUuid, eventBatch);
                }
                eventBatch.add(event);
            }

            // nothing to send -> no batch would ever release the flag
            if (eventsByAppUuid.isEmpty()) {
                sSendInProgress.set(false);
                done.run();
                return;
            }

            // and now we try to send each of the batches (asynchronously)
            new Flowable<Irrelevant>() {
                @Override
                protected void subscribeActual(Subscriber<? super Irrelevant> subscriber) {
                    for (String appUuid : eventsByAppUuid.keySet()) {
                        List<Event> events2Send = eventsByAppUuid.get(appUuid);

                        // send the batch of this appUuid
                        sender.sendEvents(events2Send, appUuid, subscriber);
                    } // for
                }
            }.map(new Function<Irrelevant, Integer>() {
                // Counts emitted items, one per finished batch, so the consumer can spot when the
                // last appUuid is done.
                private int mCount = 0;
                @Override
                public Integer apply(Irrelevant irrelevant) throws Exception {
                    return ++mCount;
                }
            }).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer count) throws Exception {
                    // all batches done -> allow the next send
                    if (count >= eventsByAppUuid.size()) {
                        sSendInProgress.set(false);
                        done.run();
                    }
                }
            });
        }
    }

    /**
     * Background sends must not log out the user, so a 401 is reported as success with code 200
     * unless only the access token needs refreshing.
     */
    @Override
    protected void handle401(EndPointCallback callback, String operation,
                                EndPointHelper.CallExecutor callExecutor, JsonObject result) {

        // EventEndPoints.sendEvents is not triggered by a user call
        // -> we just ignore the 401 error (and report it as a success)

        // however if necessary we will still try to refresh the token (without logging out the user)
        if (EndPointHelper.is401RefreshAccessToken(result, callback, operation)) {
            // The false argument asks the refresh not to log the user out.
            refreshAccessToken(operation, false, callback, callExecutor);
        } else {
            Logger.i("sdkcore", operation + ".handle401: ignoring HTTP 401");
            callback.onSuccess(result, 200);
        }
    }

    @Override
    protected void handle403(EndPointCallback callback, String operation, JsonObject result) {
        Logger.i("sdkcore", operation + ".handle403: ignoring HTTP 403");
        callback.onSuccess(result, 200);
    }

}
