/*
 * Builds the wizard screen for SelectNumberPage. It offers two buttons, and each writes a fixed
 * answer into the page, notifies the page's listeners and asks OnBoardingActivity to advance. The
 * host activity must implement PageFragmentCallbacks and must also be an OnBoardingActivity. The
 * page bound to this fragment must be a SelectNumberPage.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belmelio.airfoxsdk.R;
import com.pixplicity.wizardpager.wizard.ui.PageFragmentCallbacks;
import com.pixplicity.wizardpager.wizard.ui.WizardFragment;

public class SelectNumberFragment extends WizardFragment {

    public static SelectNumberFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);

        SelectNumberFragment fragment = new SelectNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rejects a host without PageFragmentCallbacks as soon as the fragment is attached, so the
     * missing interface never surfaces later as a null mCallbacks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");

        }

        mCallbacks = (PageFragmentCallbacks) activity;

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_select_number;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view must contain buttons with ids use_existing and transfer; otherwise
        // findViewById returns null and setting the listener throws.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Button useExistingButton = view.findViewById(R.id.use_existing);
        // The order is store, then notify, then advance, so the next page is chosen after the page
        // already holds "carrier".
        useExistingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectNumberPage) mPage).storeValue("carrier");
                mPage.notifyDataChanged(true);
                ((OnBoardingActivity) getActivity()).showNextPage();
            }
        });

        Button transferButton = view.findViewById(R.id.transfer);
        // The transfer button records "createaccount", following the same store, notify and
        // advance order as the other button.
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectNumberPage) mPage).storeValue("createaccount");
                mPage.notifyDataChanged(true);
                ((OnBoardingActivity) getActivity()).showNextPage();
            }
        });

        return view;
    }

}
