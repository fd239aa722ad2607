// Stand-in for the support library's Preference (android.support.v7.preference), written from this project's callers.
package android.support.v7.preference;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Preference {
    final Context context;
    final String key;
    private final String title;
    private final String summary;
    private final boolean category;
    private OnPreferenceChangeListener listener;

    Preference(Context context, AttributeSet attrs, boolean category) {
        this.context = context;
        this.category = category;
        key = text(attrs, "key");
        title = text(attrs, "title");
        summary = text(attrs, "summary");
    }

    private String text(AttributeSet attrs, String name) {
        // Only attributes in the android namespace are read, so app:title or values from a style
        // are ignored here, unlike the library.
        String ns = "http://schemas.android.com/apk/res/android";
        int res = attrs.getAttributeResourceValue(ns, name, 0);
        return res != 0 ? context.getString(res) : attrs.getAttributeValue(ns, name);
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener) {
        this.listener = listener;
    }

    boolean callChangeListener(Object newValue) {
        return listener == null || listener.onPreferenceChange(this, newValue);
    }

    View widget() {
        return null;
    }

    void onClick() {
    }

    View createView() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight((int) ((category ? 40 : 64) * density));
        row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(category ? 14 : 16);
        titleView.setTypeface(category ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        texts.addView(titleView);
        if (summary != null) {
            TextView summaryView = new TextView(context);
            summaryView.setText(summary);
            summaryView.setAlpha(0.7f);
            texts.addView(summaryView);
        }
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        View widget = widget();
        if (widget != null) {
            if (widget.getParent() != null) {
                ((ViewGroup) widget.getParent()).removeView(widget);
            }
            row.addView(widget);
        }
        if (!category) {
            row.setOnClickListener(v -> onClick());
        }
        return row;
    }

    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }
}
