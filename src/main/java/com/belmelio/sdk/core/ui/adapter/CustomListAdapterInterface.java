/*
 * Callback that builds one list row, given the recycled view, the parent, the row layout id and an
 * inflater.
 */
package com.belmelio.sdk.core.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface CustomListAdapterInterface {

    View getView(int position, View view, ViewGroup parent, int rowlayoutID, LayoutInflater inflater);
}
