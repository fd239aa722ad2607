// Stand-in for the support library's SwitchPreferenceCompat (android.support.v7.preference), written from this project's callers.
package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

public class SwitchPreferenceCompat extends Preference {
    private final Switch toggle;
    private boolean checked;

    SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs, false);
        checked = prefs().getBoolean(key, attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "defaultValue", false));
        toggle = new Switch(context);
        toggle.setClickable(false);
        toggle.setFocusable(false);
        toggle.setChecked(checked);
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        toggle.setChecked(checked);
        // Always persists, unlike the library, which skips this when persistence is off.
        prefs().edit().putBoolean(key, checked).apply();
    }

    @Override
    View widget() {
        return toggle;
    }

    @Override
    void onClick() {
        if (callChangeListener(!checked)) {
            setChecked(!checked);
        }
    }
}
