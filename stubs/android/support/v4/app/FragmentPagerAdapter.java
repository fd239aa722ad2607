// Stand-in for the support library's FragmentPagerAdapter (android.support.v4.app), written from this project's callers.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

// Pages are fragments added to the pager's container; a page leaving the pager's range is detached and kept.
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mManager;
    /**
     * Pages are cached by position here, where the real adapter finds them by a tag built from the
     * container id and getItemId, which this stub lacks.
     */
    final SparseArray<Fragment> mFragments = new SparseArray<>();
    private FragmentTransaction mTransaction;
    private Fragment mPrimary;

    public FragmentPagerAdapter(FragmentManager fm) {
        mManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(position);
            mFragments.put(position, fragment);
            transaction().add(container.getId(), fragment);
        }
        if (fragment != mPrimary) {
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object != mPrimary) {
            if (mPrimary != null) {
                mPrimary.setUserVisibleHint(false);
            }
            mPrimary = (Fragment) object;
            if (mPrimary != null) {
                mPrimary.setUserVisibleHint(true);
            }
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mTransaction != null) {
            mTransaction.commitAllowingStateLoss();
            mTransaction = null;
            mManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    FragmentTransaction transaction() {
        if (mTransaction == null) {
            mTransaction = mManager.beginTransaction();
        }
        return mTransaction;
    }
}
