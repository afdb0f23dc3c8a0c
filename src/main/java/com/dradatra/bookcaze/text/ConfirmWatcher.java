/*
 * Compares the text being edited against the current text of the EditText given at construction
 * and reports a match or mismatch to the listener after every edit.
 */
package com.dradatra.bookcaze.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class ConfirmWatcher implements TextWatcher  {
    public interface ConfirmListener {
        void onMatch();

        void onMismatch();

    }

    EditText editText;
    ConfirmListener listener;
    public ConfirmWatcher(EditText editText,ConfirmListener listener) {
        this.editText = editText;
        this.listener = listener;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // While the reference field is empty neither callback fires; with "abc" stored, the edited
        // text "ab" gives onMismatch and "abc" gives onMatch.
        String orginal = editText.getText().toString();
        if(!orginal.equals("")) {
            if(orginal.equals(editable.toString())) {
                listener.onMatch();
            } else {
                listener.onMismatch();
            }
        }
    }
}
