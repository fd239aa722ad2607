/*
 * Tests the moments module's lock screen, ad wall, post-unlock, post-call and timed ads by sending
 * the broadcasts the system would and reading the windows the SDK adds. setUp subscribes a user
 * and runs MomentsModule.init only while the module is not yet initialized, then puts the moments
 * in a known state through MomentsImpl. Tests create LockScreenService with startService and,
 * after each broadcast, hand it the intents the app passed to startService through
 * runStartedServices. await pumps the main looper until a condition holds, window and
 * awaitActivity find the overlays and activities the module opens, and tearDown destroys the
 * service, turns the moments off and drains the main looper until it stays idle.
 */
package com.belmelio.moments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.belmelio.ads.AdFormat;
import com.belmelio.airfoxsdk.AirFoxMainActivity;
import com.belmelio.airfoxsdk.AirFoxModule;
import com.belmelio.airfoxsdk.util.PreferenceKey;
import com.belmelio.ads.handler.airfox.AirFoxInterstitialActivity;
import com.belmelio.moments.service.LockScreenService;
import com.belmelio.moments.ui.ShowInfoActivity;
import com.belmelio.sdk.core.api.AirFoxMobileApi;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.startup.UnifiedModuleBuilder;
import com.belmelio.sdk.core.util.PreferenceUtil;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

/** The lock screen, the ad wall and the moment ads, driven by the broadcasts the system sends. */
@RunWith(RobolectricTestRunner.class)
// the timed ads' scheduler reads the device clock, which the tests move
@Config(instrumentedPackages = "com.belmelio.moments.TimedAdScheduler")
public class MomentsJobsTest {

    private Application app;
    private ServiceController<LockScreenService> service;
    private final MomentsImpl moments = new MomentsImpl();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start(443);
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AirFoxMobileSdk.initialize(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // each test's Application (RechargeApplication) builds the app's modules, handing the moments its own builder
        MomentsModule.setBuilder(new UnifiedModuleBuilder() { }.setCustomerUuid("customer-1").setApplication(app));
        // init runs only while the module is uninitialized, so one test does it for the JVM, while
        // the builder is set anew for each test's Application.
        if (!MomentsModule.isInitialized()) {
            // what AirFoxModule does: subscribe, then the moments step of its init chain
            AtomicReference<String> subscribed = new AtomicReference<>();
            AirFoxMobileSdk.api().subscribe("customer-1", "user-moments", "secret", "5511900000901", "sim-1",
                    new AirFoxMobileApi.SubscriptionCallback() {
                        public void onCompleted(String result, boolean updateRequired) { subscribed.set("ok"); }
                        public void onError(String msg) { subscribed.set(msg); }
                        public void onUserLoggedOut(String msg) { subscribed.set(msg); }
                    });
            await(() -> subscribed.get() != null);
            AtomicReference<Object> done = new AtomicReference<>();
            // Success and error both set done, so the wait ends either way.
            Single.create(MomentsModule::init).subscribe(done::set, done::set);
            await(() -> done.get() != null);
        }
        // Empties the queue of services started during setup, so runStartedServices later sees
        // only intents the test caused.
        while (shadowOf(app).getNextStartedService() != null) { }
        // Every test starts with no PIN, ad wall and post-unlock and post-call ads off and the
        // lock screen on; tests switch on what they need.
        moments.disablePin();
        moments.enableAdWall(false);
        moments.enablePostUnlockAds(false);
        moments.enablePostCallAds(false);
        moments.enableLockscreen(true);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) service.destroy();
        // Removes the TestScheduler handler the timed-ad tests install.
        RxJavaPlugins.reset();
        ShadowSettings.setCanDrawOverlays(false);
        // the user turns the moments off, so the ad pools start no more loads; the loads on their way hand their
        // results to the main looper, whose queue goes with the test: let them land
        moments.enableLockscreen(false);
        moments.enableAdWall(false);
        moments.enablePostUnlockAds(false);
        moments.enablePostCallAds(false);
        // Leaves only after 50 checks in a row, 10 ms apart, find the main looper idle, about half
        // a second of quiet; any busy check resets the count to 0.
        for (int quiet = 0; quiet < 50; quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // 3000 rounds of 10 ms bound the wait to about 30 s; the condition is checked once more
        // after the loop.
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Starts the lock screen service as the system would on the module's request. */
    private void startService() throws Exception {
        // Only created here; commands come from the intents the module sends.
        service = Robolectric.buildService(LockScreenService.class, new Intent()).create();
        runStartedServices();
    }

    /** Hands the intents the app sent to startService to the running service. */
    private void runStartedServices() throws Exception {
        // Gives work on other threads time to send its startService intents before the queue is
        // read.
        Thread.sleep(100);
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Only LockScreenService intents are delivered, with flags 0 and start id 1; the rest
            // are dropped from the queue.
            if (intent.getComponent().getClassName().equals(LockScreenService.class.getName())) {
                service.withIntent(intent).startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String action) throws Exception {
        // The keyguard reads locked for every broadcast except USER_PRESENT, the only one sent on
        // unlock.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(!action.equals(Intent.ACTION_USER_PRESENT));
        app.sendBroadcast(new Intent(action));
        runStartedServices();
    }

    private static List<View> windows() {
        // Reads the window manager of the SDK's context, which the overlays are added through, not
        // that of this test's Application.
        WindowManager wm = (WindowManager) AirFoxMobileSdk.api().context().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The newest window holding the view. */
    private static View window(int id) {
        View found = null;
        for (View v : windows()) {
            // Later matches overwrite earlier ones, so the last window in the list wins; null when
            // no window holds the id.
            if (v.findViewById(id) != null) found = v;
        }
        return found;
    }

    private void awaitAd(com.belmelio.ads.AdMoment moment, AdFormat format) throws Exception {
        await(() -> MomentsModule.adModule(moment).hasAd(format));
    }

    private Intent awaitActivity(Class<?> type) throws Exception {
        AtomicReference<Intent> found = new AtomicReference<>();
        await(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            // Both this test's Application and the SDK's context are read; intents of other
            // classes are discarded while waiting.
            i = i != null ? i : nextStartedActivity(AirFoxMobileSdk.api().context());
            if (i != null && i.getComponent().getClassName().equals(type.getName())) found.set(i);
            return found.get() != null;
        });
        return found.get();
    }

    /**
     * Views inflated with the SDK's context start activities from it. That context is the first test's Application
     * (the SDK keeps it for the JVM), whose activity thread, not this test's, records them.
     */
    private static Intent nextStartedActivity(Context context) {
        // Walks from the base context's mMainThread to its instrumentation and reads that
        // instrumentation's shadow queue of started activities.
        Object thread = ReflectionHelpers.getField(((ContextWrapper) context).getBaseContext(), "mMainThread");
        Object instrumentation = ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation");
        return ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation), "getNextStartedActivity");
    }

    @Test
    public void screenOffShowsClockPageWithLockscreenAd() throws Exception {
        // The lockscreen ad is loaded first so the page has one to show.
        awaitAd(MomentsConst.LOCKSCREEN, AdFormat.NATIVE_MRECT);
        startService();
        broadcast(Intent.ACTION_SCREEN_OFF);
        await(() -> window(R.id.vp_lock_screen) != null);
        View lock = window(R.id.vp_lock_screen);
        // Item 1 is the clock page, shown first; the PIN pad is on item 0.
        assertEquals(1, ((ViewPager) lock.findViewById(R.id.vp_lock_screen)).getCurrentItem());
        assertTrue(((TextView) lock.findViewById(R.id.textClock)).getText().length() > 0);
        assertTrue(moments.isLocked());
        // and the overlay's second window beside it
        assertTrue(windows().stream().anyMatch(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type
                == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY));

        // With the screen on, the lockscreen ad is placed into vp_content as its only child.
        broadcast(Intent.ACTION_SCREEN_ON);
        ViewGroup slot = lock.findViewById(R.id.vp_content);
        await(() -> slot.getChildCount() == 1);
    }

    @Test
    public void rightPinUnlocks() throws Exception {
        // Overlays are allowed before the PIN is enabled; tearDown resets the setting.
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(moments.enablePin("4321"));
        startService();
        broadcast(Intent.ACTION_SCREEN_OFF);
        await(() -> window(R.id.vp_lock_screen) != null);
        View lock = window(R.id.vp_lock_screen);
        // the user slides the clock page away
        ((ViewPager) lock.findViewById(R.id.vp_lock_screen)).setCurrentItem(0);
        // 1234 against the PIN 4321 must show pin_wrong; 4321 then removes the lock window and
        // clears the locked state.
        for (String digit : new String[]{"1", "2", "3", "4"}) tap(lock, digit);
        assertEquals(lock.getContext().getString(R.string.pin_wrong), ((TextView) lock.findViewById(R.id.pin_message)).getText().toString());
        for (String digit : new String[]{"4", "3", "2", "1"}) tap(lock, digit);
        await(() -> window(R.id.vp_lock_screen) == null);
        assertFalse(moments.isLocked());
    }

    private static void tap(View root, String text) {
        // Depth-first search that clicks every TextView whose text equals the digit, so two keys
        // with the same text would both be clicked.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tap(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void userPresentShowsPostUnlockInterstitial() throws Exception {
        // Lock screen off and post-unlock on: the unlock after screen off must open the
        // interstitial activity.
        moments.enableLockscreen(false);
        moments.enablePostUnlockAds(true);
        awaitAd(MomentsConst.POST_UNLOCK, AdFormat.INTERSTITIAL);
        startService();
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_USER_PRESENT);
        awaitActivity(AirFoxInterstitialActivity.class);
    }

    @Test
    public void idleAfterRejectedCallShowsPostCallInterstitial() throws Exception {
        moments.enablePostCallAds(true);
        awaitAd(MomentsConst.POST_CALL, AdFormat.INTERSTITIAL);
        // The post-call config triggers on rejected calls, which RINGING followed straight by IDLE
        // models.
        assertEquals("true", MomentsModule.adModule(MomentsConst.POST_CALL).getMomentConfig("rejected_call"));
        startService();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // RINGING sets MomentFlags.inCall; the return to IDLE must clear it and open the
        // interstitial.
        assertTrue(MomentFlags.inCall);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        awaitActivity(AirFoxInterstitialActivity.class);
        assertFalse(MomentFlags.inCall);
    }

    @Test
    public void adWallShowsInsteadOfLockScreen() throws Exception {
        moments.enableAdWall(true);
        // Turning the ad wall on turns the lock screen off.
        assertFalse(moments.isLockscreenEnabled());
        awaitAd(MomentsConst.ADWALL, AdFormat.NATIVE_MRECT);
        startService();
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_ON);
        await(() -> window(R.id.airfox_adwall_content) != null);
        // Only the ad wall window is added, no lock screen.
        assertNull(window(R.id.vp_lock_screen));
        ViewGroup content = window(R.id.airfox_adwall_content).findViewById(R.id.airfox_adwall_content);
        await(() -> content.getChildCount() == 1);
        // The close button must remove the ad wall window.
        window(R.id.airfox_adwall_close_button).findViewById(R.id.airfox_adwall_close_button).performClick();
        await(() -> window(R.id.airfox_adwall_content) == null);
    }

    @Test
    public void storedAdWallAndLockScreenBothOnShowNoLockScreen() throws Exception {
        moments.enableAdWall(true);
        // The stored preference says lock screen on while the ad wall is on; clearing the cached
        // static field makes isLockscreenEnabled read the preference again.
        PreferenceUtil.putBoolean("enableLockScreen", true);
        ReflectionHelpers.setStaticField(MomentsImpl.class, "lockscreenEnabled", null);
        assertTrue(moments.isLockscreenEnabled());
        startService();
        LockScreenService.start(app, true, false); // what the receiver does on screen off
        runStartedServices();
        // Even so, the service adds no lock screen window while the ad wall is on.
        assertNull(window(R.id.vp_lock_screen));
    }

    @Test
    public void settingsAskAgainForDeniedOrRevokedPermissions() {
        String location = Manifest.permission.ACCESS_FINE_LOCATION, storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // the user allows the location and denies the storage once, then taps the denied dialog's button
        shadowOf(app).grantPermissions(location);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        // The result is fed directly, as the system dialog would return it: location granted,
        // storage denied.
        settings.get().onRequestPermissionsResult(3, new String[]{location, storage},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the denied storage permission is asked for again.
        assertArrayEquals(new String[]{storage}, shadowOf(settings.get()).getLastRequestedPermission().requestedPermissions);
        // all granted and the state saved; the location revoked later, the screen comes back from that state
        shadowOf(app).grantPermissions(storage);
        settings.get().onRequestPermissionsResult(3, new String[]{storage}, new int[]{PackageManager.PERMISSION_GRANTED});
        Bundle saved = new Bundle();
        // The state saved by the all-granted screen, restored after location is revoked, must make
        // the new screen ask for location alone.
        settings.saveInstanceState(saved);
        shadowOf(app).denyPermissions(location);
        ActivityController<SettingsActivity> again = Robolectric.buildActivity(SettingsActivity.class).setup(saved);
        assertArrayEquals(new String[]{location}, shadowOf(again.get()).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void sixTapsOnLogoOpenShowInfo() throws Exception {
        startService();
        broadcast(Intent.ACTION_SCREEN_OFF);
        await(() -> window(R.id.logo) != null);
        View logo = window(R.id.logo).findViewById(R.id.logo);
        // Six taps on the logo must open ShowInfoActivity and remove the lock window.
        for (int i = 0; i < 6; i++) logo.performClick();
        Intent intent = awaitActivity(ShowInfoActivity.class);
        await(() -> window(R.id.logo) == null);

        Robolectric.buildActivity(ShowInfoActivity.class, intent).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        // The info dialog shows an App UUID that starts with the customer id and an underscore.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("App UUID: customer-1_"));
    }

    @Test
    public void mainScreenShowsTimedAdAfterAMinuteResumed() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Rx computation timers run on the TestScheduler, so a minute passes with advanceTimeBy
        // instead of real waiting.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // a user logged in before opens the app
        AirFoxModule.setLoggedIn(true);
        PreferenceUtil.putString(PreferenceKey.PHONE.getKey(), "+12015559001");
        ActivityController<AirFoxMainActivity> main = Robolectric.buildActivity(AirFoxMainActivity.class).setup();
        // The container appears once the main screen has opened for the logged-in user.
        await(() -> main.get().findViewById(R.id.container) != null);
        moments.enableTimedAds(true);
        awaitAd(MomentsConst.TIMED_ADS, AdFormat.INTERSTITIAL);
        // After 60 s of resumed time the timed ad must open the interstitial.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        awaitActivity(AirFoxInterstitialActivity.class);
        moments.enableTimedAds(false);
        main.pause().stop().destroy();
    }

    @Test
    public void timedAdCountsOnlyResumedTime() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        AtomicInteger shown = new AtomicInteger();
        // 60 s period with a counter as the show action. Worked: 40 s resumed, 30 s paused and 10
        // s resumed make 50 s, so no show; 20 s more make 70 s, past 60, so exactly one show.
        TimedAdScheduler timedAds = new TimedAdScheduler(60, shown::incrementAndGet);
        timedAds.resume();
        pass(clock, 40);
        timedAds.pause();
        // Only the device clock moves while paused; the Rx clock stays put, and these 30 s must
        // not count.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        timedAds.resume();
        pass(clock, 10);
        assertEquals(0, shown.get());
        pass(clock, 20);
        assertEquals(1, shown.get());
    }

    private static void pass(TestScheduler clock, int seconds) {
        // Moves both clocks together: the device clock the scheduler reads, which the class's
        // Config instruments, and the Rx clock its timers run on.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
    }
}
