/*
 * Click listener for one country row that passes its fixed Country, possibly null if the list held
 * null, to the adapter's listener field. The field is read at click time, so a listener swapped in
 * after the row was bound is used.
 */
package com.belmelio.airfoxsdk.adapter;

import android.view.View;

import com.belmelio.airfoxsdk.startup.phonefield.Country;

final class CountryItemClickListener implements View.OnClickListener {

    private final CountryAutoCompleteAdapter adapter;
    private final Country item;

    private CountryItemClickListener(CountryAutoCompleteAdapter adapter, Country item) {
        this.adapter = adapter;
        this.item = item;
    }

    public static View.OnClickListener create(CountryAutoCompleteAdapter adapter, Country item) {
        return new CountryItemClickListener(adapter, item);
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onCountrySelected(item);
    }
}
