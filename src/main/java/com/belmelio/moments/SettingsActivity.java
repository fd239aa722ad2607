package com.belmelio.moments;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.provider.Settings;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;

/**
 * The moments settings the push notification opens: switches for each moment, after the
 * permission, overlay and usage access requests of the base activity.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Whether the lock screen may draw over other apps and see which app is in front, which the
     * PIN page and the emergency dialer need. Always true before M, where both are granted at
     * install.
     */
    public static boolean hasOverlayAndUsageAccess() {
        // Below M this returns before the SDK context is read, so that path needs no SDK context
        // at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // The SDK's context stands in for an activity, which lets this check be static and run
        // from anywhere.
        Context context = AirFoxMobileSdk.api().context();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Both grants must hold. Any usage-access mode other than MODE_ALLOWED counts as denied,
        // and checkOpNoThrow reports it instead of throwing.
        return Settings.canDrawOverlays(context) && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The values are read once, when the screen is built; the switches start from them.
        final MomentsImpl moments = new MomentsImpl();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        addSwitch(screen, R.string.moments_lockscreen, moments.isLockscreenEnabled());
        addSwitch(screen, R.string.moments_adwall, moments.isAdWallEnabled());
        addSwitch(screen, R.string.moments_post_unlock, moments.arePostUnlockAdsEnabled());
        addSwitch(screen, R.string.moments_post_call, moments.arePostCallAdsEnabled());
        addSwitch(screen, R.string.moments_timed_ads, moments.areTimedAdsEnabled());
        setPreferenceScreen(screen);
    }

    private void addSwitch(final PreferenceScreen screen, final int title, boolean checked) {
        SwitchPreference preference = new SwitchPreference(this);
        // The key is the title text, which is how the listener finds the lock screen and ad wall
        // switches again.
        preference.setKey(getString(title));
        preference.setTitle(title);
        // Not persistent: the state lives in MomentsImpl, not in the preference file.
        preference.setPersistent(false);
        preference.setChecked(checked);
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                MomentsImpl moments = new MomentsImpl();
                boolean enable = (Boolean) newValue;
                // The title resource id picks the setting. Any id not listed falls to timed ads,
                // so a new switch needs its own branch here.
                if (title == R.string.moments_lockscreen) {
                    moments.enableLockscreen(enable);
                } else if (title == R.string.moments_adwall) {
                    moments.enableAdWall(enable);
                } else if (title == R.string.moments_post_unlock) {
                    moments.enablePostUnlockAds(enable);
                } else if (title == R.string.moments_post_call) {
                    moments.enablePostCallAds(enable);
                } else {
                    moments.enableTimedAds(enable);
                }
                // The lock screen and the ad wall exclude each other, so both switches follow.
                ((SwitchPreference) screen.findPreference(getString(R.string.moments_lockscreen))).setChecked(moments.isLockscreenEnabled());
                ((SwitchPreference) screen.findPreference(getString(R.string.moments_adwall))).setChecked(moments.isAdWallEnabled());
                // Returning true lets the clicked switch keep its new value.
                return true;
            }
        });
        screen.addPreference(preference);
    }
}
