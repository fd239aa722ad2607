package com.belmelio.airfoxsdk;

import android.widget.CompoundButton;

/**
 * Forwards every switch toggle, on or off, to the activity as the new data saver mode.
 */
final class DataSaverSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final AirFoxMainActivity activity;

    private DataSaverSwitchListener(AirFoxMainActivity activity) {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(AirFoxMainActivity activity) {
        return new DataSaverSwitchListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
        // The switch's new checked state is passed through unchanged.
        activity.setDataSaverMode(enabled);
    }
}
