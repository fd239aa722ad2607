/*
 * Shows four contact rows (call, Telegram, email, FAQ) whose text comes from string resources. Any
 * row whose resource equals the literal PLEASE_REPLACE is hidden, and each row gets a click
 * listener created from this activity. The package-private final methods start the matching system
 * intents from the same resources, and each does nothing when its resource is empty.
 */
package com.belmelio.airfoxsdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class ContactActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final View call = findViewById(R.id.action_call);
        final View telegram = findViewById(R.id.action_telegram);
        final View email = findViewById(R.id.action_email);
        final View faq = findViewById(R.id.action_faq);

        // Each label is looked up inside its own row view, so each id must exist within the
        // matching row of activity_contact.
        final TextView call_txt = call.findViewById(R.id.call_txt);
        final TextView telegram_txt = telegram.findViewById(R.id.telegram_txt);
        final TextView email_txt = email.findViewById(R.id.email_txt);
        final TextView faq_txt = faq.findViewById(R.id.faq_txt);

        String number = getString(R.string.contact_call_number);
        // Parenthesises the first three digits and dashes the next three, so 6175551234 becomes
        // (617)-555-1234; text without seven digits in a row stays unchanged.
        number = number.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1)-$2-$3");

        call_txt.setText(number);
        // Checks the raw resource again rather than the formatted text, so the formatting never
        // decides whether the row is shown.
        if ("PLEASE_REPLACE".equals(getString(R.string.contact_call_number))) {
            call.setVisibility(View.GONE);
        }

        telegram_txt.setText(getString(R.string.contact_telegram));
        if ("PLEASE_REPLACE".equals(getString(R.string.contact_telegram))) {
            telegram.setVisibility(View.GONE);
        }

        email_txt.setText(getString(R.string.contact_email_address));
        if ("PLEASE_REPLACE".equals(getString(R.string.contact_email_address))) {
            email.setVisibility(View.GONE);
        }

        faq_txt.setText(getString(R.string.contact_faq_address));
        if ("PLEASE_REPLACE".equals(getString(R.string.contact_faq_address))) {
            faq.setVisibility(View.GONE);
        }

        call.setOnClickListener(CallClickListener.create(this));
        telegram.setOnClickListener(TelegramClickListener.create(this));
        email.setOnClickListener(EmailClickListener.create(this));
        faq.setOnClickListener(FaqClickListener.create(this));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-as-up arrow, acts as back and is reported as
        // handled.
        onBackPressed();

        return true;
    }

    final void openFaq() {
        String url = getString(R.string.contact_faq_address);
        // An empty address skips the intent, and resolveActivity keeps startActivity from running
        // when no app handles the URL.
        if (!url.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    final void dialPhone() {
        String phoneNumber = getString(R.string.contact_call_number);
        if (!phoneNumber.isEmpty()) {
            // The raw number, not its formatted form, is appended to the prefix from
            // airfox_dialog_tel.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.airfox_dialog_tel) + phoneNumber)));
        }
    }

    final void sendEmail() {
        String emailAddress = getString(R.string.contact_email_address);
        if (!emailAddress.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", emailAddress, null));
            Intent chooser = Intent.createChooser(intent, getString(R.string.airfox_send_email_ellipsis));
            // Resolution is checked on the inner mailto intent, so the chooser opens only when
            // some app accepts that address.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(chooser);
            }
        }
    }

    final void openTelegram() {
        String url = getString(R.string.contact_telegram);
        if (!url.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

}
