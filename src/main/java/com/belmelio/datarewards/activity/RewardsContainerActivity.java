/*
 * Hosts one offer-wall fragment chosen by the FRAGMENT_TYPE int extra: onCreate sets the layout,
 * turns on up navigation, asks OfferWallFragmentFactory for the fragment and its tag, and adds it
 * to the container on first creation.
 */
package com.belmelio.datarewards.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belmelio.datarewards.R;
import com.belmelio.datarewards.fragment.OfferWallFragmentFactory;
import com.belmelio.sdk.core.ui.FragmentContainerActivity;

public class RewardsContainerActivity extends FragmentContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_offer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Fills the fragmentManager field inherited from FragmentContainerActivity.
        fragmentManager = getSupportFragmentManager();
        // Without the extra the type is -1; what that yields is decided by the factory.
        int fragmentType = getIntent().getIntExtra(FRAGMENT_TYPE, -1);
        Fragment fragment = new OfferWallFragmentFactory().getFragment(fragmentType);
        String tag = new OfferWallFragmentFactory().getTag(fragmentType);

        // Added on the first onCreate only; after recreation the restored fragment is already there.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment, tag)
                    .commit();
        }

    }
}
