/*
 * Builds the yes/no screen shown for CreateOrTransferPage. Each button stores a fixed answer in
 * that page, notifies its listeners and moves the OnBoardingActivity wizard forward. A click
 * throws ClassCastException if the page is not a CreateOrTransferPage or the activity is not an
 * OnBoardingActivity.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belmelio.airfoxsdk.R;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

public class SimCardFragment extends WizardFragment {

    public static SimCardFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);

        SimCardFragment fragment = new SimCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sim_card;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates getLayoutResId() directly instead of calling super.onCreateView, so the layout
        // must itself contain the views with ids no and yes.
        View view = inflater.inflate(getLayoutResId(), container, false);

        // "No" records "address"; the answer is stored before notifyDataChanged and showNextPage
        // so both see it.
        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreateOrTransferPage) mPage).storeValue("address");
                mPage.notifyDataChanged(true);
                ((OnBoardingActivity) getActivity()).showNextPage();
            }
        });

        // "Yes" records "simscan" in the same store, notify and advance order.
        view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreateOrTransferPage) mPage).storeValue("simscan");
                mPage.notifyDataChanged(true);
                ((OnBoardingActivity) getActivity()).showNextPage();
            }
        });

        return view;
    }
}
