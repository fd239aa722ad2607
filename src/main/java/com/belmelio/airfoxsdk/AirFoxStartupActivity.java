package com.belmelio.airfoxsdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belmelio.airfoxsdk.startup.LoginActivity;
import com.belmelio.airfoxsdk.startup.LoginOrOnboardingActivity;
import com.belmelio.sdk.core.LogoutEvent;
import com.belmelio.sdk.core.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Derive from this class to manage initialization of data.
 *
 * Override onStartActivity() and onRestartActivity() methods.
 */
public abstract class AirFoxStartupActivity extends BaseActivity {

    /**
     * Request code for the login or onboarding activity started from dispatch().
     */
    private static final int REQ_SIGNUP = 1234;

    private boolean mDoOnboarding;


    private Object mRestartListener = new RestartListener();

    // Named and public: the event bus calls it by reflection, which a JVM allows only on a public class.
    public class RestartListener {
        @Subscribe(sticky = true)
        public void onEvent(RestartEvent restartEvent) {
            // Sticky events are removed as soon as they are handled so a later registration does
            // not handle them twice.
            EventBus.getDefault().removeStickyEvent(restartEvent);
            unregisterEventListeners(this);
            onRestartActivity();
        }
    }




    /**
     * Receiving a LogoutEvent from the core runs the full AirFoxModule logout, which then posts
     * the RestartEvent handled above.
     */
    private Object mLogoutListener = new LogoutListener();

    // Named and public: the event bus calls it by reflection, which a JVM allows only on a public class.
    public class LogoutListener {
        @Subscribe(sticky = true)
        public void onEvent(LogoutEvent logoutEvent) {
            EventBus.getDefault().removeStickyEvent(logoutEvent);
            unregisterEventListeners(this);

            AirFoxModule.logout();
        }
    }


    private Object mInitializationListener = new InitializationListener();

    // Named and public: the event bus calls it by reflection, which a JVM allows only on a public class.
    public class InitializationListener {

        // Delivered on the main thread because it touches dialogs and may start activities.
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void onEvent(InitEvent initEvent) {
            EventBus.getDefault().removeStickyEvent(initEvent);
            unregisterEventListeners(this);

            hideProgressDialog();

            // On error, display an error dialog, then exit:
            if (initEvent.isError()) {
                showInitializationError(initEvent.getMessage());
            } else {
                // Otherwise revisit own activity entry point (dispatch), with
                // yet established initialize state:
                dispatch();
            }
        }

        private void showInitializationError(String message) {
            // Skipped while finishing so no dialog is attached to a closing window; either button
            // then closes the activity.
            if (!isFinishing()) {
                showAlertDialog(getString(R.string.error_msg_initialization, message), getString(R.string.app_name), false, getString(android.R.string.ok), null, new DialogListener() {
                    @Override
                    public void onOKPressed(DialogInterface dialog, int which) {
                        finish();
                    }

                    @Override
                    public void onCancelPressed(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        }
    }




    private void dispatch() {
        // The order matters: login comes first, then initialization, and only then the app
        // content. dispatch() runs on every resume, so returning from login moves on to the next
        // stage.
        if (useOTP() && !isLoggedIn()) {
            // First, do signup & login
            Class<?> c = mDoOnboarding
                    ? LoginOrOnboardingActivity.class
                    : LoginActivity.class;
            Intent intent = new Intent(this, c);
            startActivityForResult(intent, REQ_SIGNUP);
        } else if (!AirFoxModule.isInitialized()) {
            // Second, if we're not initialized, do that now:

            // Register for the event posted on completion of initialization:
            registerEventListeners(mInitializationListener);

            setContentView(R.layout.activity_splash);
            showProgressDialog();
            // May be refused if initialization is already running; this activity still receives
            // the result through the sticky InitEvent.
            AirFoxModule.rebuild();
        } else {
            // Else the global initialization was successful and we can continue as usual:
            onStartActivity();
        }
    }

    private boolean isLoggedIn() {
        return AirFoxModule.isLoggedIn();
    }

    private boolean useOTP() {
        return AirFoxModule.getLoginType() == LoginType.USE_OTP;
    }


    /**
     * Called on resume once login and initialization are done;
     * override this method to launch the main content of the app.
     */
    protected abstract void onStartActivity();

    /**
     * Called when a restart is requested after logout, so the activity should either
     * finish & restart itself or re-setup everything.
     */
    protected abstract void onRestartActivity();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the app declares no meta-data at all.
            mDoOnboarding = ai.metaData != null && ai.metaData.getBoolean("onboarding_enabled", false);
        } catch (PackageManager.NameNotFoundException ignore) {
            mDoOnboarding = false;
        }

        // Restart and logout listeners stay for the whole activity lifetime; the init listener is
        // registered only while waiting for initialization.
        registerEventListeners(mRestartListener, mLogoutListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventListeners(mRestartListener, mLogoutListener);
    }



    @Override
    protected void onResume() {
        super.onResume();

        dispatch();
    }



}
