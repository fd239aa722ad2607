package com.belmelio.zero;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belmelio.sdk.core.util.PreferenceUtil;
import com.belmelio.zero.activities.PrepareVpnActivity;
import com.belmelio.zero.dagger.ZeroModule;
import com.belmelio.zero.events.ConnectedReasons;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementation of {@link AFZero}
 *
 */
public class AFZeroImpl implements AFZero {

    @Inject
    EventBus mEventBus;

    public AFZeroImpl() {
        super();
    }

    /**
     * Injects dependencies through the module-level dagger component
     * @param application Needed to obtain the module-level dagger component
     */
    public AFZeroImpl(Application application) {
        // Fills mEventBus from the module component; the other constructors do not use the
        // component.
        ZeroModule.getComponent(application).inject(this);
    }

    /**
     * Calls default constructor and uses the given bus as the module's event bus
     * @param bus event bus to use
     */
    public AFZeroImpl(EventBus bus) {
        // The default constructor skips injection; the bus is taken from ZeroBus after it has been
        // set.
        this();
        ZeroBus.setEventBus(bus);
        mEventBus = ZeroBus.getBus();
    }

    @Override
    public void enableDataSaverMode(Context context) {
        // Only opens the consent flow; this method does not write the preference.
        Intent intent = PrepareVpnActivity.getIntent(ConnectedReasons.INITIAL_CONNECTION, context);
        context.startActivity(intent);
    }

    @Override
    public void disableDataSaverMode(Context context) {
        // The preference is cleared before the broadcast so a boot after this call does not
        // restart the VPN.
        PreferenceUtil.putBoolean(DATA_SAVER_MODE_ENABLED, false);
        // Plain "stop" action broadcast; the running service must register for this exact action
        // string to close the connection.
        Intent intent = new Intent("stop");
        context.sendBroadcast(intent);
    }

    @Override
    public boolean isDataSaverModeEnabled() {
        return PreferenceUtil.getBoolean(DATA_SAVER_MODE_ENABLED, false);
    }
}
