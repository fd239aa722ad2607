// Stand-in for the support library's FragmentStatePagerAdapter (android.support.v4.app), written from this project's callers.
package android.support.v4.app;

import android.view.ViewGroup;

// Like FragmentPagerAdapter, but a page leaving the pager's range is removed, and made anew by getItem when it comes back.
public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {
    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Unlike the library, no fragment state is saved.
        mFragments.remove(position);
        transaction().remove((Fragment) object);
    }
}
