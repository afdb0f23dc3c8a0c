/*
 * Checks a password's length after every edit, setting or clearing an error on the given view and
 * marking the registration form on the activity invalid or valid to match.
 */
package com.dradatra.bookcaze.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dradatra.bookcaze.activity.InitialDataActivity;

public class PasswordWatcher   implements TextWatcher {
    private InitialDataActivity activity;
    private TextView textView;

    public PasswordWatcher(TextView view, InitialDataActivity activitiy) {
        this.textView = view;
        this.activity = activitiy;
    }

    public void validatePassword(String text) {
        // Length counts UTF-16 chars: "1234567" (7) sets the error and calls markRegisterInvalid,
        // while "12345678" clears it and calls clearRegisterInvalid.
        if (text.length() < 8) {

            textView.setError( " Your password must contain at least 8 character");
            activity.markRegisterInvalid();

        } else {
            textView.setError(null);
            activity.clearRegisterInvalid();
        }
    }

    public final void afterTextChanged(Editable editable) {
        validatePassword(editable.toString());
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

}
