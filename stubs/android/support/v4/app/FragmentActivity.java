// Stand-in for the support library's FragmentActivity (android.support.v4.app); named by Ion's with() overloads.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
