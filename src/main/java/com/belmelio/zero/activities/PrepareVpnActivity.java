/*
 * Asks the system for VPN permission and then starts AFZeroVpnService. getIntent builds the
 * launching intent, and onCreate injects the event bus. onStart then checks VpnService.prepare: a
 * null result starts the service at once, while an intent leads through an explanatory dialog to
 * the system consent screen. The answer comes back in onActivityResult, where approval starts the
 * service and refusal posts DataSaverModeDisabledEvent and shows an error dialog. The activity
 * finishes after starting the service or once the error dialog is acknowledged.
 */
package com.belmelio.zero.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import com.belmelio.zero.R;
import com.belmelio.zero.dagger.ZeroModule;
import com.belmelio.zero.events.ConnectedReasons;
import com.belmelio.zero.events.DataSaverModeDisabledEvent;
import com.belmelio.zero.services.AFZeroVpnService;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity used to prepare the VPN connection by requesting the user's permission and
 * starting the VPN service. If the permission is denied, a {@link DataSaverModeDisabledEvent}
 * is posted and an error dialog is shown.
 *
 */
public class PrepareVpnActivity extends Activity {

    public static final String CONNECTION_REASON_EXTRA = "com.belmelio.zero.activities.CONNECTION_REASON_EXTRA";

    private static final int VPN_REQUEST_CODE = 0;

    @Inject
    EventBus mEventBus;

    public static Intent getIntent(ConnectedReasons reason, Context context) {
        Intent intent = new Intent(context, PrepareVpnActivity.class);
        // NEW_TASK lets the intent be started from a context that is not an activity, such as the
        // one enableDataSaverMode receives.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CONNECTION_REASON_EXTRA, reason);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(android.R.layout.simple_spinner_item);
        // Injection must happen here, before onStart, because a refused consent leads to
        // showErrorDialog, which posts on mEventBus.
        ZeroModule.getComponent(this.getApplication()).inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // prepare returns null when this app already holds VPN consent, and otherwise returns an
        // intent for the system consent screen.
        Intent intent = VpnService.prepare(getApplicationContext());
        if (intent != null) {
            showVpnAccessDialog(intent);
        } else {
            startVpnService();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK counts as consent, so backing out of the system screen lands in the error
        // branch.
        if (resultCode == RESULT_OK) {
            startVpnService();
        } else {
            //since VPN connection could not be established,
            //let UI know through an event
            showErrorDialog();
        }
    }

    private void showErrorDialog() {
        // The event is posted before the dialog is built, so subscribers learn of the refusal even
        // if the dialog is never dismissed.
        mEventBus.post(new DataSaverModeDisabledEvent());
        AlertDialog dialog = new AlertDialog .Builder(PrepareVpnActivity.this, R.style.popup_theme)
                .setTitle(getResources().getString(R.string.vpn_error_title))
                .setMessage(getResources().getString(R.string.vpn_error_msg))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                }).create();
        // Not cancellable, so the only way out is the Ok button, which finishes the activity.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showVpnAccessDialog(final Intent intent) {
        AlertDialog dialog = new AlertDialog .Builder(PrepareVpnActivity.this, R.style.popup_theme)
                .setTitle(getResources().getString(R.string.vpn_connect_title))
                .setMessage(getResources().getString(R.string.vpn_connect_message))
                .setPositiveButton(getResources().getString(R.string.vpn_connect_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The user's answer arrives in onActivityResult under VPN_REQUEST_CODE.
                        startActivityForResult(intent, VPN_REQUEST_CODE);
                        dialog.dismiss();
                    }
                }).create();
        // Not cancellable, so the user must go on to the system consent screen.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Finishes right after starting the service so this activity does not remain on the back
     * stack.
     */
    private void startVpnService() {
        Intent intent = new Intent(getApplicationContext(), AFZeroVpnService.class);
        startService(intent);
        finish();
    }
}
