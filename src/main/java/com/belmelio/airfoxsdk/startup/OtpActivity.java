/*
 * Second step of signup, where the user enters the code sent by SMS, with optional auto-fill and a
 * resend timer. onCreate reads the signup JSON and phone that earlier screens saved in preferences
 * to show the number and set the countdown. If RECEIVE_SMS is already granted it registers
 * SMSListener, so a matched four-digit code fills the PinView. btn_otp posts the code; an accepted
 * code, or a resend that reports the number validated, sets RESULT_OK and finishes, which
 * LoginActivity treats as logged in.
 */
package com.belmelio.airfoxsdk.startup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.belmelio.airfoxsdk.AirFoxModule;
import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.models.signup.SignUpModel;
import com.belmelio.airfoxsdk.startup.pinview.PinView;
import com.belmelio.airfoxsdk.util.PhoneNumberHelper;
import com.belmelio.airfoxsdk.util.PreferenceKey;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.util.JsonUtil;
import com.belmelio.sdk.core.util.MainThreadUtil;
import com.belmelio.sdk.core.util.PreferenceUtil;

public class OtpActivity extends SignupActivity {

	private SMSListener smsReceiver;
	private CountDownTimer countDownTimer;
	/**
	 * Timer length; stays 60 unless the saved signup data supplies smsCountdown.
	 */
	private int countdownSeconds = 60;

	PinView pinView;
	private TextView enterOtpView;
	private TextView resendView;

	private void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * On an accepted code the progress dialog is left up because the activity finishes; every
	 * other path hides it. Parsing runs on the callback thread and UI work is posted to the main
	 * thread.
	 */
	private void sendOtp(String customerId, String phone, String otpValue) {
		showProgressDialog();
		AirFoxMobileSdk.api().sendOTP(customerId, phone, otpValue, new IRestCallback() {
			@Override
			public void onSuccess(String result) {
				Object object = JsonUtil.parseJson(result, SignUpModel.class);
				MainThreadUtil.post(() -> {
					if (object != null && object instanceof SignUpModel) {
						SignUpModel model = (SignUpModel) object;
						if (model.getStatus()) {
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							hideProgressDialog();
							showToast(model.getMessage());
							// A rejected code clears the pin so the user can type it again.
							if (pinView != null) {
								pinView.clearPin();
							}
						}
					} else {
						hideProgressDialog();
						showErrorDialog(getString(R.string.airfox_otp_failed));
					}
				});
			}

			@Override
			public void onUserLoggedOut(String s) {
				MainThreadUtil.post(() -> {
					hideProgressDialog();
					showErrorDialog(getString(R.string.airfox_signup_failed));
				});
			}

			@Override
			public void onError(String exception) {
				MainThreadUtil.post(() -> {
					hideProgressDialog();
					showErrorDialog(getString(R.string.airfox_otp_failed));
				});
			}
		});
	}

	private boolean hasSmsPermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * If the saved model is missing or cannot be parsed, the heading keeps its layout text and the
	 * 60 s default applies; the countdown starts in every case.
	 */
	private void restoreSavedState() {
		SignUpModel signUpModel = parseSignUpModel(PreferenceUtil.getString(PreferenceKey.SIGNUP_MODEL.getKey(), ""));
		if (signUpModel != null) {
			String phone = PreferenceUtil.getString(PreferenceKey.PHONE.getKey(), "");
			enterOtpView.setText(PhoneNumberHelper.formatNumberForLocale(phone));
			if (signUpModel.getData() != null) {
				countdownSeconds = signUpModel.getData().getSmsCountdown();
			}
		}
		startCountdown();
	}

	private void submitOtp(String otp) {
		String phone = PreferenceUtil.getString(PreferenceKey.PHONE.getKey(), "");
		sendOtp(AirFoxModule.getCustomerUuid(), phone, otp);
	}

	/**
	 * Example: millisUntilFinished 75000 gives 75 s, shown as "01:15".
	 */
	private void startCountdown() {
		countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
			@Override
			public void onFinish() {
				resendView.setText(R.string.airfox_resend_code);
				// The label becomes clickable only once the time runs out; onClick then handles
				// tv_resend_code.
				resendView.setOnClickListener(OtpActivity.this);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				long seconds = millisUntilFinished / 1000;
				String timeText = String.format("%02d:%02d", seconds / 60, seconds % 60);
				resendView.setText(timeText);
			}
		};
		// Resend is clickable only after onFinish, so the old timer has ended before a new one
		// replaces this field, and onDestroy cancels whichever timer is current.
		countDownTimer.start();
	}

	private void resendOtp() {
		String phone = PreferenceUtil.getString(PreferenceKey.PHONE.getKey(), "");
		// Reuses the signup request; onSignupResult below finishes if the number is already
		// validated and otherwise only shows the message.
		signup(AirFoxModule.getCustomerUuid(), phone);
	}

	private void registerSmsReceiver() {
		// Created once and reused; the callback fills pinView but does not submit the code.
		if (smsReceiver == null) {
			smsReceiver = new SMSListener(result -> pinView.setPinResults(result));
		}
		registerReceiver(smsReceiver, smsIntentFilter());
	}

	private IntentFilter smsIntentFilter() {
		return new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
	}

	@Override
	public void onSignupResult(boolean success, SignUpModel signUpModel) {
		if (success) {
			// Unlike LoginActivity, this never opens another screen; an accepted but unvalidated
			// reply only shows a toast.
			if (signUpModel.getStatus() && signUpModel.getData() != null && signUpModel.getData().getAlreadyValidated()) {
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				showToast(signUpModel.getMessage());
			}
		}
	}

	// Click handler
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_otp) {
			// Submits whatever pinView holds; length is not checked here.
			submitOtp(pinView.getPinResults());
		} else if (id == R.id.tv_resend_code) {
			// Not clickable again until the new countdown ends.
			resendView.setOnClickListener(null);
			resendOtp();
			startCountdown();
		} else if (id == R.id.tv_enter_otp) {
			// Tapping the number heading goes back with RESULT_CANCELED so the number can be
			// edited.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(Activity.RESULT_CANCELED);
		setContentView(R.layout.activity_otp);
		pinView = findViewById(R.id.pinView);
		enterOtpView = findViewById(R.id.tv_enter_otp);
		resendView = findViewById(R.id.tv_resend_code);

		restoreSavedState();
		// Resend is not registered here; the countdown's onFinish adds it.
		setOnClickListener(R.id.btn_otp, R.id.tv_enter_otp);

		// Registered only if the permission is already held when the screen opens, in line with
		// LoginActivity's optional prompt.
		if (hasSmsPermission()) {
			registerSmsReceiver();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// smsReceiver is non-null only after registerSmsReceiver has run, so an unregister always
		// follows a registration.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard();
	}

	@Override
	public void onStop() {
		super.onStop();
		hideKeyboard();
	}
}
