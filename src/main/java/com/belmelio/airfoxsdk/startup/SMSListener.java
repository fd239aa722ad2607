/*
 * Broadcast receiver that scans incoming SMS bodies for the first run of four digits and passes it
 * to a callback. Each PDU in the broadcast is decoded and scanned separately, so one broadcast can
 * trigger several callbacks. Any failure while reading the broadcast is logged and swallowed.
 */
package com.belmelio.airfoxsdk.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.belmelio.sdk.core.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSListener extends BroadcastReceiver {
	/**
	 * find() accepts any four consecutive digits: "code 123456" yields "1234".
	 */
	public static final Pattern OTP_PATTERN = Pattern.compile("\\d{4}");
	private SmsCallback callback;

	public SMSListener(SmsCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				try {
					Object[] object_pdus = (Object[]) bundle.get("pdus");
					SmsMessage[] messages = new SmsMessage[object_pdus.length];
					for (int index = 0; index < messages.length; index++) {
						messages[index] = SmsMessage.createFromPdu((byte[]) object_pdus[index]);
						messages[index].getOriginatingAddress();
						String text = messages[index].getMessageBody().toLowerCase();
						Matcher matcher = OTP_PATTERN.matcher(text);
						// A null callback still parses the message but reports nothing.
						if (matcher.find() && callback != null) {
							callback.onOtpFound(matcher.group());
						}

					}
				} catch (Exception exception) {
					// Also reached when the bundle has no "pdus" entry or an entry has an
					// unexpected type.
					Logger.e("airfox", "Exception :" + exception.getMessage());
				}
			}
		}
	}

	public interface SmsCallback {

		void onOtpFound(String result);
	}
}
