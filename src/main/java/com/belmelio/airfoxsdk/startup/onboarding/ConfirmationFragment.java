/*
 * Shows the final wizard step from the fragment_confirmation layout, with a confirm button.
 * Through ConfirmClickListener, a click on that button tells the hosting OnBoardingActivity that
 * the wizard is done. At attach time it also checks that the host implements
 * PageFragmentCallbacks.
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

public class ConfirmationFragment extends WizardFragment
{
    public static ConfirmationFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);

        ConfirmationFragment cf = new ConfirmationFragment();
        cf.setArguments(args);
        return cf;
    }

    @Override
    public int getLayoutResId()
    {
        return  R.layout.fragment_confirmation;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Fails right at attach with a ClassCastException, rather than at some later point when
        // the callbacks are first used.
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }
        // Stored in the inherited mCallbacks field.
        mCallbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base class builds the view, which must contain a Button with the id confirm;
        // otherwise findViewById returns null here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Button confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(ConfirmClickListener.create(this));
        return view;
    }
}
