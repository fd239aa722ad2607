/*
 * Robolectric tests drive data saver mode and the plan screens end to end against a Backend server
 * that runs once for the whole class on port 443. Most tests first log in a distinct user through
 * logIn, which initializes the SDK and waits until a subscribe callback fires. They then act
 * through Robolectric controllers, dialog buttons and broadcasts. waitFor paces every asynchronous
 * step by draining the main looper in 20 ms rounds. texts and findByText read what the
 * DataFragment's child containers show, so assertions match visible strings joined by "|".
 */
package com.belmelio.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmelio.sdk.core.api.AirFoxMobileApi;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.PreferenceUtil;
import com.belmelio.zero.activities.AFZeroActivity;
import com.belmelio.zero.activities.PrepareVpnActivity;
import com.belmelio.zero.events.DataSaverModeEnabledEvent;
import com.belmelio.zero.events.InitPurchaseEvent;
import com.belmelio.zero.fragments.DataFragment;
import com.belmelio.zero.services.AFZeroVpnService;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Data saver mode (VPN consent, service, boot) and the plan screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZeroTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once and shared by all four tests, so users created by one test stay on the
        // server until stopBackend.
        Backend.start(443);
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Test
    public void dataSaverRunsAfterConsentAndStops() {
        logIn("5511900000301");
        Application app = (Application) AirFoxMobileSdk.api().context();
        AFZero zero = new AFZeroImpl();
        zero.enableDataSaverMode(app);
        // enableDataSaverMode only records a started activity; building PrepareVpnActivity from
        // that intent runs it, and its setup shows the dialog accepted next.
        PrepareVpnActivity prepare = Robolectric.buildActivity(PrepareVpnActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        click(AlertDialog.BUTTON_POSITIVE);
        Intent consent = shadowOf(prepare).getNextStartedActivityForResult().intent;
        // With a null prepare result VpnService.prepare reports consent as already granted before
        // RESULT_OK is delivered, and the test then expects the service start.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(prepare).receiveResult(consent, Activity.RESULT_OK, null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AFZeroVpnService.class.getName(), start.getComponent().getClassName());

        // Robolectric does not run started services by itself, so the service is built from the
        // recorded intent and given one start command before waiting for the enabled flag.
        ServiceController<AFZeroVpnService> service = Robolectric.buildService(AFZeroVpnService.class, start).create().startCommand(0, 1);
        waitFor(zero::isDataSaverModeEnabled);
        assertNotNull(EventBus.getDefault().getStickyEvent(DataSaverModeEnabledEvent.class));

        zero.disableDataSaverMode(app);
        // Idling lets queued main-thread work run before the stop and the cleared sticky event are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(EventBus.getDefault().getStickyEvent(DataSaverModeEnabledEvent.class));
        service.destroy();
        // Restores the default prepare result so later tests do not inherit granted consent.
        ShadowVpnService.reset();
    }

    @Test
    public void bootRestartsTheServiceWhenItWasOn() {
        AirFoxMobileSdk.initialize(RuntimeEnvironment.getApplication());
        Application app = RuntimeEnvironment.getApplication();
        // With consent granted, only the saved flag decides whether the boot broadcast starts the
        // service: off gives no start, on gives AFZeroVpnService.
        ShadowVpnService.setPrepareResult(null);
        PreferenceUtil.putBoolean(AFZero.DATA_SAVER_MODE_ENABLED, false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        PreferenceUtil.putBoolean(AFZero.DATA_SAVER_MODE_ENABLED, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AFZeroVpnService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Puts the flag back so a later test does not see data saver mode as on.
        PreferenceUtil.putBoolean(AFZero.DATA_SAVER_MODE_ENABLED, false);
        ShadowVpnService.reset();
    }

    @Test
    public void planScreensListAndBuyAFreePlan() {
        logIn("5511900000302");
        // setup runs create, start and resume, so DataFragment and its child fragments exist
        // before child looks them up.
        ActivityController<AFZeroActivity> screen = Robolectric.buildActivity(AFZeroActivity.class).setup();
        View plans = child(screen, R.id.zero_plan_container);
        View forSale = child(screen, R.id.zero_purchase_container);
        waitFor(() -> texts(plans).contains("$25") && texts(forSale).contains("Video Month"));
        // Since texts joins every TextView with "|", these prefixes pin the order of the fields as
        // shown, such as price, then allowance, then the due line.
        assertTrue(texts(plans), texts(plans).startsWith("$25|0 Gb, 300 Min, 0 SMS|$25.00 due "));
        assertTrue(texts(forSale), texts(forSale).startsWith("Social Free|50 MB for 1 day: Free messaging for one day|Free|Music Week|"));

        // Tapping the "Free" price opens a confirm dialog, and its positive button makes the
        // purchase.
        findByText(forSale, "Free").performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> texts(plans).contains("Social Free"));
        assertEquals("Social Free purchased", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(plans), texts(plans).contains("Social Free|Free messaging for one day|0 of 50 MB used, expires"));
        screen.pause().stop().destroy();
    }

    @Test
    public void paidPlanReachesTheBillingRefusal() {
        logIn("5511900000303");
        ActivityController<AFZeroActivity> screen = Robolectric.buildActivity(AFZeroActivity.class).setup();
        View forSale = child(screen, R.id.zero_purchase_container);
        waitFor(() -> texts(forSale).contains("$2.99"));
        findByText(forSale, "$2.99").performClick();
        // Posted by the main screen once data saver mode is on for the paid plan.
        EventBus.getDefault().post(new InitPurchaseEvent());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Music Week was not purchased: Payment declined", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
    }

    /**
     * The DataFragment is found by its simple class name used as tag. It throws
     * NullPointerException if that fragment or the child in container is absent.
     */
    private static View child(ActivityController<AFZeroActivity> screen, int container) {
        Fragment data = screen.get().getSupportFragmentManager().findFragmentByTag(DataFragment.class.getSimpleName());
        return data.getChildFragmentManager().findFragmentById(container).getView();
    }

    /**
     * Drains the main looper after the click so its handlers have run before the test goes on.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown under view, joined by "|". */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // The loop condition also skips views that are not groups, so such leaves add nothing. For
        // example, a group holding TextViews "$25" and "Free" gives "$25|Free|".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static View findByText(View view, String text) {
        // contentEquals compares any CharSequence, so styled text still matches. The search is
        // depth-first in child order and returns the first exact match, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findByText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Subscribes a new user at the stand-in; the SDK then holds its tokens. */
    private static void logIn(String mdn) {
        AirFoxMobileSdk.initialize(RuntimeEnvironment.getApplication());
        CompletableFuture<String> done = new CompletableFuture<>();
        // Each of the three callbacks completes the future, so an error or logout ends the wait
        // too; which one fired is not checked.
        AirFoxMobileSdk.api().subscribe("customer-1", "user-" + mdn, "secret", mdn, "sim-1", new AirFoxMobileApi.SubscriptionCallback() {
            @Override
            public void onCompleted(String subscription, boolean validUserName) {
                done.complete(subscription);
            }

            @Override
            public void onError(String msg) {
                done.complete(msg);
            }

            @Override
            public void onUserLoggedOut(String msg) {
                done.complete(msg);
            }
        });
        waitFor(done::isDone);
    }

    /** Lets the main looper run until the condition holds, at most 30 s. */
    private static void waitFor(BooleanSupplier condition) {
        // 1500 rounds of 20 ms sleep give the 30 s cap. The condition is tested before each round,
        // so a condition that already holds costs no wait.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Tested once more so a condition that became true during the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
