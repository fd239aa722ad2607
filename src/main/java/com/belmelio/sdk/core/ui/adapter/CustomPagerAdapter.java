/*
 * Feeds a fragment pager from a list. The page count is the list size, and for each position the
 * listener turns that list element into its title and its fragment, so the list and the listener
 * together define every page.
 */
package com.belmelio.sdk.core.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CustomPagerAdapter<T> extends FragmentPagerAdapter {
    private List<T> mList;
    private PagerAdapterInterface<T> mListener;

    public CustomPagerAdapter(FragmentManager fm, List<T> list, PagerAdapterInterface<T> listener) {
        super(fm);
        mList = list;
        mListener = listener;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must lie within the list size, because list.get throws for anything outside
        // it.
        return mListener.getPageTitle(position, mList.get(position));
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet,
        // so changing the list later does not replace pages that were already created.
        return mListener.getFragmentItem(position, mList.get(position));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public interface PagerAdapterInterface<T> {

        CharSequence getPageTitle(int position, T t);

        Fragment getFragmentItem(int position, T t);
    }
}
