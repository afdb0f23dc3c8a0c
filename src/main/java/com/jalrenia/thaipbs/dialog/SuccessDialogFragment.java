/*
 * Final step of the newsletter sign-up: a confirmation dialog shown by OtpDialogFragment after a
 * successful subscription. Its close button refreshes the shelf list and dismisses the dialog, and
 * the window is sized to its content whenever the dialog resumes.
 */
package com.jalrenia.thaipbs.dialog;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.jalrenia.thaipbs.LayoutIds;
import com.jalrenia.thaipbs.ShelfActivity;
import com.jalrenia.thaipbs.ViewIds;

public class SuccessDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.fmdialogsucess, container, false);
        Button btnClose;
        btnClose = (Button) view.findViewById(ViewIds.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shelf is refreshed here so its items pick up the new subscription once the
                // user closes the confirmation.
                ShelfActivity.shelfAdapter.notifyDataSetChanged();
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();;
        // Setting the layout before super.onResume sizes the dialog window to its content instead
        // of the default dialog width.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        super.onResume();
    }
}
