/*
 * Gives the SDK's activities shared UI helpers: one lazily built, non-cancelable progress dialog
 * reused across calls, alert dialogs whose buttons forward to a DialogListener, long toasts, and
 * click wiring that sends every given view id to this activity's onClick for subclasses to
 * override. The EventBus helpers check registration state first, so they can be paired with
 * lifecycle callbacks without tracking it.
 */
package com.belmelio.sdk.core.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for the SDK's activities: progress and alert dialogs, toasts, event-bus listener
 * registration and click wiring by view id.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built on first show and kept for the activity's life, so show and hide always act on the
     * same dialog.
     */
    private ProgressDialog mProgressDialog;

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        // A finishing activity gets no dialog, and a dialog already showing is not shown twice.
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Does nothing if show was never called or the dialog is already gone.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Listeners already registered are skipped, so this may run on every resume.
     */
    protected void registerEventListeners(Object... listeners) {
        EventBus bus = EventBus.getDefault();
        for (Object listener : listeners) {
            // EventBus throws when one object is registered twice, hence the check.
            if (!bus.isRegistered(listener)) {
                bus.register(listener);
            }
        }
    }

    protected void unregisterEventListeners(Object... listeners) {
        EventBus bus = EventBus.getDefault();
        for (Object listener : listeners) {
            // An object that is not registered is skipped, so pause may call this even when resume
            // registered nothing.
            if (bus.isRegistered(listener)) {
                bus.unregister(listener);
            }
        }
    }

    /**
     * A null button text leaves that button out.
     */
    public void showAlertDialog(String message, String title, boolean cancelable, String ok, String cancel,
                                final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle(title)
                .setCancelable(cancelable);
        // With a null listener the button stays and only closes the dialog.
        if (ok != null) {
            builder.setPositiveButton(ok, (dialog, which) -> {
                if (listener != null) listener.onOKPressed(dialog, which);
            });
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, (dialog, which) -> {
                if (listener != null) listener.onCancelPressed(dialog, which);
            });
        }
        builder.show();
    }

    public void showToast(int messageId) {
        showToast(getString(messageId));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showErrorMessage(String message) {
        showToast(message);
    }

    /**
     * Makes this activity the click listener of each view id.
     */
    protected void setOnClickListener(int... ids) {
        for (int id : ids) {
            // Each id must exist in the current content view; a missing one makes findViewById
            // return null and this line throw.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // for subclass
    }

    public interface DialogListener {
        void onOKPressed(DialogInterface dialog, int which);

        void onCancelPressed(DialogInterface dialog, int which);
    }
}
