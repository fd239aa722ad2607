package com.belmelio.airfoxsdk.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmelio.airfoxsdk.R;

/**
 * Draws the line_divider drawable across the list under every attached child, including the last,
 * after the items are drawn. The line spans the RecyclerView's width minus its left and right
 * padding.
 */
public class LineDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public LineDividerDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // The cast assumes the children carry RecyclerView.LayoutParams, which is the case for
            // views a RecyclerView lays out.
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int bottom = child.getBottom();
            // The line starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height. No item offsets are added by this class, so it paints over
            // whatever lies there.
            final int top = bottom + params.bottomMargin;
            final int bottomDivider = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottomDivider);
            divider.draw(c);
        }
    }
}
