/*
 * A spinner adapter over Country values that uses the platform's simple spinner layouts. It sets
 * the text and a leading flag: the closed spinner shows the calling code, and the open list shows
 * the name with the code.
 */
package com.belmelio.airfoxsdk.startup.phonefield;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belmelio.airfoxsdk.util.PhoneNumberHelper;

import java.util.List;

/**
 * Country spinner adapter: the flag and calling code when closed, flag and name in the list.
 */
public class CountryAdapter extends ArrayAdapter<Country> {

    public CountryAdapter(Context context, List<Country> countries) {
        super(context, android.R.layout.simple_spinner_item, countries);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both platform layouts have a TextView at the root, which this cast relies on.
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The closed spinner shows only the code, for example "+43".
        return bind(view, getItem(position).getCodeText(), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        return bind(view, getItem(position).getDisplayName(), position);
    }

    /**
     * Called for both the closed and the list views, so recycled views always get new text and a
     * new flag.
     */
    private View bind(TextView view, String text, int position) {
        view.setText(text);
        int flag = PhoneNumberHelper.getCountryFlagResId(getItem(position).getIsoCode(), getContext());
        // The flag goes on the left. Zero clears the top, right and bottom drawables.
        view.setCompoundDrawablesWithIntrinsicBounds(flag, 0, 0, 0);
        return view;
    }
}
