// Stand-in for the support library's PreferenceManager (android.support.v7.preference), written from this project's callers.
package android.support.v7.preference;

import java.util.ArrayList;
import java.util.List;

public class PreferenceManager {
    final List<Preference> preferences = new ArrayList<>();

    public Preference findPreference(CharSequence key) {
        for (Preference preference : preferences) {
            if (key.toString().equals(preference.key)) {
                return preference;
            }
        }
        return null;
    }
}
