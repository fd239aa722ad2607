/*
 * Drives the SDK's startup screens under Robolectric against a local backend, which is started
 * once for the class and stopped after it. Each test builds the SDK afresh, then taps through
 * LoginActivity, OtpActivity, AirFoxMainActivity or the onboarding wizard and checks the dialogs,
 * toasts, started intents and result codes. signUp is the shared first step of the OTP tests: it
 * types a number, confirms it and waits until OtpActivity is started, by which time the backend
 * holds a code for that number. Replies come on other threads, so asynchronous steps go through
 * waitFor, which pumps the main looper until a condition holds.
 */
package com.belmelio.airfoxsdk.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belmelio.airfoxsdk.AirFoxBuilder;
import com.belmelio.airfoxsdk.AirFoxMainActivity;
import com.belmelio.airfoxsdk.AirFoxModule;
import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.startup.onboarding.OnBoardingActivity;
import com.belmelio.airfoxsdk.startup.onboarding.PlanSignupFragment;
import com.belmelio.airfoxsdk.startup.pinview.PinView;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IAirFoxMobileCore;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.remote.AirFoxMobileCoreConnection;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Login with a phone number, the OTP screen and the onboarding wizard, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs before any @Before, so every test's SDK calls find the backend listening; 443 is
        // the standard HTTPS port.
        Backend.start(443);
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Before
    public void buildSdk() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before each test, so every test starts with the SDK initialized and the module
        // built for customer-1.
        AirFoxMobileSdk.initialize(app);
        new AirFoxBuilder("customer-1").build(app, false, true, null);
    }

    @Test
    public void badNumberIsRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // A two-digit input must be refused: confirming it has to raise the error dialog instead
        // of starting OtpActivity.
        type(login, "12");
        login.findViewById(R.id.btn_confirm).performClick();
        // The refusal is an alert dialog whose message view holds the error_number string;
        // getLatestAlertDialog returns the newest one.
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals(login.getString(R.string.error_number), message.getText().toString());
    }

    @Test
    public void goodNumberIsSignedUpAndOpensOtp() {
        signUp("2015550101");
        // The backend keys codes by the number with a leading 1, e.g. 2015550101 is looked up as
        // 12015550101.
        assertNotNull(Backend.lastOtp("12015550101"));
    }

    @Test
    public void typedCodeLogsIn() {
        LoginActivity login = signUp("2015550102");
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class).setup().get();
        ((PinView) otp.findViewById(R.id.pinView)).setText(Backend.lastOtp("12015550102"));
        // Submits the code the backend issued for 12015550102; the screen finishes only after the
        // asynchronous reply, hence the waitFor.
        otp.findViewById(R.id.btn_otp).performClick();
        waitFor(otp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());

        // The OTP result is handed back to login by hand with an intent naming OtpActivity; login
        // must then mark the module logged in and finish with RESULT_OK itself.
        shadowOf(login).receiveResult(new Intent(login, OtpActivity.class), Activity.RESULT_OK, null);
        assertTrue(AirFoxModule.isLoggedIn());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void resendAsksForANewCode() {
        signUp("2015550103");
        String first = Backend.lastOtp("12015550103");
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class).setup().get();
        // Idling 61 s runs every delayed main-looper message due in that span, so by then the link
        // must show the airfox_resend_code text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TextView resend = otp.findViewById(R.id.tv_resend_code);
        assertEquals(otp.getString(R.string.airfox_resend_code), resend.getText().toString());
        resend.performClick();
        // After a tap the link has no click listener, so a second tap cannot ask for another code
        // while one is on its way.
        assertFalse(resend.hasOnClickListeners());
        waitFor(() -> "Code sent by SMS".equals(ShadowToast.getTextOfLatestToast()));
        // The newest code differs from the first, so the backend issued a new code rather than
        // sending the old one again.
        assertNotEquals(first, Backend.lastOtp("12015550103"));
    }

    @Test
    public void rejectedCodeHidesTheProgress() throws Exception {
        signUp("2015550104");
        // The core answers the code as a server that rejects it with a false status does.
        Field remote = AirFoxMobileCoreConnection.class.getDeclaredField("mRemoteService");
        // mRemoteService is private; the proxy replaces it on the singleton connection, and the
        // finally block puts the saved core back.
        remote.setAccessible(true);
        Object core = remote.get(AirFoxMobileCoreConnection.getInstance());
        remote.set(AirFoxMobileCoreConnection.getInstance(), Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IAirFoxMobileCore.class},
                (proxy, method, args) -> {
                    // Calls other than sendOTPV2 go on to the saved core; sendOTPV2 is answered at
                    // once through its fourth argument, an IRestCallback, with the rejecting JSON,
                    // and never reaches the backend.
                    if (!method.getName().equals("sendOTPV2")) {
                        return method.invoke(core, args);
                    }
                    ((IRestCallback) args[3]).onSuccess("{\"status\":false,\"message\":\"Wrong code\"}");
                    return null;
                }));
        try {
            OtpActivity otp = Robolectric.buildActivity(OtpActivity.class).setup().get();
            ((PinView) otp.findViewById(R.id.pinView)).setText("0000");
            otp.findViewById(R.id.btn_otp).performClick();
            waitFor(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
            // Once the Wrong code toast shows the reply was handled, the dialog shown on submit
            // must be closed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restored in finally, so a failed assertion does not leave the proxy on the singleton
            // for later tests.
            remote.set(AirFoxMobileCoreConnection.getInstance(), core);
        }
    }

    @Test
    public void startWithoutMetaDataOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // With the package's meta-data cleared, AirFoxMainActivity must start LoginActivity.
        info.metaData = null;
        AirFoxMainActivity main = Robolectric.buildActivity(AirFoxMainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void planRowTapChoosesThatPlan() {
        OnBoardingActivity wizard = Robolectric.setupActivity(OnBoardingActivity.class);
        // A one-element array lets the anonymous subclass record the chosen plan; -1 means nothing
        // chosen yet.
        int[] chosen = {-1};
        PlanSignupFragment plans = new PlanSignupFragment() {
            @Override
            public void onSelected(int plan) {
                chosen[0] = plan;
            }
        };
        // The arguments come from newInstance for the key of the wizard's first page, so the
        // fragment binds to that page while onSelected records taps.
        plans.setArguments(PlanSignupFragment.newInstance(wizard.getPageSequence().get(0).getKey()).getArguments());
        wizard.getSupportFragmentManager().beginTransaction().add(android.R.id.content, plans).commit();
        // The commit is asynchronous; idling the main looper runs it so getView is no longer null.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = plans.getView().findViewById(R.id.plan_list);
        assertEquals("Unlimited minutes", ((TextView) list.getChildAt(1).findViewById(R.id.min)).getText().toString());
        // Tapping the third row must call onSelected with its index, 2.
        list.getChildAt(2).performClick();
        assertEquals(2, chosen[0]);
    }

    @Test
    public void onboardingWalksTheSimBranchToLogin() {
        LoginOrOnboardingActivity start = Robolectric.setupActivity(LoginOrOnboardingActivity.class);
        // Signup on the start screen opens the wizard; that intent is reused below so the wizard
        // starts as it would in the app.
        start.findViewById(R.id.signup).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());

        OnBoardingActivity wizard = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
        ((android.view.ViewGroup) wizard.findViewById(R.id.plan_list)).getChildAt(0).performClick();
        // Choosing the first plan and then yes inserts the SIM scan page as the third page, index
        // 2.
        wizard.findViewById(R.id.yes).performClick();
        assertEquals("simscan:Scan Sim", wizard.getPageSequence().get(2).getKey());
        wizard.findViewById(R.id.next_button).performClick();
        // Using the existing SIM brings the carrier page at index 4; after next the sequence holds
        // 6 pages.
        wizard.findViewById(R.id.use_existing).performClick();
        assertEquals("carrier:Carrier", wizard.getPageSequence().get(4).getKey());
        wizard.findViewById(R.id.next_button).performClick();
        assertEquals(6, wizard.getPageSequence().size());
        // Confirm on the last page must finish the wizard and start LoginActivity.
        wizard.findViewById(R.id.confirm).performClick();
        assertTrue(wizard.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types the number, confirms it and waits for the OTP screen to be opened. */
    private static LoginActivity signUp(String number) {
        // Returns the login activity so a test can later hand it the OTP result.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, number);
        login.findViewById(R.id.btn_confirm).performClick();
        // peek leaves the intent queued, so the get below can still check its class.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(OtpActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        return login;
    }

    private static void type(Activity login, String number) {
        // The phone field is found by its tag, the com_lamudi_phonefield_edittext string, inside
        // phone_input_layout.
        EditText phone = login.findViewById(R.id.phone_input_layout).findViewWithTag(login.getString(R.string.com_lamudi_phonefield_edittext));
        phone.setText(number);
    }

    /** Lets the main looper run until the condition holds (backend replies come on other threads), at most 30 s. */
    private static void waitFor(BooleanSupplier condition) {
        // 1500 rounds of 20 ms bound the wait to about 30 s; each round runs pending main-looper
        // messages and then sleeps so backend threads can post their replies.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition that turned true in the last round
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
