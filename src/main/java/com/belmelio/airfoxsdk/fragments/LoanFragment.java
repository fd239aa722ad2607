/*
 * Loan tab: three amount tiles act as a single-choice group with the medium tile selected at
 * start, and a submit button shows a fixed informational dialog. All wiring happens in
 * onInitViews, which assumes the layout contains the three tiles and the submit view.
 */
package com.belmelio.airfoxsdk.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.belmelio.airfoxsdk.R;
import com.belmelio.sdk.core.ui.BaseFragment;

public class LoanFragment extends BaseFragment {
    public static LoanFragment newInstance() {
        return new LoanFragment();
    }

    @Override
    public String getTitle() {
        return getString(R.string.loan_fragment_title);
    }

    @Override
    protected int getViewID() {
        return R.layout.fragment_loan;
    }

    @Override
    protected void onInitViews() {
        final View smallAmountView = mRootLayout.findViewById(R.id.small_amount);
        final View mediumAmountView = mRootLayout.findViewById(R.id.medium_amount);
        final View maximumAmountView = mRootLayout.findViewById(R.id.maximum_amount);

        // Preselect the middle amount so exactly one tile is selected from the first draw.
        mediumAmountView.setSelected(true);

        smallAmountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler sets all three flags explicitly, so exactly one tile stays selected
                // whichever tile was selected before.
                smallAmountView.setSelected(true);
                mediumAmountView.setSelected(false);
                maximumAmountView.setSelected(false);
            }
        });

        mediumAmountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallAmountView.setSelected(false);
                mediumAmountView.setSelected(true);
                maximumAmountView.setSelected(false);
            }
        });

        maximumAmountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallAmountView.setSelected(false);
                mediumAmountView.setSelected(false);
                maximumAmountView.setSelected(true);
            }
        });

        mRootLayout.findViewById(R.id.submit_load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and message are fixed resources, and a null OK listener makes the
                // button simply dismiss the dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.loan_apply_title)
                        .setMessage(R.string.loan_apply_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
