// Stand-in for the support library's SwipeRefreshLayout (android.support.v4.widget), written from this project's callers.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private final ProgressBar progress;
    private OnRefreshListener listener;
    private float startY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bringChildToFront(progress);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first colour is used, where the library cycles through every one given.
     */
    public void setColorSchemeResources(int... colorResIds) {
        progress.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
    }

    public void setRefreshing(boolean refreshing) {
        progress.setVisibility(refreshing ? VISIBLE : GONE);
    }

    private boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progress && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && progress.getVisibility() != VISIBLE
                && ev.getY() - startY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && !canChildScrollUp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Nothing follows the finger during the pull; the spinner appears only on release, unlike
        // the library's dragged indicator.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && progress.getVisibility() != VISIBLE
                && ev.getY() - startY > 64 * getResources().getDisplayMetrics().density && !canChildScrollUp()) {
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
