/*
 * Contract for uploading a batch of events and signalling completion to a Reactive Streams
 * subscriber.
 */
package com.belmelio.sdk.core.event;

import com.belmelio.sdk.core.util.Irrelevant;

import java.util.List;

import org.reactivestreams.Subscriber;

public interface EventSender {
    void sendEvents(List<Event> events2Send, String appUuid, Subscriber<? super Irrelevant> subscriber);
}
