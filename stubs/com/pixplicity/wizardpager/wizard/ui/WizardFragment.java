// Stand-in for wizardpager's WizardFragment (com.pixplicity.wizardpager.wizard.ui), written from this project's callers.
package com.pixplicity.wizardpager.wizard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pixplicity.wizardpager.wizard.model.Page;

public abstract class WizardFragment extends Fragment {
    protected PageFragmentCallbacks mCallbacks;
    protected Page mPage;

    public abstract int getLayoutResId();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }
        mCallbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = mCallbacks.onGetPage(getArguments().getString("key"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }
}
