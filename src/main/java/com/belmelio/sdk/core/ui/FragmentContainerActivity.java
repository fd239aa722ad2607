/*
 * Activity base where the toolbar home button acts like back, and back pops the fragment back
 * stack, or finishes the activity when the stack is empty.
 */
package com.belmelio.sdk.core.ui;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public class FragmentContainerActivity extends AppCompatActivity {

    public static final String FRAGMENT_TYPE = "fragmentType";
    protected FragmentManager fragmentManager;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // fragmentManager is never set here, so a subclass must assign it before back is handled.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            finish();
        } else {
            fragmentManager.popBackStack();
        }
    }
}
