/*
 * Sends the signup request and turns its JSON reply into an onSignupResult call on the main
 * thread. Replies whose status is true are saved as raw JSON under SIGNUP_MODEL, which OtpActivity
 * reads back. Transport errors and logged-out replies show an error dialog and never reach
 * onSignupResult.
 */
package com.belmelio.airfoxsdk.startup;

import android.support.v7.app.AlertDialog;

import com.google.gson.JsonSyntaxException;
import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.models.signup.SignUpModel;
import com.belmelio.airfoxsdk.util.PreferenceKey;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.ui.BaseActivity;
import com.belmelio.sdk.core.util.JsonUtil;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.MainThreadUtil;
import com.belmelio.sdk.core.util.PreferenceUtil;

/**
 * Base activity that handles the signup api call and its response.
 */
public abstract class SignupActivity extends BaseActivity {

	/**
	 * Catches the listed Gson and cast exceptions and returns null, so callers must check for
	 * null.
	 */
	protected SignUpModel parseSignUpModel(String json) {
		SignUpModel signUpModel = null;
		try {
			Object object = JsonUtil.parseJson(json, SignUpModel.class);
			signUpModel = (SignUpModel) object;
		} catch (JsonSyntaxException | IllegalStateException | ClassCastException e) {
			Logger.e("airfox", "Can't sign up", e);
		}

		return signUpModel;
	}

	protected void signup(String customerId, String phone) {
		showProgressDialog();
		AirFoxMobileSdk.api().signup(customerId, phone, new IRestCallback() {
			@Override
			public void onSuccess(String result) {
				// Parsed here as a type check and again through parseSignUpModel inside the posted
				// task.
				Object object = JsonUtil.parseJson(result, SignUpModel.class);
				MainThreadUtil.post(() -> {
					hideProgressDialog();
					if (object != null && object instanceof SignUpModel) {
						SignUpModel signUpModel = parseSignUpModel(result);
						// Only accepted replies are saved, so a rejected reply leaves the earlier
						// saved JSON in place.
						if (signUpModel != null && signUpModel.getStatus()) {
							PreferenceUtil.putString(PreferenceKey.SIGNUP_MODEL.getKey(), result);
						}
						// The success flag means only that the reply parsed; subclasses check
						// getStatus themselves.
						boolean status = signUpModel != null;
						onSignupResult(status, signUpModel);
					} else {
						// An unparseable reply shows a toast and then reports false with a null
						// model.
						showToast(R.string.server_error);
						onSignupResult(false, null);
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
					showErrorDialog(getString(R.string.airfox_signup_failed));
				});
			}
		});
	}

	/**
	 * Called on the main thread after the progress dialog is hidden.
	 */
	public abstract void onSignupResult(boolean success, SignUpModel signUpModel);

	protected void showErrorDialog(String error) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.topup_dialog_error_title)
				.setMessage(error)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
				.show();
	}
}
