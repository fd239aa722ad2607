// Stand-in for the support library's PagerAdapter (android.support.v4.view), written from this project's callers.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    ViewPager mViewPager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    // The older form, which adapters written against it override instead.
    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("instantiateItem is not overridden");
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    /**
     * Only the pager that set this adapter is told of the change; unlike the library, no
     * DataSetObserver is notified, since this stub has no way to register one.
     */
    public void notifyDataSetChanged() {
        if (mViewPager != null) {
            mViewPager.dataSetChanged();
        }
    }
}
