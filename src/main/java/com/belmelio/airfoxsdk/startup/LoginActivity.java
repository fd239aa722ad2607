/*
 * Collects and checks a phone number, then starts the inherited signup request. onCreate asks for
 * phone-state permission so it can prefill the number and save the SIM country ISO. A confirm tap
 * validates, asks for SMS permission (going on whether or not it is granted), validates again and
 * sends the stored phone. onSignupResult either logs in at once when the server says the number is
 * already validated, or opens OtpActivity and logs in when that screen returns RESULT_OK. The
 * checked country code and phone travel through preferences, so startSignup relies on
 * validateInput having stored them first.
 */
package com.belmelio.airfoxsdk.startup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.belmelio.airfoxsdk.AirFoxModule;
import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.models.signup.Data;
import com.belmelio.airfoxsdk.models.signup.SignUpModel;
import com.belmelio.airfoxsdk.startup.phonefield.PhoneInputLayout;
import com.belmelio.airfoxsdk.util.PreferenceKey;
import com.belmelio.sdk.core.util.PhoneUtil;
import com.belmelio.sdk.core.util.PreferenceUtil;

import java.util.ArrayList;

public class LoginActivity extends SignupActivity implements View.OnClickListener {

	/**
	 * Set in onCreate after setContentView; every prefill and validation call reads it, so none
	 * may run earlier.
	 */
	private PhoneInputLayout phoneInputLayout;

	private void requestPhoneStatePermission() {
		new TedPermission(this).setPermissions(Manifest.permission.READ_PHONE_STATE).setPermissionListener(new PermissionListener() {
			// Only a grant reads the line number and ISO; a denial leaves the field for the user
			// to type.
			@Override
			public void onPermissionGranted() {
				String number = PhoneUtil.getLine1Number(LoginActivity.this);
				String ISOCountryCode = PhoneUtil.getCountryISO(LoginActivity.this);
				PreferenceUtil.putString(PreferenceKey.ISO.getKey(), ISOCountryCode);

				fillPhoneNumber(number);
			}

			@Override
			public void onPermissionDenied(ArrayList<String> deniedPermissions) {
			}
		}).check();
	}

	private void requestSmsPermission() {
		// Both outcomes call proceedIfValid, so SMS permission is optional: without it OtpActivity
		// does not register its receiver and the code has to be typed.
		new TedPermission(this).setPermissions(Manifest.permission.RECEIVE_SMS).setPermissionListener(new PermissionListener() {
			@Override
			public void onPermissionGranted() {
				proceedIfValid();
			}

			@Override
			public void onPermissionDenied(ArrayList<String> deniedPermissions) {
				proceedIfValid();
			}
		}).check();
	}

	private void proceedIfValid() {
		// Runs validation again after the permission dialog; this rewrites the PHONE preference
		// that startSignup then reads.
		if (validateInput()) {
			startSignup();
		}
	}

	private void fillPhoneNumber(String number) {
		// TextUtils.isEmpty treats null and "" alike, so a missing line number leaves the field
		// unchanged.
		if (!TextUtils.isEmpty(number)) {
			phoneInputLayout.setPhoneNumber(number);
		}
	}

	private boolean validateInput() {
		boolean isInputValid = true;

		// A country code of 0 fails with the country error and the number is not checked.
		// Otherwise the code is saved as text (1 becomes "1") before the number check, so
		// COUNTRY_CODE can change even when the number is rejected. At most one error dialog is
		// shown per call.
		if (phoneInputLayout.getCountryCode() == 0) {
			isInputValid = false;
			showErrorDialog(getResources().getString(R.string.error_country_code));
		} else {
			PreferenceUtil.putString(PreferenceKey.COUNTRY_CODE.getKey(), "" + phoneInputLayout.getCountryCode());

			if (!phoneInputLayout.isValidNumber()) {
				isInputValid = false;
				showErrorDialog(getResources().getString(R.string.error_number));
			} else {
				PreferenceUtil.putString(PreferenceKey.PHONE.getKey(), phoneInputLayout.getPhoneNumber());
			}
		}

		return isInputValid;
	}

	private void startSignup() {
		// The empty default would be sent only if validateInput never stored a number.
		String phone = PreferenceUtil.getString(PreferenceKey.PHONE.getKey(), "");
		signup(AirFoxModule.getCustomerUuid(), phone);
	}

	private void startOtpActivity() {
		// Request code 1; onActivityResult ignores the code and reacts only to RESULT_OK.
		startActivityForResult(new Intent(this, OtpActivity.class), 1);
	}

	private void finishWithSuccess() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onSignupResult(boolean success, SignUpModel signUpModel) {
		// A false success arrives with a null or unusable model, so only the true branch
		// dereferences it.
		if (success) {
			if (signUpModel.getStatus()) {
				Data signupData = signUpModel.getData();
				// An already-validated number needs no code: mark the module logged in, restart it
				// and return RESULT_OK; any other accepted reply goes to the code screen.
				if (signupData != null && signupData.getAlreadyValidated()) {
					setResult(Activity.RESULT_OK);
					AirFoxModule.setLoggedIn(true);
					AirFoxModule.restart();
					finishWithSuccess();
				} else {
					startOtpActivity();
				}
			} else {
				// Server-side rejection shows the server's own message.
				showErrorDialog(signUpModel.getMessage());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// OtpActivity sets RESULT_OK only after a code is accepted or a resend reports the number
		// validated; this repeats the login steps of the already-validated branch.
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			AirFoxModule.setLoggedIn(true);
			AirFoxModule.restart();
			finishWithSuccess();
		}
	}

	// Click handler
	@Override
	public void onClick(View v) {
		// Failing validation here shows the dialog before any permission prompt appears.
		if (v.getId() == R.id.btn_confirm && validateInput()) {
			requestSmsPermission();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Canceled by default, so backing out tells LoginOrOnboardingActivity not to finish.
		setResult(Activity.RESULT_CANCELED);
		setContentView(R.layout.activity_signup);
		phoneInputLayout = findViewById(R.id.phone_input_layout);
		phoneInputLayout.setDefaultCountry("US");
		int white = ContextCompat.getColor(this, android.R.color.white);
		phoneInputLayout.setTextColor(white);

		findViewById(R.id.btn_confirm).setOnClickListener(this);
		// Requested last, once phoneInputLayout exists, because the grant callback writes into it.
		requestPhoneStatePermission();
	}
}
