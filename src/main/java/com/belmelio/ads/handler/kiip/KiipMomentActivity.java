/*
 * Shows one poptart in a KiipFragmentCompat that is added without a container, and reports
 * SHOWING, DISMISSED or ERROR under the id taken from its Intent. Each onResume while nothing is
 * showing registers a new PoptartSubscriber, which takes the sticky poptart once and hands it to
 * the fragment; onPause unregisters it. onStart and onStop begin and end an SDK session, and
 * either callback may also show a poptart. A dismissal is reported only after a two-second delay
 * and once the window has focus, which the boolean fields track.
 */
package com.belmelio.ads.handler.kiip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.Utility;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.KiipFragmentCompat;
import me.kiip.sdk.Poptart;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// Hosts the Kiip fragment that shows a poptart and reports its progress as KiipEvents.

public class KiipMomentActivity extends FragmentActivity implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    /**
     * showing is true from onShow until onDismiss. windowFocused mirrors the last focus change.
     * dismissPending records a dismissal that found the window unfocused, and onWindowFocusChanged
     * completes it.
     */
    private boolean showing = false, windowFocused = false, dismissPending = false;
    private KiipFragmentCompat fragment;
    private String uniqueId;
    private PoptartSubscriber subscriber;

    /**
     * Falls back to the exception's simple class name when it has no message.
     */
    private void showError(Exception e) {
        String message = e.getMessage();
        showDialog("Kiip Error", message == null ? e.getClass().getSimpleName() : message);
    }

    /**
     * The dialog is built on the fragment's activity, so nothing appears when the fragment is
     * missing or detached. A NullPointerException raised while building or showing it is
     * swallowed.
     */
    private void showDialog(String title, String message) {
        FragmentActivity activity = null;
        if (fragment != null) {
            activity = fragment.getActivity();
        }
        if (activity != null) {
            try {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .create()
                        .show();
            } catch (NullPointerException ignored) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            uniqueId = intent.getStringExtra(KiipInterstitialHandler.KIIP_UNIQUE_ID);
        }

        // With a null or empty id the activity posts ERROR under that same id and closes
        // immediately, without adding a fragment.
        if (Utility.isNullOrEmpty(uniqueId)) {
            KiipEvent.postEvent(uniqueId, KiipEvent.EventType.ERROR, "KiipMomentActivity missing extra parameters -> closing");
            finish();
        } else {
            // After recreation the fragment manager restores the fragment, and looking it up by
            // tag avoids adding a second one.
            fragment = (KiipFragmentCompat) getSupportFragmentManager().findFragmentByTag("kiip_fragment_tag");
            if (fragment == null) {
                fragment = new KiipFragmentCompat();
                getSupportFragmentManager().beginTransaction().add(fragment, "kiip_fragment_tag").commit();
            }

            // Listeners are set on both new and restored fragments, because they must point at
            // this activity instance.
            fragment.setOnShowListener(this);
            fragment.setOnDismissListener(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Logger.i("mobileads", "Kiip - Poptart # onDismiss");

        showing = false;

        // Waits 2000 ms before deciding. If the window has regained focus by then, the dismissal
        // is reported and the activity closes; otherwise onWindowFocusChanged finishes the job
        // when focus returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (windowFocused) {
                    KiipEvent.postEvent(uniqueId, KiipEvent.EventType.DISMISSED);
                    finish();
                } else {
                    dismissPending = true;
                }

            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped while finishing or while a poptart is up, so resuming mid-show registers no
        // subscriber.
        if (!isFinishing() && !showing) {
            if (Kiip.getInstance() == null) {
                KiipEvent.postEvent(uniqueId, KiipEvent.EventType.ERROR, "Kiip is not initialized - closing Kiip Activity");
                finish();
                return;
            }
            final EventBus eventBus = EventBus.getDefault();
            // A fresh subscriber on each resume; because its subscription is sticky, it still
            // receives a StickyPoptart that was posted before it registered.
            subscriber = new PoptartSubscriber(eventBus);
            eventBus.register(subscriber);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A subscriber still waiting is let go here; onResume registers a new one.
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Named and public because the event bus calls its method by reflection, which a JVM allows only on a
     * public class.
     */
    public class PoptartSubscriber {
        private final EventBus eventBus;

        PoptartSubscriber(EventBus eventBus) {
            this.eventBus = eventBus;
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onEventMainThread(StickyPoptart stickyEvent) {
            // The sticky event is removed first so that a subscriber registered on a later resume
            // cannot show the same poptart again. Unregistering makes this subscriber fire only
            // once.
            eventBus.removeStickyEvent(stickyEvent);
            eventBus.unregister(this);

            Poptart poptart = stickyEvent.getPoptart();
            if (poptart == null) {
                Logger.i("mobileads", "Kiip - Successful moment but no reward to give.");
                KiipEvent.postEvent(uniqueId, KiipEvent.EventType.ERROR, "Kiip - Successful moment but no reward to give.");
                finish();
            } else {
                Logger.i("mobileads", "Kiip - Moment saved poptart = " + poptart);
                fragment.showPoptart(poptart);
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Logger.i("mobileads", "Kiip - Poptart # onShow");
        // The handler reacts by moving the id to SHOWING and calling onShown.
        KiipEvent.postEvent(uniqueId, KiipEvent.EventType.SHOWING);
        showing = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        Logger.i("mobileads", KiipMomentActivity.class.getSimpleName() + ".onStart");
        if (Kiip.getInstance() != null) {
            // A poptart returned when the session starts is shown in the same fragment. A failure
            // shows an error dialog, posts ERROR with no message and closes the activity.
            Kiip.getInstance().startSession(new Kiip.Callback() {
                @Override
                public void onFailed(Kiip kiip, Exception exception) {
                    Logger.w("mobileads", KiipMomentActivity.class.getSimpleName() + ".onStart: Failed to start session ", exception);
                    if (exception != null) {
                        showError(exception);
                    }
                    KiipEvent.postEvent(uniqueId, KiipEvent.EventType.ERROR);
                    finish();
                }

                @Override
                public void onFinished(Kiip kiip, Poptart poptart) {
                    if (kiip != null) {
                        if (poptart != null) {
                            Logger.i("mobileads", KiipMomentActivity.class.getSimpleName() + ".onStart: Started session, poptart = " + poptart);
                            fragment.showPoptart(poptart);
                        } else {
                            Logger.i("mobileads", KiipMomentActivity.class.getSimpleName() + ".onStart: Started session but poptart = null");
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        Logger.i("mobileads", KiipMomentActivity.class.getSimpleName() + ".onStop");
        if (Kiip.getInstance() != null) {
            // Ends the session on every stop. A failure posts ERROR and finishes, while a finished
            // callback passes whatever poptart it got to the fragment.
            Kiip.getInstance().endSession(new Kiip.Callback() {
                @Override
                public void onFailed(Kiip kiip, Exception exception) {
                    Logger.w("mobileads", KiipMomentActivity.class.getSimpleName() + ".onStop: Failed to end session.", exception);
                    KiipEvent.postEvent(uniqueId, KiipEvent.EventType.ERROR);
                    finish();
                }

                @Override
                public void onFinished(Kiip kiip, Poptart poptart) {
                    Logger.i("mobileads", "KiipHelper." + KiipMomentActivity.class.getSimpleName() + ": Ended session.");
                    if (kiip != null) {
                        fragment.showPoptart(poptart);
                    }
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Read by the delayed dismissal check in onDismiss.
        windowFocused = hasFocus;
        // Completes a dismissal that was deferred while the window had no focus.
        if (dismissPending && hasFocus) {
            KiipEvent.postEvent(uniqueId, KiipEvent.EventType.DISMISSED);
            finish();
        }
    }
}
