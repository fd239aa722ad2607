/*
 * Runs a top-up screen with these steps: onInitViews reads the stored phone number, adds a
 * TopupRangeFragment child for it, wires the contact picker, the send button and the country
 * spinner and autocomplete field, then shows the stored number. selectedCountry is state shared by
 * the spinner, the autocomplete, number filling, validation and E.164 formatting. A send click
 * validates the number, then sendTopupRequest shows a LoadingDialog and calls getTopupInfo with a
 * TopupCallback. A failure sets pendingTopup, and onRetry then resends the request instead of
 * refreshing the child.
 */
package com.belmelio.airfoxsdk.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;
import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.adapter.CountryAutoCompleteAdapter;
import com.belmelio.airfoxsdk.startup.phonefield.Country;
import com.belmelio.airfoxsdk.startup.phonefield.CountryAdapter;
import com.belmelio.airfoxsdk.util.LoadingDialog;
import com.belmelio.airfoxsdk.util.PhoneNumberHelper;
import com.belmelio.airfoxsdk.util.PreferenceKey;
import com.belmelio.datalayer.wallet.WalletProvider;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.sdk.core.util.InternetUtil;
import com.belmelio.sdk.core.util.PreferenceUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a fragment with range of Topup buttons.
 */
public class TopupFragment extends BaseFragment implements CountryAutoCompleteAdapter.OnCountrySelectedListener, TopupRangeFragment.OperatorListener {
    private TopupRangeFragment topupRangeFragment;
    private CountryAdapter countryAdapter;
    /**
     * Index in the country list of the last region found by selectCountryForNumber.
     */
    private int					countryIndex;
    private Spinner countrySpinner;
    /**
     * Becomes null through onNothingSelected; isPhoneNumberValid then parses with an empty region
     * and formatToE164 receives null.
     */
    private Country selectedCountry;
    /**
     * Package-private so that the listener classes in this package can read and change these two
     * views.
     */
    EditText phoneNumberEdit;
    AutoCompleteTextView countryField;
    private TextView carrierName;
    private ImageView carrierLogo;
    private WalletProvider walletProvider;
    /**
     * Set to true by TopupInfoErrorRunnable when a request fails; read and cleared by onRetry.
     */
    boolean				pendingTopup;
    private AppCompatButton sendAirtimeButton;

    public static TopupFragment newInstance() {
        return new TopupFragment();
    }

    @Override
    protected int getViewID() {
        return R.layout.recharge_range;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 11 is the request code passed to startActivityForResult in setupContactPicker, and only
        // an accepted pick is handled.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            // The resolver may return a null cursor.
            Cursor c =  AirFoxMobileSdk.api().context().getContentResolver().query(contactData, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                // Takes the NUMBER column of the first row; the picker URI is limited to phone
                // rows, so that column is present.
                String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                fillPhoneNumber(number);
            }
            if (c != null) {
                c.close();
            }
        }
    }

    private void selectCountryByCode(int countryCode) {
        // The loop does not stop at the first match, so if several countries share a calling code,
        // the last one in list order is selected.
        for (int i = 0; i < Country.getCountries().size(); i++) {
            Country country = Country.getCountries().get(i);
            if (country.getCountryCode() == countryCode) {
                selectedCountry = country;
                countrySpinner.setSelection(i);
            }
        }
    }

    private void setupCountryViews() {
        countrySpinner = (Spinner) findView(R.id.country_spinner);
        countryField = (AutoCompleteTextView) findView(R.id.selected_country);
        phoneNumberEdit = mRootLayout.findViewById(R.id.rec_number_edit);

        countryAdapter = new CountryAdapter(getContext(), Country.getCountries());
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCountry = countryAdapter.getItem(position);
                // Shows the name followed by the code, for example a country with code 44 appears
                // as "Name(+44)".
                countryField.setText(selectedCountry.getName() + "(+" + Integer.toString(selectedCountry.getCountryCode()) + ")");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedCountry = null;
            }
        });
        List<Country> list = Country.getCountries();
        String[] countryCodes = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            countryCodes[i] = list.get(i).getCodeText();
        }
        ArrayList<Country> countries = new ArrayList<Country>(list);
        // The adapter gets a copy of the country list and reports picks back through
        // onCountrySelected.
        CountryAutoCompleteAdapter adapter = new CountryAutoCompleteAdapter(getActivity(), countries, this);
        // Suggestions start after one typed character.
        countryField.setThreshold(1);
        countryField.setAdapter(adapter);

        countryField.setOnClickListener(CountryClickListener.create(this));
        // On focus the field performs a click, and the click handler selects all text, so the
        // first typed character replaces the current country.
        countryField.setOnFocusChangeListener(CountryFocusListener.create(this));
    }

    private void showPhoneNumber(String number) {
        TextView phoneNumber = mRootLayout.findViewById(R.id.phone_number);

        // set selected number for topup
        if (number != null && number.length() > 0) {
            String recipientCode = PhoneNumberHelper.getRegionForPhone(number);
            int flagResId = PhoneNumberHelper.getCountryFlagResId(recipientCode, getActivity());
            // Needs countryAdapter and countrySpinner, so setupCountryViews must have run first.
            selectCountryForNumber(recipientCode);

            ImageView phoneFlag = mRootLayout.findViewById(R.id.phone_flag);
            phoneFlag.setImageResource(flagResId);
            phoneNumber.setText(PhoneNumberHelper.formatNumberForLocale(number));
        }
    }

    private void setupSendButton() {
        sendAirtimeButton = mRootLayout.findViewById(R.id.send_airtime);
        sendAirtimeButton.setOnClickListener(SendAirtimeClickListener.create(this));

    }
    private void selectCountryForNumber(String recipientCode) {
        countryIndex = PhoneNumberHelper.indexOfRegion(recipientCode);
        selectedCountry = countryAdapter.getItem(countryIndex);
        countrySpinner.setSelection(countryIndex);
    }
    final void sendTopupRequest() {
        dismissSnackBar();
        // The number is formatted before the connectivity check. When offline, the method returns
        // without a dialog or a request and leaves pendingTopup unchanged.
        String phoneNumber = PhoneNumberHelper.formatToE164(phoneNumberEdit.getText().toString(), selectedCountry);
        if (!InternetUtil.isConnected()) {
            showErrorMessage(getString(com.belmelio.datalayer.R.string.error_not_connected));
            return;
        }

        final LoadingDialog dialog = new LoadingDialog(getContext(), getString(R.string.loading));
        dialog.show();

        // The callback dismisses this dialog on every outcome.
        AirFoxMobileSdk.api().getTopupInfo(phoneNumber, new TopupCallback(this, dialog, phoneNumber));
    }

    private void fillPhoneNumber(String number) {
        if (number != null) {
            // The 00 international prefix becomes "+", for example "0044..." turns into "+44...".
            if (number.startsWith("00")) {
                number = number.replaceFirst("00", "+");
            }
            Phonenumber.PhoneNumber numberParsed = PhoneNumberHelper.parseNumberSafe(number);
            if (numberParsed == null) {
                // If parsing the number as given fails, it is retried after formatting it to E.164
                // with the selected country.
                numberParsed = PhoneNumberHelper.parseNumberSafe(PhoneNumberHelper.formatToE164(number, selectedCountry));
            }

            if (numberParsed != null) {
                int countryCode = numberParsed.getCountryCode();

                // The country changes only when none is selected or its calling code differs from
                // the parsed one.
                if (selectedCountry == null || selectedCountry.getCountryCode() != countryCode) {
                    selectCountryByCode(countryCode);
                }

                String formatted = PhoneNumberHelper.formatNumberForLocale(PhoneNumberHelper.formatToE164("" + numberParsed.getNationalNumber(), selectedCountry));
                if (formatted != null) {
                    // Removes the leading "+code" and any whitespace, so the field holds only the
                    // national part, for example "+44 7700 900123" becomes "7700 900123" when
                    // countryCode is 44.
                    formatted = formatted.replaceAll("^\\+" + countryCode + "\\s*", "");
                    phoneNumberEdit.setText(formatted);
                } else {
                    phoneNumberEdit.setText(number);
                }
            } else {
                phoneNumberEdit.setText(number);
            }
            // Moves the cursor to the end of the new text.
            phoneNumberEdit.setSelection(phoneNumberEdit.length());
        }
    }

    final boolean isPhoneNumberValid() {
        // Stays false when parsing throws or when the parsed number is not valid.
        boolean result = false;
        try {
            final String country = selectedCountry != null ? selectedCountry.getIsoCode().toUpperCase() : "";
            final Phonenumber.PhoneNumber phoneNumber = PhoneNumberHelper.parsePhoneNumber(phoneNumberEdit.getText().toString(), country);

            if (PhoneNumberHelper.isValidPhoneNumber(phoneNumber)) {
                result = true;
            }
        } catch (NumberParseException e1) {
        }
        return result;
    }

    private void setupContactPicker() {
        mRootLayout.findViewById(R.id.find_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, 11);
            }
        });
    }

    @Override
    protected void onInitViews() {

        // walletProvider is set only when the host activity implements WalletProvider.
        if (getActivity() instanceof  WalletProvider) {
            walletProvider = (WalletProvider) getActivity();
        }

        // The stored number defaults to an empty string; it is passed both to the child creator
        // and to showPhoneNumber.
        final String number = PreferenceUtil.getString(PreferenceKey.PHONE.getKey(), "");

        topupRangeFragment = (TopupRangeFragment) addFragment(R.id.topup_fragment, TopupRangeFragmentCreator.create(number));

        carrierName = mRootLayout.findViewById(R.id.carrier_name);
        carrierLogo = mRootLayout.findViewById(R.id.carrier_logo);

        setupContactPicker();
        setupSendButton();
        // The country views must be set up before showPhoneNumber, which selects a country through
        // the adapter and the spinner.
        setupCountryViews();
        showPhoneNumber(number);
    }

    @Override
    public void onCountrySelected(Country country) {
        // The country is looked up again by its ISO code, so selectedCountry and countryIndex come
        // from the same index as the spinner.
        selectCountryForNumber(country.getIsoCode());
        countryField.setText(selectedCountry.getName() + "(+" + Integer.toString(selectedCountry.getCountryCode()) + ")");

    }
    @Override
    public void onOperatorSelected(String operatorName, String carrierCode) {
        carrierName.setText(operatorName);

        // Picasso loads the operator logo, whose URL is built from carrierCode, into carrierLogo
        // asynchronously.
        Picasso.with(getActivity()).load("https://operator-logo.transferto.com/logo-" + carrierCode + "-3.png").into(carrierLogo);
    }

    @Override
    public void doOnRefresh() {
        dismissSnackBar();
        
        if (topupRangeFragment != null) {
            topupRangeFragment.doOnRefresh();
        }
    }

    @Override
    public void onRetry() {
        if (pendingTopup) {
            // The flag is cleared before resending, so a new failure sets it again through
            // TopupInfoErrorRunnable.
            pendingTopup = false;
            sendTopupRequest();
        } else {
            // With no failed top-up waiting, a retry reloads the child's range data.
            dismissSnackBar();

            if (topupRangeFragment != null) {
                topupRangeFragment.onRetry();
            }
        }
    }

    @Override
    protected void onUpdate(final boolean changed) {
        // Any update, whether changed or not, triggers a full refresh.
        doOnRefresh();
    }
}
