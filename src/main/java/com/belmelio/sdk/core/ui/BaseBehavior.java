/*
 * Scrolling-view behavior that keeps a pager inside the child clear of a snackbar. layoutDependsOn
 * looks up the child's container view and adds any snackbar as a dependency.
 * onDependentViewChanged then moves that view up by the snackbar's visible height.
 * onDependentViewRemoved puts it back at zero.
 */
package com.belmelio.sdk.core.ui;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;

import com.belmelio.sdk.core.R;

public class BaseBehavior extends AppBarLayout.ScrollingViewBehavior {

    private View mViewPager;

    public BaseBehavior() {
        super();
    }

    public BaseBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        boolean result;
        if (dependency instanceof Snackbar.SnackbarLayout) {
            result = super.onDependentViewChanged(parent, child, dependency);
            if (mViewPager != null) {
                // Shift the pager up by the visible part of the snackbar
                float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
                mViewPager.setTranslationY(translationY);
                // A change is reported only while the pager is actually offset.
                result = translationY != 0;
            }
        } else {
            result = super.onDependentViewChanged(parent, child, dependency);
        }
        return result;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        super.onDependentViewRemoved(parent, child, dependency);
        boolean dependsOn = (dependency instanceof Snackbar.SnackbarLayout);
        if (mViewPager != null & dependsOn) {
            mViewPager.setTranslationY(0);
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Looked up again on every dependency check, so mViewPager follows the child's current
        // layout; it is null when the child has no view with that id.
        mViewPager = child.findViewById(R.id.container);
        return super.layoutDependsOn(parent, child, dependency) ||
                dependency instanceof Snackbar.SnackbarLayout;
    }
}
