package com.belmelio.sdk.core.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for the SDK's layouts; it keeps the theme's font, as no font files ship with the app.
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    /**
     * Needed for inflation from XML; the inflater calls this two-argument form.
     */
    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
