package com.belmelio.zero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.belmelio.sdk.core.util.Logger;
import com.belmelio.zero.services.AFZeroVpnService;

/**
 * This class implements broadcast receiver to receive system broadcasts.
 * Zero module registers for {@code BOOT_COMPLETED} intent to enable VPN connection if data saver mode
 * is enabled before phone reboot
 *
 */
public class AFZeroBootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Built with the no-argument constructor, so no event bus is injected; only the preference
        // read is used here.
        AFZeroImpl afZero = new AFZeroImpl();
        boolean isEnabled = afZero.isDataSaverModeEnabled();

        Logger.i("acme", "AFZeroBootCompletedReceiver.isDataSaverModeEnabled() = " + isEnabled);
        
        // VPN is restarted only after a boot broadcast and only when the saved preference says
        // data saver mode was on.
        if ((Intent.ACTION_BOOT_COMPLETED.equals(action)) && isEnabled) {
            Intent vpnIntent = VpnService.prepare(context.getApplicationContext());
            // prepare returns null only when VPN consent is already granted; without consent
            // nothing is started, since a receiver cannot show the consent dialog.
            if (vpnIntent == null) { //means we already have permissions for the VPN
                Intent vpnService = new Intent(context.getApplicationContext(), AFZeroVpnService.class);
                context.startService(vpnService);
            }
        }
    }
}
