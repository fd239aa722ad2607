/*
 * Runs the data saver VPN as a foreground service. onCreate injects the event bus and repository,
 * registers the "stop" receiver, starts the notification, moves its own lifecycle to started and
 * observes the zero-rated apps. Each successful load calls connect, which builds a tunnel limited
 * to those apps, starts Tun2Socks on it and swaps it into mTunnel. The first successful connect
 * sets the data saver preference and posts a sticky enabled event. disconnect, reached from the
 * receiver, onRevoke or a failed connect, undoes both, posts a sticky disabled event and stops the
 * service.
 */
package com.belmelio.zero.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.belmelio.datalayer.repository.ZeroRepository;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.PreferenceUtil;
import com.belmelio.zero.AFZero;
import com.belmelio.zero.BuildConfig;
import com.belmelio.zero.R;
import com.belmelio.zero.dagger.ZeroModule;
import com.belmelio.zero.events.DataSaverModeDisabledEvent;
import com.belmelio.zero.events.DataSaverModeEnabledEvent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import tun2socks.Tun2Socks;

/**
 * Data saver mode: a VPN for the zero-rated apps whose traffic the tunnel engine relays to the
 * operator's proxies. It runs in the foreground until the "stop" broadcast or a revoke.
 */
public class AFZeroVpnService extends VpnService implements LifecycleOwner {

    private static final int NOTIFICATION_ID = 1101;
    private static final String CHANNEL_ID = "com.belmelio.zero.DATA_SAVER";
    /**
     * Address given to the tunnel interface with a 32-bit prefix. DNS_SERVER is the resolver the
     * tunnel gives to the allowed apps.
     */
    private static final byte[] TUNNEL_ADDRESS = {10, 111, 0, 2};
    private static final byte[] DNS_SERVER = {10, 111, 0, 1};

    @Inject
    EventBus mEventBus;

    @Inject
    ZeroRepository mZeroRepository;

    /**
     * Driven by hand in onCreate and onDestroy. The repository observer is therefore active from
     * creation and is removed on destroy.
     */
    private final Lifecycle mLifecycle = new Lifecycle();
    private ParcelFileDescriptor mTunnel;
    /**
     * True from the first successful connect until disconnect. It keeps a tunnel rebuild from
     * posting the enabled event again.
     */
    private boolean mConnected;

    /**
     * Any broadcast with the "stop" action that reaches this receiver turns data saver off and
     * stops the service.
     */
    private final BroadcastReceiver mStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            disconnect();
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZeroModule.getComponent(getApplication()).inject(this);
        IntentFilter filter = new IntentFilter("stop");
        // From API 33 a receiver registered at runtime must state whether other apps may send to
        // it; here it is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mStopReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mStopReceiver, filter);
        }
        // The service becomes foreground at creation, before any tunnel is built.
        startForeground(NOTIFICATION_ID, buildNotification());
        // Reaching STARTED is what lets the LiveData observer below receive values.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // The tunnel is (re)built whenever the set of zero-rated apps loads, e.g. after a purchase.
        mZeroRepository.getZeroRatedApps().observe(this, this::connect);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then reconnects from the repository.
        return START_STICKY;
    }

    private void connect(Resource<Map<Integer, ApplicationInfo>> apps) {
        // Loading and error states leave the current tunnel and engine untouched.
        if (apps.getStatus() != Resource.Status.SUCCESS) {
            return;
        }
        // Consent is checked first: establish() gives null only without it. Robolectric, which has
        // no VPN system service, always gives null; the engine then runs with no device.
        if (prepare(this) != null) {
            Logger.w("acme", "AFZeroVpnService: VPN consent is missing");
            disconnect();
            return;
        }
        ParcelFileDescriptor tunnel;
        try {
            // The InetAddress overloads: the String ones parse through a platform-only method.
            Builder builder = new Builder().setSession(getString(R.string.vpn_notification_title))
                    .addAddress(InetAddress.getByAddress(TUNNEL_ADDRESS), 32)
                    .addRoute(InetAddress.getByAddress(new byte[4]), 0)
                    .addDnsServer(InetAddress.getByAddress(DNS_SERVER));
            // Only the listed packages are routed through the tunnel. A package uninstalled since
            // the list loaded is logged and skipped rather than failing the whole tunnel.
            for (ApplicationInfo app : apps.getData().values()) {
                try {
                    builder.addAllowedApplication(app.packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.w("acme", "AFZeroVpnService: " + app.packageName + " is gone");
                }
            }
            tunnel = builder.establish();
        } catch (UnknownHostException | RuntimeException e) {
            // Builder methods reject bad arguments with runtime exceptions, so these also end in
            // disconnect.
            Logger.w("acme", "AFZeroVpnService: the tunnel failed: " + e);
            disconnect();
            return;
        }
        // The engine relays TCP and UDP to separate host:port endpoints taken from the build
        // config.
        Tun2Socks.start(tunnel, BuildConfig.TCP_SERV + ":" + BuildConfig.TCP_PORT,
                BuildConfig.UDP_SERV + ":" + BuildConfig.UDP_PORT, BuildConfig.LOG_LEVEL);
        // Any previous descriptor is closed only after the engine has started on the new one, and
        // the new one then takes its place.
        closeTunnel();
        mTunnel = tunnel;
        // For example, a second successful load while connected rebuilds the tunnel but posts no
        // event.
        if (!mConnected) {
            mConnected = true;
            // The preference is written before the event: its subscribers read it.
            PreferenceUtil.putBoolean(AFZero.DATA_SAVER_MODE_ENABLED, true);
            // The opposite sticky event is removed first, so a late subscriber sees only the
            // current state.
            mEventBus.removeStickyEvent(DataSaverModeDisabledEvent.class);
            mEventBus.postSticky(new DataSaverModeEnabledEvent());
        }
    }

    private void disconnect() {
        // The engine is stopped before its descriptor is closed.
        Tun2Socks.stop();
        closeTunnel();
        mConnected = false;
        PreferenceUtil.putBoolean(AFZero.DATA_SAVER_MODE_ENABLED, false);
        mEventBus.removeStickyEvent(DataSaverModeEnabledEvent.class);
        mEventBus.postSticky(new DataSaverModeDisabledEvent());
        // stopForeground(true) also removes the notification.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onRevoke() {
        disconnect();
    }

    @Override
    public void onDestroy() {
        // Repeats the engine stop and tunnel close, so a destroy without disconnect still releases
        // them; it leaves the preference and sticky events as they are.
        unregisterReceiver(mStopReceiver);
        // ON_DESTROY removes the repository observer.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        Tun2Socks.stop();
        closeTunnel();
        super.onDestroy();
    }

    private void closeTunnel() {
        if (mTunnel != null) {
            try {
                mTunnel.close();
            } catch (IOException e) {
                Logger.w("acme", "AFZeroVpnService: closing the tunnel: " + e);
            }
            // Set to null so that a second closeTunnel call does nothing.
            mTunnel = null;
        }
    }

    private Notification buildNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle(getString(R.string.vpn_notification_title))
                .setOngoing(true);
        // From API 26 a notification needs a channel; creating a channel that already exists again
        // is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.vpn_notification_title), NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(CHANNEL_ID);
        }
        return builder.build();
    }
}
