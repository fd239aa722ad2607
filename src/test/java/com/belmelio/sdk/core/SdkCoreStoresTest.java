/*
 * Tests the SDK's local stores and helpers without a server: the event database, the event sender
 * given an empty list, the retry function once its retries run out, and the encrypted credential
 * store. setUp initializes the SDK before each test and takes its context back from the API. Every
 * store is then read and written through the context the SDK holds.
 */
package com.belmelio.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.endpoints.EventEndPoints;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfigImpl;
import com.belmelio.sdk.core.event.Event;
import com.belmelio.sdk.core.event.EventSenderImpl;
import com.belmelio.sdk.core.event.UserEventsDatabase;
import com.belmelio.sdk.core.event.UserEventsDatabaseHelper;
import com.belmelio.sdk.core.util.Irrelevant;
import com.belmelio.sdk.core.util.PreferenceUtil;
import com.belmelio.sdk.core.util.RxRetryFunction;
import com.belmelio.sdk.core.util.security.CredentialManager;
import com.google.gson.JsonParser;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreStoresTest {

    private Context context;

    @Before
    public void setUp() {
        // The SDK keeps the context of the first test's Application for the whole run.
        AirFoxMobileSdk.initialize(RuntimeEnvironment.getApplication());
        // Taking the context from the API rather than from RuntimeEnvironment means the tests look
        // at the same stores the SDK writes.
        context = AirFoxMobileSdk.api().context();
    }

    @Test
    public void eventStoreWritesAndReadsRows() {
        // The last argument, 86400000 ms, is one day after the epoch, read back below as
        // 1970-01-02T00:00:00Z; the 5 comes back as extraLong.
        UserEventsDatabase.saveEvent("app-1", "ad_click", "native", "x", "lockscreen", 5, 86400000L);

        List<Event> events = new UserEventsDatabaseHelper(context).getNotSyncedEvents(10);
        assertEquals(1, events.size());
        Event event = events.get(0);
        assertEquals("app-1", event.getAppUuid());
        assertEquals("ad_click", event.getName());
        assertEquals("lockscreen", event.getExtraMoment());
        assertEquals(Long.valueOf(5), event.getExtraLong());
        assertEquals("1970-01-02T00:00:00Z", event.getDate());
    }

    @Test
    public void emptyEventListStillSignalsTheSubscriber() {
        PreferenceUtil.putString("mgen_customer_uuid", "customer-1");
        CredentialManager.saveAuthUser("user-42");
        TestSubscriber<Irrelevant> subscriber = new TestSubscriber<>();
        new EventSenderImpl(new EventEndPoints(context, new EndPointsConfigImpl())).sendEvents(new ArrayList<>(), "app-1", subscriber);
        // Exactly one value must reach the subscriber even though the event list is empty.
        subscriber.assertValueCount(1);
    }

    @Test
    public void retriesUsedUpEndWithTheLastError() {
        IOException last = new IOException("down");
        // Schedulers.trampoline keeps the retries on the test thread, so test() has its terminal
        // event on return. assertError(last) requires the very IOException that was emitted, not
        // one wrapping it.
        Flowable.error(last).retryWhen(new RxRetryFunction(new RxRetryFunction.ConstantBackOff(2, 0, TimeUnit.MILLISECONDS), Schedulers.trampoline()))
                .test().assertError(last);
    }

    @Test
    public void credentialStoreKeepsValuesEncrypted() {
        CredentialManager.saveAuthUser("user-42");
        // Tokens are passed in the response shape, with values nested under data; an
        // expiration_seconds of 3600 keeps the access token unexpired for the hasExpired check.
        CredentialManager.saveRefreshToken(JsonParser.parseString("{\"data\":{\"refresh_token\":\"r-1\"}}").getAsJsonObject());
        CredentialManager.saveAccessToken(JsonParser.parseString(
                "{\"data\":{\"access_token\":\"a-1\",\"expiration_seconds\":3600}}").getAsJsonObject());

        assertEquals("user-42", CredentialManager.getAuthUser());
        assertEquals("r-1", CredentialManager.getRefreshToken());
        assertEquals("a-1", CredentialManager.getAccessToken());
        assertTrue(CredentialManager.isAuthenticated());
        assertFalse(CredentialManager.hasExpired());
        // Reads the raw preference file directly, where neither the user name nor the access token
        // may appear in plain text.
        Map<String, ?> stored = context.getSharedPreferences("airfox_sdk_prefs", Context.MODE_PRIVATE).getAll();
        assertFalse(stored.toString().contains("user-42"));
        assertFalse(stored.toString().contains("a-1"));
    }
}
