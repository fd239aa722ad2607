/*
 * Adapts a list of items to an ArrayAdapter whose row views are built entirely by a
 * caller-supplied callback. The adapter keeps the row layout id and an inflater from the given
 * context, and passes both with every getView call, so the callback decides whether to reuse the
 * recycled view or inflate a new one.
 */
package com.belmelio.sdk.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class CustomListAdapter<T> extends ArrayAdapter<T> {

    private LayoutInflater mInflater;
    private int mRowlayoutID;
    private CustomListAdapterInterface mRef;
    private List<T> mList;

    public CustomListAdapter(Context context, int rowlayoutID, List<T> mData, CustomListAdapterInterface ref) {
        super(context, rowlayoutID, mData);
        mInflater = LayoutInflater.from(context);
        mList = mData;
        mRef = ref;
        mRowlayoutID = rowlayoutID;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The callback must return a non-null row view.
        return mRef.getView(position, view, parent, mRowlayoutID, mInflater);
    }
}
