/*
 * Hosts one fragment chosen by the integer fragmentType intent extra and built by
 * AirFoxFragmentFactory into fragment_container, then asks it to refresh on each resume when it is
 * a BaseFragment.
 */
package com.belmelio.airfoxsdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belmelio.airfoxsdk.fragments.AirFoxFragmentFactory;
import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.sdk.core.ui.FragmentContainerActivity;

public class AirfoxContainerActivity extends FragmentContainerActivity {

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_offer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        fragmentManager = getSupportFragmentManager();

        // When the extra is absent this reads -1, and that value goes to the factory as it is.
        int fragmentType = getIntent().getIntExtra("fragmentType", -1);

        // A fragment restored with a recreated activity is kept, not added a second time.
        fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        String tag = new AirFoxFragmentFactory().getTag(fragmentType);
        if (fragment == null) {
            fragment = new AirFoxFragmentFactory().getFragment(fragmentType);
            fragmentManager.beginTransaction().add(R.id.fragment_container, fragment, tag).commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreate, so the fragment
        // refreshes each time this screen comes back.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).doOnRefresh();
        }
    }

}
