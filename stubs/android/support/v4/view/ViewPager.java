// Stand-in for the support library's ViewPager (android.support.v4.view), written from this project's callers.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

// Pages sit side by side, one pager width apart; the current one is scrolled into view. A horizontal drag past a third of the width turns the page.
public class ViewPager extends ViewGroup {
    /**
     * Only onPageSelected is ever called here; onPageScrolled and onPageScrollStateChanged never
     * fire, unlike the library, which reports scroll offsets and drag states.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    // The adapter's object for each live position.
    private final SparseArray<Object> mItems = new SparseArray<>();
    private final int mTouchSlop;
    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mLimit = 1;
    private float mDownX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.mViewPager = null;
            for (int i = mItems.size() - 1; i >= 0; i--) {
                destroyItem(i);
            }
            mAdapter.finishUpdate(this);
            mCurItem = 0;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mViewPager = this;
        }
        populate();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void setOffscreenPageLimit(int limit) {
        mLimit = Math.max(1, limit);
        populate();
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored and the page always jumps, where the library animates when asked.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        scrollTo(item * getWidth(), 0);
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    void dataSetChanged() {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            // Only POSITION_NONE is acted on; the library also moves an item to a new index the
            // adapter returns, which this stub keeps at its old one.
            if (mAdapter.getItemPosition(mItems.valueAt(i)) == PagerAdapter.POSITION_NONE) {
                destroyItem(i);
            }
        }
        mCurItem = Math.max(0, Math.min(mCurItem, mAdapter.getCount() - 1));
        populate();
    }

    // Keeps the pages within the offscreen limit of the current one, and only those.
    private void populate() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.keyAt(i) >= count || Math.abs(mItems.keyAt(i) - mCurItem) > mLimit) {
                destroyItem(i);
            }
        }
        for (int pos = Math.max(0, mCurItem - mLimit); pos < Math.min(count, mCurItem + mLimit + 1); pos++) {
            if (mItems.indexOfKey(pos) < 0) {
                // Unlike the library, startUpdate is never called before items are instantiated.
                mItems.put(pos, mAdapter.instantiateItem(this, pos));
            }
        }
        mAdapter.setPrimaryItem(this, mCurItem, mItems.get(mCurItem));
        mAdapter.finishUpdate(this);
        requestLayout();
    }

    private void destroyItem(int index) {
        mAdapter.destroyItem(this, mItems.keyAt(index), mItems.valueAt(index));
        mItems.removeAt(index);
    }

    private int positionOf(View child) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mAdapter.isViewFromObject(child, mItems.valueAt(i))) {
                return mItems.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = positionOf(child);
            int left = pos * width + getPaddingLeft();
            if (pos < 0) {
                child.layout(0, 0, 0, 0);
            } else {
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
        scrollTo(mCurItem * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag is not clamped, so the first and last pages can be pulled past their
                // edges, which the library prevents.
                scrollTo(mCurItem * getWidth() - (int) dx, 0);
                break;
            case MotionEvent.ACTION_UP:
                setCurrentItem(mCurItem + (Math.abs(dx) > getWidth() / 3f ? (dx < 0 ? 1 : -1) : 0));
                break;
            case MotionEvent.ACTION_CANCEL:
                setCurrentItem(mCurItem);
                break;
        }
        return true;
    }
}
