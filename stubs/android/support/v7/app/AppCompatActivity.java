// Stand-in for the support library's AppCompatActivity (android.support.v7.app), written from this project's callers.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.widget.Toolbar;

// The support action bar is the framework one; a support Toolbar (a framework Toolbar) becomes it.
public class AppCompatActivity extends FragmentActivity {
    /**
     * Framework type, not the library's ActionBar.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
