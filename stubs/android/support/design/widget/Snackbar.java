// Stand-in for the design library's Snackbar (android.support.design.widget), written from this project's callers.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the bar by adding its view straight to the parent, with no queue, animation or swipe
 * behavior, so a second Snackbar does not replace the first, and isShownOrQueued only reports
 * whether the view is attached.
 */
public final class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    private final ViewGroup parent;
    private final SnackbarLayout view;

    private Snackbar(ViewGroup parent, CharSequence text) {
        this.parent = parent;
        view = new SnackbarLayout(parent.getContext());
        view.message.setText(text);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup fallback = null;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof CoordinatorLayout) {
                return new Snackbar((ViewGroup) v, text).duration(duration);
            }
            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) {
                    return new Snackbar((ViewGroup) v, text).duration(duration);
                }
                fallback = (ViewGroup) v;
            }
        }
        // Where no CoordinatorLayout or FrameLayout is found, the real make throws
        // IllegalArgumentException, while this stub builds a Snackbar with a null parent.
        return new Snackbar(fallback, text).duration(duration);
    }

    private Snackbar duration(int duration) {
        if (duration > 0) {
            view.postDelayed(this::dismiss, duration);
        }
        return this;
    }

    public Snackbar setAction(int resId, View.OnClickListener listener) {
        view.action.setText(resId);
        view.action.setVisibility(View.VISIBLE);
        view.action.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public Snackbar setText(CharSequence text) {
        view.message.setText(text);
        return this;
    }

    public View getView() {
        return view;
    }

    public void show() {
        if (!isShown()) {
            FrameLayout.LayoutParams lp = parent instanceof CoordinatorLayout
                    ? new CoordinatorLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                    : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            parent.addView(view, lp);
        }
    }

    public void dismiss() {
        parent.removeView(view);
    }

    public boolean isShown() {
        return view.getParent() != null;
    }

    public boolean isShownOrQueued() {
        return isShown();
    }

    public static class SnackbarLayout extends LinearLayout {
        final TextView message;
        final Button action;

        SnackbarLayout(Context context) {
            super(context);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(2 * pad, pad / 2, pad, pad / 2);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(0xFF323232);
            setElevation(pad / 2f);
            setClickable(true);
            message = new TextView(context);
            message.setTextColor(0xFFFFFFFF);
            addView(message, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            action = new Button(context, null, android.R.attr.borderlessButtonStyle);
            TypedArray theme = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
            action.setTextColor(theme.getColor(0, 0xFFFFFFFF));
            theme.recycle();
            action.setVisibility(GONE);
            addView(action);
        }
    }
}
