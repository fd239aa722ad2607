/*
 * Entry screen that offers login and, when the layout shows the button, signup onboarding. Both
 * screens are launched for a result, and this one finishes only when the child returns RESULT_OK.
 * Cancelling a child therefore brings the user back here.
 */
package com.belmelio.airfoxsdk.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.belmelio.airfoxsdk.R;
import com.belmelio.airfoxsdk.startup.onboarding.OnBoardingActivity;

public class LoginOrOnboardingActivity extends AppCompatActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boarding);

		Button login = findViewById(R.id.login);
		login.setOnClickListener(v -> startActivityForResult(new Intent(this, LoginActivity.class), 0));

		Button signUp = findViewById(R.id.signup);
		// Layouts with no signup button, or with one that is hidden, get no listener for it;
		// because the return is the last step, nothing else is skipped.
		if (signUp == null || signUp.getVisibility() != View.VISIBLE) return;

		signUp.setOnClickListener(v -> startActivityForResult(new Intent(this, OnBoardingActivity.class), 0));
	}
}
