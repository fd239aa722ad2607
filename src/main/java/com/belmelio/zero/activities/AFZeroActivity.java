package com.belmelio.zero.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.belmelio.zero.R;
import com.belmelio.zero.fragments.DataFragment;

/**
 * Activity hosting the {@link DataFragment}
 *
 */
public class AFZeroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afzero);
        // Title text is fixed here rather than taken from resources.
        setTitle("Acme Zero Activity");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Adds the DataFragment on the first onCreate only; after recreation, e.g. a rotation, the
        // restored fragment is already present.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.main_container, new DataFragment(), DataFragment.class.getSimpleName()).commit();
        }

    }

}
