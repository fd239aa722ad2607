// Stand-in for the support library's AppCompatSpinner (android.support.v7.widget), written from this project's callers.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class AppCompatSpinner extends Spinner {
    public AppCompatSpinner(Context context) {
        super(context);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
