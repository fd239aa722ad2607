// Stand-in for the support library's AppCompatButton (android.support.v7.widget), written from this project's callers.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppCompatButton extends Button {
    public AppCompatButton(Context context) {
        super(context);
    }

    public AppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
