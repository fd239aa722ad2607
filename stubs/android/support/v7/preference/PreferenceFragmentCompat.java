// Stand-in for the support library's PreferenceFragmentCompat (android.support.v7.preference), written from this project's callers.
package android.support.v7.preference;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public abstract class PreferenceFragmentCompat extends Fragment {
    private PreferenceManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new PreferenceManager();
        // rootKey is always null here, where the library passes any root set in the fragment's
        // arguments.
        onCreatePreferences(savedInstanceState, null);
    }

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    public PreferenceManager getPreferenceManager() {
        return manager;
    }

    public void addPreferencesFromResource(int preferencesResId) {
        try (XmlResourceParser parser = getResources().getXml(preferencesResId)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Nesting is flattened and only tags starting with Switch get a widget; other
                // preference types become plain rows, unlike the library.
                if (event == XmlPullParser.START_TAG && parser.getDepth() > 1) {
                    String tag = parser.getName().substring(parser.getName().lastIndexOf('.') + 1);
                    manager.preferences.add(tag.startsWith("Switch") ? new SwitchPreferenceCompat(getContext(), parser)
                            : new Preference(getContext(), parser, tag.equals("PreferenceCategory")));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read preferences " + preferencesResId, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (Preference preference : manager.preferences) {
            list.addView(preference.createView());
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        return scroll;
    }
}
