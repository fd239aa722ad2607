package com.belmelio.airfoxsdk.startup.phonefield;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.belmelio.airfoxsdk.R;

/**
 * Phone number input with a country spinner. Subclasses supply the layout, whose spinner and
 * EditText are found by tag.
 */
public abstract class PhoneField extends LinearLayout {

    private Country selectedCountry;
    private PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    private int defaultCountryIndex = 0;
    private EditText editText;
    private Spinner flagSpinner;

    /**
     * Constructor
     *
     * @param context the context in which the PhoneField is used to inflate layout
     */
    public PhoneField(Context context) {
        this(context, null);
    }

    public PhoneField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: views must be inflated before initViews looks them up. Subclass overrides of
     * setupLayout and initViews run here, before any subclass field initializer, which would
     * overwrite fields they set.
     */
    public PhoneField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), getLayoutResId(), this);
        setupLayout();
        initViews();
    }

    protected void initViews() {
        flagSpinner = (Spinner)
                findViewWithTag(getResources().getString(R.string.com_lamudi_phonefield_flag_spinner));
        editText = (EditText)
                findViewWithTag(getResources().getString(R.string.com_lamudi_phonefield_edittext));
        // Fails fast when the layout lacks either tagged view.
        if (flagSpinner == null || editText == null) {
            throw new IllegalStateException("Please provide a valid xml layout");
        }

        final CountryAdapter adapter = new CountryAdapter(getContext(), Country.getCountries());

        // Returning false lets the spinner still handle the touch after the keyboard is hidden.
        flagSpinner.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                // Resets only on empty text so typing does not fight the auto-selection below.
                if (number.isEmpty()) {
                    // We only do this if there is no text so it won't intefere with the auto
                    // select when the user is typing
                    flagSpinner.setSelection(defaultCountryIndex);
                } else {
                    if (number.startsWith("00")) {
                        // We check if the user is using 00 as + sign and replace it
                        number = number.replaceFirst("00", "+");
                        // The listener is removed around setText so the edit does not re-enter
                        // this callback; the caret is then moved to the end. Example: "0044..."
                        // becomes "+44...".
                        editText.removeTextChangedListener(this);
                        editText.setText(number);
                        editText.addTextChangedListener(this);
                        editText.setSelection(number.length());
                    }

                    // Unparseable partial input is ignored and the current country stays selected.
                    try {
                        final Phonenumber.PhoneNumber phoneNumber = parsePhoneNumber(number);
                        // Reselects only when the dialling code changes, so a country sharing the
                        // code, such as another +1 country, is not replaced.
                        if (selectedCountry == null
                                || selectedCountry.getCountryCode() != phoneNumber.getCountryCode()) {
                            selectCountryByCode(phoneNumber.getCountryCode());
                        }
                    } catch (NumberParseException e) {
                        //Do nothing
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        flagSpinner.setAdapter(adapter);

        flagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCountry = adapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedCountry = null;
            }
        });
    }

    private void selectCountryByCode(int countryCode) {
        // No break: when several countries share the code, the last one in the list wins. An
        // unknown code changes nothing.
        for (int i = 0; i < Country.getCountries().size(); i++) {
            Country country = Country.getCountries().get(i);
            if (country.getCountryCode() == countryCode) {
                selectedCountry = country;
                flagSpinner.setSelection(i);
            }
        }
    }

    private Phonenumber.PhoneNumber parsePhoneNumber(String input) throws NumberParseException {
        // With no selected country the region is empty, so only input starting with "+" parses.
        String countryIsoCode = selectedCountry != null ? selectedCountry.getIsoCode().toUpperCase() : "";
        return phoneNumberUtil.parseAndKeepRawInput(input, countryIsoCode);
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Checks if the input contains a valid phone number for a particular region, per its rules.
     *
     * @return true if the phone number is valid
     * @see {@link com.google.i18n.phonenumbers.PhoneNumberUtil#isValidNumber(Phonenumber.PhoneNumber)}
     */
    public boolean isValidNumber() {
        // Unparseable input counts as invalid.
        boolean isValid = false;
        try {
            isValid = phoneNumberUtil.isValidNumber(parsePhoneNumber(getRawInput()));
        } catch (NumberParseException e) {
            // do nothing
        }

        return isValid;

    }

    /**
     * Formats a phone number using the specified pattern.
     *
     * @return a string representation of the formatted phone number in E.164 format
     * @see {@link com.google.i18n.phonenumbers.PhoneNumberUtil#format(Phonenumber.PhoneNumber, PhoneNumberUtil.PhoneNumberFormat)}
     */
    public String getPhoneNumber() {
        String formattedNumber;
        try {
            // E.164 example: "+1 415 555 0100" gives "+14155550100".
            formattedNumber = phoneNumberUtil.format(parsePhoneNumber(getRawInput()), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            // If invalid number return raw input
            formattedNumber = getRawInput();
        }
        return formattedNumber;
    }

    public int getCountryCode() {
        // 0 means the input could not be parsed.
        int countryCode = 0;
        try {
            countryCode = parsePhoneNumber(getRawInput()).getCountryCode();
        } catch (NumberParseException e) {
            // do nothing
        }

        return countryCode;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Provide a valid layout resource id in order to initialize proper widgets
     *
     * @return resource layout id
     */
    public abstract int getLayoutResId();

    /**
     * @return the exact text that were provided and not formatted
     */
    public String getRawInput() {
        return editText.getText().toString();
    }

    /**
     * @return the Spinner view that contains the list of countries
     */
    public Spinner getSpinner() {
        return flagSpinner;
    }

    /**
     * Set the default country for country spinner.
     *
     * @param isoCode the ISO 3166-1 alpha-2 country code
     */
    public void setDefaultCountry(String isoCode) {
        // Match is case-insensitive; an unknown code changes nothing. The index is also what empty
        // text resets to.
        for (int i = 0; i < Country.getCountries().size(); i++) {
            Country country = Country.getCountries().get(i);
            if (country.getIsoCode().equalsIgnoreCase(isoCode)) {
                selectedCountry = country;
                defaultCountryIndex = i;
                flagSpinner.setSelection(i);
            }
        }
    }

    public void setError(String error) {
        editText.setError(error);
    }

    public void setHint(int resid) {
        editText.setHint(resid);
    }

    public void setPhoneNumber(String phoneNumber) {
        try {
            // Parsed against the current country, so a number without "+" needs one selected.
            final Phonenumber.PhoneNumber number = parsePhoneNumber(phoneNumber);
            if (selectedCountry == null
                    || selectedCountry.getCountryCode() != number.getCountryCode()) {
                selectCountryByCode(number.getCountryCode());
            }
            // National format drops the country code, so the spinner selection carries it. setText
            // also runs the text watcher. Unparseable input leaves the field untouched.
            editText.setText(phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
        } catch (NumberParseException e) {
            // do nothing
        }
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    protected abstract void setupLayout();
}
