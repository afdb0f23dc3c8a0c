/*
 * Builds a ProgressDialog that asks whether to log out, with OK calling logout on the MainActivity
 * and Cancel dismissing the fragment. In onStart the OK button's view listener is replaced.
 * Pressing OK then calls logout, falls back to the hosting activity when setActivity was not
 * called, and switches the dialog to indeterminate progress instead of closing it.
 */
package com.jalrenia.thaipbs.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.jalrenia.thaipbs.MainActivity;

import java.util.ArrayList;

public class LogoutDialogFragment extends androidx.fragment.app.DialogFragment {
    private ProgressDialog progressDialog = null;
    private MainActivity activity = null;
    public LogoutDialogFragment() {
        super();
    }

    public void setActivity(MainActivity ac){
        this.activity = ac;
    }

    /**
     * Null until onCreateDialog has run.
     */
    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {

        ArrayList<Integer> mSelectedItems = new ArrayList ();
        progressDialog = new ProgressDialog (getActivity (), this.getTheme ());
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Would you like to log out?");
        progressDialog.setIndeterminate(false);
        // This listener is replaced by the one set on the button in onStart.
        progressDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.logout();
                System.out.println("Logout");
            }

        });
        progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }

        });

        progressDialog.setProgressStyle (ProgressDialog.STYLE_HORIZONTAL);

        return progressDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // ProgressDialog extends AlertDialog, so the cast holds for the dialog built in
        // onCreateDialog.
        AlertDialog d = (AlertDialog)getDialog();
        if ( d != null) {
            // Setting a View listener bypasses the dialog's own button handling, so the dialog
            // stays open after OK is pressed.
            d.getButton (AlertDialog.BUTTON_POSITIVE).setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    if (activity == null) {
                        activity = (MainActivity) getActivity();
                    }
                    activity.logout();
                    progressDialog.setIndeterminate(true);
                }
            });

        }
    }
}
