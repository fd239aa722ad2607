/*
 * Feeds an autocomplete drop-down of countries, matching typed text as a case-insensitive prefix
 * of each country name. The constructor keeps a shallow clone of the starting list as the
 * unfiltered source. The Filter's performFiltering scans that clone on Android's worker thread,
 * and publishResults rewrites the adapter's list with the matches. The items field is the list
 * given to ArrayAdapter, so those clear and add calls change it too, keeping the indexes in
 * getView in step. Rows show getDisplayName, while a chosen row becomes field text through
 * getName. Row clicks reach the constructor's listener through CountryItemClickListener.
 */
package com.belmelio.airfoxsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.belmelio.airfoxsdk.startup.phonefield.Country;

import java.util.ArrayList;

public class CountryAutoCompleteAdapter extends ArrayAdapter<Country> {

    private ArrayList<Country> items;
    private ArrayList<Country> originalItems;
    private ArrayList<Country> filteredItems;
    OnCountrySelectedListener listener;
    public interface OnCountrySelectedListener {
        void onCountrySelected(Country model);
    }

    public CountryAutoCompleteAdapter(Context context, ArrayList<Country> items, OnCountrySelectedListener listener) {
        super(context, 0, items);
        this.items=items;
        // Copied before any filtering, so later clear and add calls on items still leave the full
        // set for the next pass; the Country objects themselves are shared.
        this.originalItems=(ArrayList<Country>) items.clone();
        this.filteredItems = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Sets the text written into the field when a result is chosen: the plain name, not
            // the display name the rows show.
            return toLabel((Country) resultValue);
        }

        public String toLabel(Object resultValue)
        {
            Country country = (Country) resultValue;
            return country.getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            // A null constraint yields empty FilterResults with count 0, which publishResults
            // treats as nothing to change.
            if (constraint != null) {
                // A new list each pass: the one last published may still be read on the UI thread.
                filteredItems = new ArrayList<>();
                for(Country country : originalItems){
                    // Example: typing "ger" matches "Germany" but not "Algeria", since only the
                    // start of the lowercased name is compared.
                    if(country.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())){
                        filteredItems.add(country);
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
            } else {
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Country> filteredList = (ArrayList<Country>) results.values;
            // With zero matches the adapter keeps its previous rows instead of showing an empty
            // list.
            if (results != null && results.count > 0) {
                clear();
                for (Country c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        Country item = items.get(position);
        if (item!= null) {
            view.setText(item.getDisplayName());
        }
        // The listener is set again on every call because a recycled view may still hold another
        // country's listener.
        view.setOnClickListener(CountryItemClickListener.create(this, item));
        return view;
    }
}
