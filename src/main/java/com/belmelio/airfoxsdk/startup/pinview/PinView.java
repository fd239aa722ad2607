/*
 * An EditText that takes numbers only and holds at most four characters. getPinResults returns
 * what was typed, and setPinResults fills the field and puts the cursor at its end.
 */
package com.belmelio.airfoxsdk.startup.pinview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Entry field for the four-digit code sent by SMS.
 */
public class PinView extends EditText {
    private static final int PIN_LENGTH = 4;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set in XML. Longer text, whether typed, pasted or set,
        // is cut to four characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
    }

    public String getPinResults() {
        return getText().toString();
    }

    public void setPinResults(String pin) {
        setText(pin);
        // Uses the filtered length, so the cursor lands after the last digit the field kept.
        setSelection(getText().length());
    }

    public void clearPin() {
        setText("");
    }
}
