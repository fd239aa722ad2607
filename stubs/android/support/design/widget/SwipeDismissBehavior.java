// Stand-in for the design library's SwipeDismissBehavior (android.support.design.widget), written from this project's callers.
package android.support.design.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Dismisses only after a drag past half the child's width, with no fling, swipe direction or
 * dismiss listener, and a dismissed child is just set GONE.
 */
public class SwipeDismissBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private float downX = Float.NaN;

    public boolean canSwipeDismissView(View view) {
        return true;
    }

    @Override
    boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect bounds = new Rect();
            child.getHitRect(bounds);
            downX = bounds.contains((int) ev.getX(), (int) ev.getY()) ? ev.getX() : Float.NaN;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > ViewConfiguration.get(parent.getContext()).getScaledTouchSlop()
                && canSwipeDismissView(child);
    }

    @Override
    boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            child.setTranslationX(dx);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (Math.abs(dx) > child.getWidth() / 2f) {
                child.animate().translationX(Math.signum(dx) * child.getWidth()).alpha(0)
                        .withEndAction(() -> child.setVisibility(View.GONE));
            } else {
                child.animate().translationX(0);
            }
        }
        return true;
    }
}
