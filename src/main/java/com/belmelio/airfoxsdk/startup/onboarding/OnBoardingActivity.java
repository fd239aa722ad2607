/*
 * Hosts the onboarding wizard: it builds the OnBoardingWizardModel, binds the pager, progress bar
 * and navigation buttons, and hands over to LoginActivity when the wizard finishes. Fragments
 * drive it through showNextPage and onWizardFinished.
 */
package com.belmelio.airfoxsdk.startup.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.startup.LoginActivity;
import com.pixplicity.wizardpager.wizard.model.AbstractWizardModel;

public class OnBoardingActivity extends AirfoxWizardActivity
{
    private void openLoginActivity()
    {
        // This activity finishes right after the launch, so it leaves the back stack and
        // LoginActivity stays in front.
        startActivityForResult(new Intent(this, LoginActivity.class), 0);
        finish();
    }

    @Override
    public AbstractWizardModel createWizardModel()
    {
        return new OnBoardingWizardModel(this);
    }

    @Override
    public void onWizardFinished()
    {
        openLoginActivity();
    }

    @Override
    public boolean isReviewRequired()
    {
        return false;
    }

    public void showNextPage()
    {
        // Advances one page; ViewPager clamps any index past the last page.
        pager.setCurrentItem(1 + pager.getCurrentItem());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers the login handoff; any other result leaves the wizard as it is.
        if(resultCode == RESULT_OK)
            openLoginActivity();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_onboarding);
        pager = findViewById(R.id.pager);
        progressBar = findViewById(R.id.boarding_progress);
        nextButton = findViewById(R.id.next_button);
        prevButton = findViewById(R.id.prev_button);
        submitButton = findViewById(R.id.submit_button);
        // Runs only after all five views are looked up, because it receives them as arguments.
        setupWizardViews(pager, progressBar, nextButton, prevButton, submitButton);
        // Set after setupWizardViews, so it replaces any click listener that call attached to the
        // next button.
        nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Moves forward unless the current index equals the page-sequence size.
                    if(pager.getCurrentItem() != getPageSequence().size())
                        pager.setCurrentItem(1 + pager.getCurrentItem());
                }
        });
    }

}
