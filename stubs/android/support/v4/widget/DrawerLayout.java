// Stand-in for the support library's DrawerLayout (android.support.v4.widget), written from this project's callers.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private DrawerListener listener;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /**
     * The drawer shows at once instead of sliding, and a missing drawer for the gravity is
     * ignored, where the library throws IllegalArgumentException.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null && drawer.getVisibility() != VISIBLE) {
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
            if (listener != null) {
                // One slide callback at full offset replaces the library's stream of them, and
                // onDrawerStateChanged is never called.
                listener.onDrawerSlide(drawer, 1);
                listener.onDrawerOpened(drawer);
            }
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null && drawer.getVisibility() == VISIBLE) {
            drawer.setVisibility(INVISIBLE);
            if (listener != null) {
                listener.onDrawerSlide(drawer, 0);
                listener.onDrawerClosed(drawer);
            }
        }
    }

    private int side(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity != LayoutParams.UNSPECIFIED_GRAVITY && (side(gravity) == Gravity.LEFT || side(gravity) == Gravity.RIGHT);
    }

    private View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && side(((LayoutParams) child.getLayoutParams()).gravity) == side(gravity)) {
                return child;
            }
        }
        return null;
    }

    private View openDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setClickable(true);
            child.setVisibility(INVISIBLE);
        }
    }

    /**
     * A tap outside an open drawer closes it, but no edge swipe opens one as in the library.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = openDrawer();
        if (drawer == null || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Rect bounds = new Rect();
        drawer.getHitRect(bounds);
        if (bounds.contains((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        closeDrawer(((LayoutParams) drawer.getLayoutParams()).gravity);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        View drawer = openDrawer();
        if (drawer != null && !isDrawer(child)) {
            canvas.drawColor(0x99000000);
        }
        return result;
    }

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }
}
