/*
 * Shows a subscribe prompt with OK and Skip buttons inside a DialogFragment, building a new
 * androidx AlertDialog on each onCreateDialog so it follows the activity's AppCompat theme.
 * Clicking either button dismisses the dialog, which is the default for AlertDialog buttons.
 */
package com.radaee.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class NewsleterDialog extends DialogFragment {

    private AlertDialog alertDialog = null;
    private String textContext = "Loading...";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Subscribe")
                    .setMessage("Are you want to subscribe our newsleter?")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
        return alertDialog;
    }

}
