package com.belmelio.ads.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A layout whose measured width and height are both the smaller of the two given specs (the width
 * alone when the height is unconstrained).
 */
public class SquareLinearLayout extends LinearLayout {

    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int size = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthSpec)
                : Math.min(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
        // The square's spec is passed for both axes so that children are measured in that square.
        int squareSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(squareSpec, squareSpec);
        setMeasuredDimension(size, size);
    }
}
