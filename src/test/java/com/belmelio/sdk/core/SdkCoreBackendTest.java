/*
 * Drives the SDK's public API end to end against an in-process Backend on port 443 that issues
 * one-second tokens. It covers subscription, config fetches that refresh expired tokens, logout on
 * a refused refresh, REST errors reaching the caller, and event upload. The subscribe and config
 * helpers turn whichever callback fires into a prefixed string on a CompletableFuture. waitFor
 * idles the Robolectric main looper while polling, because results arrive only after work queued
 * there runs. Backend and the stored credentials are shared across tests, so each test subscribes
 * with its own phone number.
 */
package com.belmelio.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belmelio.sdk.core.api.AirFoxMobileApi;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IConfigurationCallback;
import com.belmelio.sdk.core.event.UserEventsDatabaseHelper;
import com.belmelio.sdk.core.ui.AirFoxCoreException;
import com.belmelio.sdk.core.ui.AirFoxCoreSdkAdapter;
import com.belmelio.sdk.core.util.security.CredentialManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The SDK core against the backend stand-in, through the API the app calls. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreBackendTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Token lifetime in seconds; one second lets a test see expiry just by sleeping a little
        // longer than that.
        Backend.tokenSeconds = 1;
        Backend.start(443);
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Test
    public void subscribeGivesTokens() {
        // The regex keeps only the word after "status": in the subscription JSON, so
        // {"status":true,...} becomes "true".
        assertEquals("true", subscribe("5511900000001").replaceAll(".*\"status\":(\\w+).*", "$1"));
        assertTrue(CredentialManager.getAuthUser().startsWith("u"));
        assertFalse(CredentialManager.getAccessToken().isEmpty());
        assertFalse(CredentialManager.getRefreshToken().isEmpty());
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheCall() throws Exception {
        subscribe("5511900000002");
        for (int i = 0; i < 2; i++) { // the second refresh needs the refresh token the first one rotated
            String access = CredentialManager.getAccessToken();
            Thread.sleep(1100); // tokens live one second here
            // Expiry is asserted before the call, so the new token checked below comes from a
            // refresh caused by the expired one.
            assertTrue(CredentialManager.hasExpired());
            assertTrue(config().startsWith("ok: {"));
            assertNotEquals(access, CredentialManager.getAccessToken());
        }
    }

    @Test
    public void invalidRefreshTokenLogsOut() throws Exception {
        subscribe("5511900000003");
        // Revokes this user's tokens on the backend; after the sleep the local access token has
        // expired too, so config must refresh and the refused refresh ends in onUserLoggedOut.
        Backend.logOut(CredentialManager.getAuthUser());
        Thread.sleep(1100);
        assertEquals("logged out: Token expired or revoked, new sign-up required", config());
    }

    @Test
    public void callStillUnauthorizedAfterTheRefreshFails() {
        Backend.tokenSeconds = -1; // every token the backend gives has already expired
        try {
            subscribe("5511900000005");
            // With tokenSeconds at -1 the refreshed token has also expired, so the retried call is
            // still unauthorized and onError carries this message.
            assertEquals("error: Configuration failed: still unauthorized after a token refresh", config());
        } finally {
            // Restored in finally so later tests get one-second tokens even when the assertion
            // fails.
            Backend.tokenSeconds = 1;
        }
    }

    @Test
    public void restErrorReachesTheCallerAsItsCheckedException() {
        // getData runs off the test thread so waitFor can keep idling the main looper while the
        // call is under way.
        CompletableFuture<Object> thrown = CompletableFuture.supplyAsync(() -> {
            try {
                // An empty phone number makes the sign-up fail, and the reason of the
                // AirFoxCoreException is returned as the future's value.
                return AirFoxCoreSdkAdapter.getData(AirFoxCoreSdkAdapter.TASK_CODES.SIGN_UP, String.class, "customer-1", "");
            } catch (AirFoxCoreException e) {
                return e.getReason();
            }
        });
        waitFor(thrown::isDone);
        assertEquals("A phone number is required", thrown.join());
    }

    @Test
    public void savedEventsGoUpInOneBatchAndAreMarkedSynced() {
        subscribe("5511900000004");
        AirFoxMobileApi api = AirFoxMobileSdk.api();
        UserEventsDatabaseHelper db = new UserEventsDatabaseHelper(api.context());
        int stored = db.getNotSyncedEvents(1000).size() + 3; // rows other tests left unsynced go up too
        for (int i = 0; i < 3; i++) {
            api.saveEvent("app-1", "ad_click", "native", "x", "lockscreen", i, 0);
        }
        api.sendEventsV2(); // queued behind the saves on the core connection's one thread
        // Backend.eventCount counts across tests, so stored adds the leftover unsynced rows to the
        // three saved here.
        waitFor(() -> Backend.eventCount() == stored);
        // Waits for the local rows to be marked synced as well, not just for their arrival on the
        // backend.
        waitFor(() -> db.getNotSyncedEvents(1000).isEmpty());
        // one batch per app uuid: rows other tests left go up in their own app's batch
        assertEquals(Backend.eventBatches().size(), Backend.eventBatches().stream().map(b -> b.get(0).getAsJsonObject().get("app_uuid")).distinct().count());
        // The batches tagged app-1 must hold exactly the three saved events in total.
        assertEquals(3, Backend.eventBatches().stream().filter(b -> b.get(0).getAsJsonObject().get("app_uuid").getAsString().equals("app-1")).mapToInt(b -> b.size()).sum());
    }

    /**
     * Subscribes customer-1 under a user name built from mdn and blocks until a callback fires.
     * The result is the subscription JSON on success, or the message prefixed with "error: " or
     * "logged out: ".
     */
    private static String subscribe(String mdn) {
        CompletableFuture<String> result = new CompletableFuture<>();
        AirFoxMobileSdk.api().subscribe("customer-1", "user-" + mdn, "secret", mdn, "sim-1", new AirFoxMobileApi.SubscriptionCallback() {
            @Override
            public void onCompleted(String subscription, boolean validUserName) {
                result.complete(subscription);
            }

            @Override
            public void onError(String msg) {
                result.complete("error: " + msg);
            }

            @Override
            public void onUserLoggedOut(String msg) {
                result.complete("logged out: " + msg);
            }
        });
        waitFor(result::isDone);
        return result.join();
    }

    /**
     * Fetches config for app-1 and returns the callback's message behind "ok: ", "error: " or
     * "logged out: ", so one string comparison checks both which callback fired and its text.
     */
    private static String config() {
        CompletableFuture<String> result = new CompletableFuture<>();
        AirFoxMobileSdk.api().getConfig("app-1", new IConfigurationCallback() {
            @Override
            public void onSuccess(String msg) {
                result.complete("ok: " + msg);
            }

            @Override
            public void onError(String msg) {
                result.complete("error: " + msg);
            }

            @Override
            public void onUserLoggedOut(String msg) {
                result.complete("logged out: " + msg);
            }
        });
        waitFor(result::isDone);
        return result.join();
    }

    /** Lets the main looper run (the core service is bound there) until the condition holds, at most 30 s. */
    private static void waitFor(BooleanSupplier condition) {
        // 1500 rounds of 20 ms give the 30 s cap, and each round idles the main looper before
        // sleeping so queued work and callbacks can run.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown as an AssertionError because waitFor declares no checked exceptions.
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition that became true in the last round
        // still passes and a real timeout fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
