/*
 * Wraps an indeterminate spinner ProgressDialog in a DialogFragment, showing "Loading..." or the
 * message given to the one-argument constructor. getProgressDialog returns null until
 * onCreateDialog has run.
 */
package com.radaee.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class LoadingDialog extends DialogFragment {

    private ProgressDialog progressDialog = null;
    private String textContext = "Loading...";

    public LoadingDialog() {
    }

    public LoadingDialog(String context){
        textContext = context;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
            progressDialog = new ProgressDialog(getActivity(), getTheme());
            // Back can dismiss it, but a touch outside cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(textContext);
            progressDialog.setIndeterminate(true);
        return progressDialog;
    }

}
