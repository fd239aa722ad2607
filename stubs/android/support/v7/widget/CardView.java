// Stand-in for the support library's CardView (android.support.v7.widget), written from this project's callers.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // cardCornerRadius, cardElevation and cardBackgroundColor are ignored here, unlike the
        // library.
        if (getBackground() == null) {
            float density = getResources().getDisplayMetrics().density;
            GradientDrawable card = new GradientDrawable();
            card.setColor(0xFFFFFFFF);
            card.setCornerRadius(2 * density);
            setBackground(card);
            setElevation(2 * density);
        }
    }
}
