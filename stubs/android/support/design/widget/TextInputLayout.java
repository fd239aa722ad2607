// Stand-in for the design library's TextInputLayout (android.support.design.widget), written from this project's callers.
package android.support.design.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Has no floating label: setHint only passes the hint on to EditText children, where the real
 * layout shows it above the field.
 */
public class TextInputLayout extends LinearLayout {
    private final TextView error;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        error = new TextView(context);
        error.setTextColor(0xFFD50000);
    }

    public void setErrorEnabled(boolean enabled) {
        if (!enabled) {
            removeView(error);
        } else if (error.getParent() == null) {
            addView(error);
        }
    }

    public void setError(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            setErrorEnabled(true);
        }
        error.setText(text);
        error.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setHint(CharSequence hint) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setHint(hint);
            }
        }
    }
}
