/*
 * Specialises PhoneField by supplying a layout and a horizontal, top-aligned setup, and by sending
 * hint and error text to a TextInputLayout instead of straight to the EditText. PhoneField's
 * constructor calls setupLayout and initViews, so both run before this class's own constructor
 * body.
 */
package com.belmelio.airfoxsdk.startup.phonefield;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belmelio.airfoxsdk.R;

public class PhoneInputLayout extends PhoneField {

    /**
     * Declared without an initializer because initViews assigns it from inside the superclass
     * constructor; an initializer would reset it once super() returns.
     */
    private TextInputLayout textInputLayout;

    public PhoneInputLayout(Context context) {
        this(context, null);
    }

    public PhoneInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must contain a view with this tag; otherwise the field stays null and
        // setError, setHint and getTextInputLayout have nothing to act on.
        textInputLayout = (TextInputLayout)
                findViewWithTag(getResources().getString(R.string.com_lamudi_phonefield_til_phone));
    }

    @Override
    protected void setupLayout() {
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(mLayoutParams);
        setGravity(Gravity.TOP);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.phone_text_input_layout;
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    @Override
    public void setError(String error) {
        // A null or empty message turns the error display off, and any other message turns it on
        // before it is set.
        if (error == null || error.length() == 0) {
            textInputLayout.setErrorEnabled(false);
        } else {
            textInputLayout.setErrorEnabled(true);
        }
        textInputLayout.setError(error);
    }

    @Override
    public void setHint(int resid) {
        // Resolves the resource to text and puts it on the TextInputLayout, overriding the base
        // version that sets it on the EditText.
        textInputLayout.setHint(getContext().getString(resid));
    }
}
