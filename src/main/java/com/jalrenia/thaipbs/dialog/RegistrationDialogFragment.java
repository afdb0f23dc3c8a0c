/*
 * First step of the newsletter sign-up: a dialog that collects a student id and a phone number for
 * the school given in its arguments. On submit it saves both values through NewsletterDao, with
 * the phone number saved as the parent id. It then sends them in a JSON request for a one-time
 * code. When a code is issued, it opens OtpDialogFragment with the school id and phone number and
 * closes itself. Otherwise it shows a fixed Thai message and stays open.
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
import android.widget.EditText;
import android.widget.Toast;

import com.jalrenia.thaipbs.LayoutIds;
import com.jalrenia.thaipbs.ShelfActivity;
import com.jalrenia.thaipbs.ViewIds;

import org.json.JSONException;
import org.json.JSONObject;

import soldetor.bookcaze.com.newsleter.Realm.NewsletterDao;
import newsletter.common.InstanceRegistry;
import newsletter.network.NewsletterApi;

public class RegistrationDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Register this dialog so it can be looked up by its class
        InstanceRegistry.instances.put(RegistrationDialogFragment.class, this);
        View view = inflater.inflate(LayoutIds.fmdialogsub_one, container, false);
        // This requires an arguments bundle with "schoolID". The value is held final so the click
        // listeners below can use it.
        final String schoolId = getArguments().getString("schoolID");
        NewsletterDao.getPlayerId2();
        Button btnSubmit = (Button) view.findViewById(ViewIds.submit);
        Button btnCancle = (Button) view.findViewById(ViewIds.btn_cancle1);

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shelf list is refreshed before closing so its items match the current state.
                ShelfActivity.shelfAdapter.notifyDataSetChanged();
                dismiss();
            }
        });


        //subscribe newsletter.
        final EditText studentIdInput = (EditText) view.findViewById(ViewIds.edtextsub_one);
        final EditText phoneInput = (EditText) view.findViewById(ViewIds.tel_number);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are saved before the request is sent, so they stay stored even when
                // no code is issued.
                NewsletterDao.setStudentId(schoolId, studentIdInput.getText().toString());
                NewsletterDao.setParentId(schoolId, phoneInput.getText().toString());

                // JSONObject.put throws only for invalid keys or non-finite numbers, so with these
                // string values the catch is not expected to run.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("SchoolID", schoolId);
                    obj.put("UserMobile", phoneInput.getText().toString());
                    obj.put("StudentID", studentIdInput.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                NewsletterApi.requestOtp(obj.toString(), new NewsletterApi.OtpCallback() {
                    @Override
                    public void onOtpReceived(String otp) {
                        Bundle b = new Bundle();
                        //Insert your data into the bundle
                        b.putString("schoolID", schoolId);
                        // The phone number is passed on under "parent_id", the key
                        // OtpDialogFragment reads, matching what setParentId stored above.
                        b.putString("parent_id", phoneInput.getText().toString());
                        //Add the FragmentDialog instance
                        DialogFragment dl = new OtpDialogFragment();

                        //Add the bundle into the fragment
                        dl.setArguments(b);
                        dl.show(getFragmentManager(), "Dialog Fragment");

                        // The new dialog is shown before this one is dismissed, so the user goes
                        // straight to the code entry step.
                        dismiss();

                    }

                    @Override
                    public void onError(String error) {
                        // Every failure shows the same fixed message whatever error text arrives,
                        // and the form stays open for another try.
                        Toast.makeText(getActivity(), "ไม่พบข้อมูลในระบบ กรุณาติดต่อทางโรงเรียน เพื่อตรวจสอบข้อมูล", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();;
        // The window is sized to wrap its content each time the dialog resumes, before the
        // superclass runs.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        super.onResume();
    }
}
