/*
 * Drives AirFoxMainActivity under Robolectric as a freshly logged-in user, with the local Backend
 * started on port 443 once for the whole class. Most tests call open(), which runs initialize (new
 * phone number, SDK restart, wait for init), builds the main activity with EXTRA_RESTART and waits
 * for the 20.00 starting balance; the tests then pick tab pages with page(), read views with
 * text() and click through dialogs. Backend replies come back on other threads, so every wait goes
 * through waitFor, which alternates idling the main looper with short sleeps. The static users
 * counter, the default EventBus, the SDK's preference store and the Billing paying flag persist
 * across tests, which is why @Before re-primes the EventBus poster and @After resets paying and
 * destroys the activity.
 */
package com.belmelio.airfoxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belmelio.airfoxsdk.fragments.AccountFragment;
import com.belmelio.airfoxsdk.fragments.SettingsFragment;
import com.belmelio.airfoxsdk.startup.LoginOrOnboardingActivity;
import com.belmelio.airfoxsdk.util.IconButton;
import com.belmelio.airfoxsdk.util.NumberFormatUtil;
import com.belmelio.airfoxsdk.util.PhoneNumberHelper;
import com.belmelio.airfoxsdk.util.PreferenceKey;
import com.belmelio.datalayer.model.wallet.Wallet;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.datalayer.viewmodel.WalletViewModel;
import com.belmelio.moments.MomentsModule;
import com.belmelio.moments.service.LockScreenService;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.ui.FragmentType;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Billing;

/** The main screen, its tabs and drawer, as a logged-in user opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * Static so it survives JUnit's new instance per test; each initialize increments it, so the
     * first call uses +12015551001, the next +12015551002, and so on, and every test gets an
     * account the backend has not seen.
     */
    private static int users;
    /**
     * Set only by open(); tests that never open leave it null, which closeMain checks.
     */
    private ActivityController<AirFoxMainActivity> controller;
    private AirFoxMainActivity main;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start(443);
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /**
     * A backend reply that lands after a test's last idle leaves EventBus's main poster waiting for a message that
     * Robolectric drops between tests, so no later reply reached the main thread; this hands it one again.
     */
    @Before
    public void wakeEventBus() throws Exception {
        // Reads EventBus's private mainThreadPoster field by reflection and casts it to Handler,
        // so this depends on that field's name and on the poster being a Handler.
        java.lang.reflect.Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        Handler handler = (Handler) poster.get(EventBus.getDefault());
        // The message is obtained from the same handler so that it targets it; idling then lets
        // the poster process it before the test starts.
        handler.sendMessage(handler.obtainMessage());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeMain() {
        // Only the purchase test turns paying on, and this resets it so the next test starts
        // without it.
        Billing.setPaying(false);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Lets callbacks posted during destroy run now instead of leaking into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenShowsBalanceAndEnabledTabs() {
        open();
        // Every fresh account shows 20.00, the same value open() waits for.
        assertEquals("20.00", text(main, R.id.token_balance));
        ViewPager pager = main.findViewById(R.id.container);
        // titles joins the pager's page titles with single spaces.
        assertEquals("Account Earn Top up Purchase", titles(pager));
        // Without setDataEnabled on the builder, the data-saving drawer item stays hidden (compare
        // builderTurnsOnLoanTabAndDataSavingSwitch).
        assertFalse(item(R.id.nav_data_saving).isVisible());
    }

    @Test
    public void pullToRefreshShowsANewBalance() {
        open();
        Reply spent = new Reply();
        // Spent from elsewhere: the screen learns of it on the next refresh.
        AirFoxMobileSdk.api().rechargeTopup("+12015550199", "US-5", "5.0", spent);
        // The top-up goes through the API directly, so the screen still shows 20.00 until the
        // refresh; after it, 20.00 − 5.0 = 15.00.
        waitFor(() -> spent.done);
        assertEquals("20.00", text(main, R.id.token_balance));
        ((AccountFragment) page(0)).onRefresh();
        waitFor(() -> "15.00".equals(text(main, R.id.token_balance)));
    }

    @Test
    public void accountShowsUsagePayBalanceAndTransactions() {
        open();
        View root = page(0).getView();
        // The usage figures load asynchronously after the balance, so the test waits for the
        // quantity first.
        waitFor(() -> "25".equals(text(root, R.id.quantity)));
        assertEquals("1.5/2MB", text(root.findViewById(R.id.gb_container), R.id.usage_value));
        View list = root.findViewById(android.R.id.list);
        // findViewById returns the first matching view, so this checks the first transaction row's
        // description.
        waitFor(() -> ((ViewGroup) list).getChildCount() > 0 && "Monthly plan".equals(text(list, R.id.transaction_desc)));
        // Debug logging is turned on so the payment failure is logged under the "airfox" tag,
        // where ShadowLog can find it.
        Logger.enableDebugLogging(true);
        root.findViewById(R.id.pay_balance).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        // The card dialog's custom container holds one child whose first three children are taken
        // as the number, expiry and CVC fields.
        ViewGroup fields = (ViewGroup) ((ViewGroup) card.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("4242424242424242");
        ((EditText) fields.getChildAt(1)).setText("12/30");
        ((EditText) fields.getChildAt(2)).setText("123");
        card.findViewById(android.R.id.button1).performClick();
        // Billing.setPaying(true) is not called in this test, and the pay-balance path is expected
        // to fail and log that failure.
        waitFor(() -> ShadowLog.getLogsForTag("airfox").stream().anyMatch(log -> log.msg.startsWith("Failed to pay the balance")));
        Logger.enableDebugLogging(false);
    }

    @Test
    public void rechargeOwnNumberConfirmsAndRefreshesBalance() {
        open();
        View recharge = page(2).getView();
        // The middle preset amount is $10.0; submitting it recharges the user's own number.
        waitFor(() -> "$10.0".equals(text(recharge.findViewById(R.id.middle_topup), R.id.topup_amount)));
        recharge.findViewById(R.id.submit_topup).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirmation_text) != null);
        assertEquals("Your number was recharged with $10.0.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirmation_text));
        // 20.00 − 10.0 leaves 10.00.
        waitFor(() -> "10.00".equals(text(main, R.id.token_balance)));
    }

    @Test
    public void sendAirtimeThroughTheDialog() {
        open();
        View recharge = page(2).getView();
        ((EditText) recharge.findViewById(R.id.rec_number_edit)).setText("2015550177");
        recharge.findViewById(R.id.send_airtime).performClick();
        // The send dialog is recognized by the middle_topup view it contains; button1 is its
        // positive button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.middle_topup) != null);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirmation_text) != null);
        assertEquals("$10.0 of airtime was sent to +12015550177.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirmation_text));
    }

    @Test
    public void purchaseBuysBalanceWithACard() {
        open();
        // With paying on, buying the second amount raises 20.00 to 30.00.
        Billing.setPaying(true);
        View purchase = page(3).getView();
        ((ViewGroup) purchase.findViewById(R.id.purchase_amounts)).getChildAt(1).performClick();
        Dialog coupon = ShadowDialog.getLatestDialog();
        ((EditText) coupon.findViewById(R.id.card_number)).setText("4242424242424242");
        ((EditText) coupon.findViewById(R.id.card_expiry)).setText("12/30");
        ((EditText) coupon.findViewById(R.id.card_cvc)).setText("123");
        coupon.findViewById(R.id.coupon_buy).performClick();
        waitFor(() -> "Purchase done. Your balance is now $30.00.".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message)));
        waitFor(() -> "30.00".equals(text(main, R.id.token_balance)));
    }

    @Test
    public void earnShowsEarnedBalanceOfferWallAndAdOffer() {
        open();
        View earn = page(1).getView();
        // A fresh account has earned nothing yet.
        waitFor(() -> "You earned 0.00".equals(text(earn, R.id.balance)));
        // The offer wall sits in the Earn page's child fragment manager.
        assertNotNull(page(1).getChildFragmentManager().findFragmentById(R.id.offerwall_fragment));
        // The flag's earlier value is read first, so the assertion only checks that confirming the
        // ad offer flips it, whatever it was before.
        boolean before = AirFoxModule.getInstance().arePostUnlockAdsEnabled();
        earn.findViewById(R.id.ad_offer).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!before, AirFoxModule.getInstance().arePostUnlockAdsEnabled());
    }

    @Test
    public void drawerOpensActivityContactAndSettings() {
        open();
        main.onNavigationItemSelected(item(R.id.nav_activity));
        Intent activity = shadowOf(main).getNextStartedActivity();
        // The activity item must start an activity with fragmentType set to TRANSACTION's ordinal;
        // the default -1 catches a missing extra.
        assertEquals(FragmentType.TRANSACTION.ordinal(), activity.getIntExtra("fragmentType", -1));
        main.onNavigationItemSelected(item(R.id.nav_contact));
        assertEquals(ContactActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onNavigationItemSelected(item(R.id.nav_settings));
        // Builds the settings container from the intent the drawer started, so the preference
        // fragment is tagged "fragmentPreference" as the app sets it.
        AirfoxContainerActivity container = Robolectric.buildActivity(AirfoxContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SettingsFragment settings = (SettingsFragment) container.getSupportFragmentManager().findFragmentByTag("fragmentPreference");
        boolean before = AirFoxModule.getInstance().isLockscreenEnabled();
        // clickText clicks the grandparent of the "Lock screen ads" label, which is taken as the
        // preference row.
        clickText(settings.getView(), "Lock screen ads");
        assertEquals(!before, AirFoxModule.getInstance().isLockscreenEnabled());
    }

    @Test
    public void signOutGoesBackToLogin() {
        open();
        // The lock screen is enabled and its service created so sign-out has a running service to
        // stop.
        AirFoxModule.getInstance().enableLockscreen(true);
        ServiceController<LockScreenService> lock = Robolectric.buildService(LockScreenService.class).create();
        MomentsModule.saveEvent("lockscreen", "show", "");
        // Counts the batches sent so far so the wait below only searches batches sent after
        // sign-out.
        int batches = Backend.eventBatches().size();
        main.onNavigationItemSelected(item(R.id.nav_signout));
        shadowOf(Looper.getMainLooper()).idle();
        // The queued event goes out with the user's credentials, before they are cleared.
        waitFor(() -> Backend.eventBatches().stream().skip(batches).anyMatch(b -> b.toString().contains("\"lockscreen\"")));
        // The lock screen service is stopped (the system destroys it); it restarts not, nor does a later screen-off,
        // whose receivers run on their own thread, start it.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        // Drains every service start recorded so far so the loop below sees only starts caused by
        // the screen-off broadcast.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
        lock.destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen-off receivers run on their own thread, so the test sleeps 300 ms of real time
        // before checking for starts.
        SystemClock.sleep(300);
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertNotEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        }
        assertFalse(AirFoxModule.isLoggedIn());
        assertTrue(main.isFinishing());
        // Sign-out starts a new main activity; built without a login, it forwards to
        // LoginOrOnboardingActivity.
        ActivityController<AirFoxMainActivity> restarted = Robolectric.buildActivity(AirFoxMainActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals(LoginOrOnboardingActivity.class.getName(), shadowOf(restarted.get()).getNextStartedActivity().getComponent().getClassName());
        restarted.pause().stop().destroy();
        // The core clears its store after the logout call; a later call's reply comes after that.
        Reply after = new Reply();
        // Reply counts any answer as done, including logged out, so this only waits for a reply to
        // arrive after the store is cleared.
        AirFoxMobileSdk.api().getAccountInfo(after);
        waitFor(() -> after.done);
    }

    @Test
    public void builderTurnsOnLoanTabAndDataSavingSwitch() {
        // Enables account and loan tabs and the data switch before build; the open() that follows
        // then shows only those tabs.
        AirFoxBuilder builder = new AirFoxBuilder("YOUR_CUSTOMER_UUID").setAccountTabEnabled(true).setLoanTabEnabled(true);
        builder.setDataEnabled(true);
        builder.build(RuntimeEnvironment.getApplication(), false, true, null);
        open();
        assertEquals("Account Loan", titles(main.findViewById(R.id.container)));
        // The Loan tab's submit button shows a dialog whose message is loan_apply_message.
        page(1).getView().findViewById(R.id.submit_load).performClick();
        assertEquals(main.getString(R.string.loan_apply_message), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertTrue(item(R.id.nav_data_saving).isVisible());
        // The switch lives in the menu item's action view, not in the item itself.
        SwitchCompat saving = item(R.id.nav_data_saving).getActionView().findViewById(R.id.menu_data_saving_mode_switch);
        boolean before = AirFoxModule.getInstance().isDataSaverModeEnabled();
        // Selecting the item must flip the switch relative to the mode's earlier value.
        main.onNavigationItemSelected(item(R.id.nav_data_saving));
        assertEquals(!before, saving.isChecked());
    }

    @Test
    public void logoutAfterARepeatedBuildOrDuringInitLetsTheNextInitRun() {
        initialize();
        // Logs out right after a repeated build and then checks that a new initialize still
        // succeeds.
        AirFoxModule.rebuild();
        logout();
        initialize();
        EventBus.getDefault().removeStickyEvent(InitEvent.class);
        // Restarts without waiting, so the logout that follows lands while initialization runs;
        // the test then waits for a sticky InitEvent before initializing again.
        AirFoxModule.restart();
        logout();
        waitFor(() -> EventBus.getDefault().getStickyEvent(InitEvent.class) != null);
        initialize();
    }

    @Test
    public void accountShowsBalanceAndUsageInACommaLocale() {
        open();
        Locale locale = Locale.getDefault();
        // The German locale uses a comma as the decimal separator, so 1.5 must read "1,5"; finally
        // restores the old default for the other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            View root = page(0).getView();
            TextView quantity = root.findViewById(R.id.quantity);
            // Clears the quantity so the wait sees when the refresh rewrites it in the new locale.
            quantity.setText("");
            ((AccountFragment) page(0)).onRefresh();
            waitFor(() -> quantity.length() > 0);
            assertEquals("25 00", quantity.getText() + " " + text(root, R.id.quantity_decimal));
            assertEquals("1,5/2MB", text(root.findViewById(R.id.gb_container), R.id.usage_value));
            // 1,500,000 divided by a million is exactly 1.5, checked with zero tolerance.
            assertEquals(1.5, NumberFormatUtil.toMillions(1500000), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void minimumChargeIsUnknownAfterAFailedLoad() {
        open();
        LiveData<Resource<Wallet>> wallet = ViewModelProviders.of(main).get(WalletViewModel.class).getWallet();
        ((MutableLiveData<Resource<Wallet>>) wallet).setValue(Resource.error("down"));
        assertNull(main.getMinStripe());
    }

    @Test
    public void regionOfANumberIsItsCountry() {
        assertEquals("at", PhoneNumberHelper.getRegionForPhone("+43 1 53440"));
        assertEquals("cl", PhoneNumberHelper.getRegionForPhone("+56 2 2123 4567"));
        // +800 is the international freephone code, which belongs to no single country.
        assertNull(PhoneNumberHelper.getRegionForPhone("+800 1234 5678"));
    }

    @Test
    public void iconButtonCentersIconAndStyledText() {
        // The icon is 24 px wide with 8 px padding; the button is laid out 300 px wide.
        IconButton button = new IconButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().addAttribute(R.attr.iconSrc, "@drawable/country_flag_us")
                .addAttribute(R.attr.iconSize, "24px").addAttribute(R.attr.iconPadding, "8px").build());
        button.setText(Html.fromHtml("<b>Top up</b>"));
        button.layout(0, 0, 300, 60);
        Rect[] icon = new Rect[1];
        button.draw(new Canvas(Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                // Keeps the destination rectangle of the last drawBitmap call, taken here as the
                // icon's position.
                icon[0] = new Rect(dst);
            }
        });
        // The text moves right by half of icon and padding (16 px): as much room is left before the icon as after the text.
        assertEquals(150 - button.getPaint().measureText("Top up") / 2 - 16, icon[0].left, 1);
    }

    /** Logs a new user in (a fresh account on the backend) and waits for the SDK's initialization. */
    private static void initialize() {
        AirFoxModule.setLoggedIn(true);
        // The pre-increment makes each call use a new number, for example +12015551001 on the
        // first.
        PreferenceUtil.putString(PreferenceKey.PHONE.getKey(), "+1201555" + (1000 + ++users));
        AirFoxModule.getBuilder().setMDN(null);
        // Removes the previous sticky InitEvent so the wait below cannot see an earlier run's
        // result.
        EventBus.getDefault().removeStickyEvent(InitEvent.class);
        AirFoxModule.restart();
        waitFor(() -> AirFoxModule.isInitialized() || EventBus.getDefault().getStickyEvent(InitEvent.class) != null && EventBus.getDefault().getStickyEvent(InitEvent.class).isError());
        InitEvent failed = EventBus.getDefault().getStickyEvent(InitEvent.class);
        // Fails only on an error InitEvent, with its message as the assertion text; a null event
        // passes.
        assertFalse(failed != null && failed.isError() ? failed.getMessage() : "", failed != null && failed.isError());
    }

    /** Logs the user out, with no screen to restart, and waits for the core to clear its whole store once its queued events are sent. */
    private static void logout() {
        // Sets a marker key; logout clears the whole store, so the wait ends when the marker reads
        // null.
        PreferenceUtil.putString("cleared", "no");
        AirFoxModule.logout();
        waitFor(() -> PreferenceUtil.getString("cleared", null) == null);
        // Removes the sticky RestartEvent so it is not delivered to subscribers that register in
        // later tests.
        EventBus.getDefault().removeStickyEvent(RestartEvent.class);
    }

    /** Logs a new user in, opens the main screen and waits for the account's balance. */
    private void open() {
        initialize();
        // As after a new login: the main screen reloads what the last user left.
        controller = Robolectric.buildActivity(AirFoxMainActivity.class, new Intent().putExtra("EXTRA_RESTART", true)).setup();
        main = controller.get();
        // The balance view may not exist until the layout is inflated, so the wait checks for null
        // before reading it.
        waitFor(() -> main.findViewById(R.id.token_balance) != null && "20.00".equals(text(main, R.id.token_balance)));
    }

    private Fragment page(int position) {
        ViewPager pager = main.findViewById(R.id.container);
        // Selecting the page and idling lets the pager create that page's fragment before
        // instantiateItem is asked for it.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private MenuItem item(int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    private static String titles(ViewPager pager) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.append(i > 0 ? " " : "").append(pager.getAdapter().getPageTitle(i));
        }
        return titles.toString();
    }

    private static String text(AirFoxMainActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // Returns performClick's result; if it is false, the search goes on through the
            // remaining siblings.
            return ((View) v.getParent().getParent()).performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Notes that the backend answered, whatever the answer. */
    private static class Reply implements IRestCallback {
        /**
         * Volatile because callbacks run on other threads while waitFor reads the flag on the test
         * thread.
         */
        volatile boolean done;

        @Override
        public void onSuccess(String result) {
            done = true;
        }

        @Override
        public void onError(String error) {
            done = true;
        }

        @Override
        public void onUserLoggedOut(String reason) {
            done = true;
        }
    }

    /** Lets the main looper run until the condition holds (backend replies come on other threads), at most 30 s. */
    private static void waitFor(BooleanSupplier condition) {
        // At most 1500 passes of 20 ms sleep, about 30 s, plus idle time; the final assertion
        // fails with "timed out".
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
