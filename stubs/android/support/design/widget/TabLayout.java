// Stand-in for the design library's TabLayout (android.support.design.widget), written from this project's callers.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs come only from setupWithViewPager, which reads the adapter's titles once, so later adapter
 * changes do not rebuild the tabs as they do in the real TabLayout.
 */
public class TabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final Paint indicator = new Paint();
    private int selected;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedArray theme = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        indicator.setColor(theme.getColor(0, 0xFFFFFFFF));
        theme.recycle();
    }

    public void setupWithViewPager(ViewPager pager) {
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setAllCaps(true);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == position);
            strip.getChildAt(i).setAlpha(i == position ? 1f : 0.7f);
        }
        View tab = strip.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = strip.getChildAt(selected);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - 2 * getResources().getDisplayMetrics().density,
                    tab.getRight(), getHeight(), indicator);
        }
    }
}
