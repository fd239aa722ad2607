/*
 * Handles the confirmation button's click by calling onWizardFinished on the hosting activity.
 * This needs the fragment passed to create to be attached to an OnBoardingActivity when the click
 * happens.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener
{
    private final ConfirmationFragment fragment;

    private ConfirmClickListener(ConfirmationFragment fragment)
    {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ConfirmationFragment fragment)
    {
        return new ConfirmClickListener(fragment);
    }

    @Override
    public void onClick(View view)
    {
        ((OnBoardingActivity)fragment.getActivity()).onWizardFinished();
    }
}
