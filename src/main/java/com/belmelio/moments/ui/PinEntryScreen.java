/*
 * Drives the lock screen's PIN page. The digit buttons type into the entry field, and when the
 * fourth character arrives the entry is compared with the "pin" preference: a match unlocks
 * through the host, anything else shows the wrong-PIN message. Cancel goes back to the host's main
 * page, and emergency starts an emergency call. Each showing clears the entry and resets the
 * message, and dismisses at once when "enablePin" is off.
 */
package com.belmelio.moments.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belmelio.moments.R;
import com.belmelio.sdk.core.util.PreferenceUtil;

/**
 * The PIN page of the lock screen: the stored PIN unlocks, cancel goes back to the clock page and
 * emergency opens the emergency dialer. Without an enabled PIN, reaching the page unlocks.
 */
public class PinEntryScreen extends BaseScreen {
    private final View root;
    private final TextView entry;
    private final TextView message;

    PinEntryScreen(View root, ScreenHost controller) {
        super(controller);
        this.root = root;
        entry = root.findViewById(R.id.pin_entry);
        message = root.findViewById(R.id.pin_message);

        // Every key of the pad types the digit written on it.
        wireDigits(root.findViewById(R.id.pin_keys));
        entry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs only at exactly four characters. Clearing the entry inside
                // checkPin fires this watcher again with length 0, which does nothing, so there is
                // no loop.
                if (s.length() == 4) {
                    checkPin(s.toString());
                }
            }
        });
        root.findViewById(R.id.pin_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PinEntryScreen.this.controller.showMainPage();
            }
        });
        root.findViewById(R.id.pin_emergency).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EmergencyCall(PinEntryScreen.this.root.getContext()).start();
            }
        });
    }

    /**
     * Walks the view tree depth first, so every Button found at any depth appends its own label
     * and other views are ignored. Any Button under the keys container types its label, digit or
     * not.
     */
    private void wireDigits(View view) {
        if (view instanceof Button) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    entry.append(((Button) v).getText());
                }
            });
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wireDigits(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void checkPin(String pin) {
        // Cleared before comparing, so the next attempt starts from an empty field whether this
        // one matched or not.
        entry.setText("");
        if (pin.equals(PreferenceUtil.getString("pin", ""))) {
            message.setText(R.string.pin_enter);
            controller.dismiss();
        } else {
            message.setText(R.string.pin_wrong);
        }
    }

    void onShow() {
        show();
    }

    void onHide() {
        hide();
    }

    @Override
    void show() {
        entry.setText("");
        message.setText(R.string.pin_enter);
        // Runs after the reset, so with the PIN disabled the page is already cleared when the host
        // dismisses it.
        if (!PreferenceUtil.getBoolean("enablePin", false)) {
            controller.dismiss();
        }
    }

    @Override
    void hide() {
        entry.setText("");
    }
}
