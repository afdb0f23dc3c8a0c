/*
 * Second step of the newsletter sign-up: a dialog that checks a typed one-time code against the
 * latest code stored through NewsletterDao. When the code matches, it runs a chain of calls in
 * which each step starts only in the success callback of the one before. First it submits the
 * subscriber details, then it subscribes the session, then it marks the school subscribed and
 * fetches messages newer than the newest one stored. The school id and parent id come from the
 * arguments bundle. The OTP record fetched on submit also feeds the parameters of the first
 * request.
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
import com.jalrenia.thaipbs.MainActivity;
import com.jalrenia.thaipbs.ShelfActivity;
import com.jalrenia.thaipbs.ViewIds;

import io.realm.Sort;

import java.util.HashMap;

import soldetor.bookcaze.com.newsleter.Realm.NewsletterDao;
import soldetor.bookcaze.com.newsleter.model.MessageNew;
import soldetor.bookcaze.com.newsleter.model.NewsletterRealm;
import soldetor.bookcaze.com.newsleter.model.OTPRealm;
import newsletter.common.InstanceRegistry;
import newsletter.network.NewsletterApi;

public class OtpDialogFragment extends DialogFragment {


    /**
     * Read from NewsletterDao when the view is created and sent as onesignal_user_id in
     * buildVerifyParams.
     */
    private String oneSignalUserId = "";
    /**
     * Filled from the "schoolID" and "parent_id" arguments, which RegistrationDialogFragment puts
     * in the bundle before showing this dialog.
     */
    private String schoolId = "";
    private String parentId = "";

    /**
     * Set on every submit click, before buildVerifyParams runs. buildVerifyParams reads the parent
     * name from it, so it must not be called before a submit.
     */
    private OTPRealm otpRealm;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Register this dialog so it can be looked up by its class
        InstanceRegistry.instances.put(OtpDialogFragment.class, this);
        oneSignalUserId = NewsletterDao.getPlayerId2();
        // getArguments() must return a bundle, so this dialog has to be shown with setArguments,
        // as RegistrationDialogFragment does.
        schoolId = getArguments().getString("schoolID");
        parentId = getArguments().getString("parent_id");
        View view = inflater.inflate(LayoutIds.fmdialogsub_two, container, false);
        Button btnCancle = (Button) view.findViewById(ViewIds.btncancle2);

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shelf list is refreshed before closing so it reflects any change to
                // subscription state.
                ShelfActivity.shelfAdapter.notifyDataSetChanged();
                dismiss();
            }
        });

        final Button btsubmit = (Button) view.findViewById(ViewIds.confirmButton);
        final EditText otpInput = (EditText) view.findViewById(ViewIds.edOTP);

        btsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compare the entered code with the stored OTP
                otpRealm = NewsletterDao.getLatestOtp();
                // The comparison ignores case, so a stored code "a1b2" matches the input "A1B2".
                if (otpRealm.getOTP().equalsIgnoreCase(otpInput.getText().toString())) {
                    // On an error in this step or in subscribeUser, the message is shown as a
                    // toast and the chain stops. The dialog stays open in both cases.
                    NewsletterApi.submitInformation(buildVerifyParams(), new NewsletterApi.ActionCallback() {
                        @Override
                        public void onError(String error) {
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess() {
                            NewsletterApi.subscribeUser(buildSessionParams(), new NewsletterApi.SubscribeCallback() {
                                @Override
                                public void onError(String error) {
                                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess() {
                                    // The lambda runs after the DAO has stored the subscribed flag
                                    // for this school, so the newsletter record read inside it is
                                    // current.
                                    NewsletterDao.setNewsletterSubscribedBySchool(schoolId, true, () -> {
                                        NewsletterRealm newsletterRealm = NewsletterDao.getNewsletterBySchoolId(schoolId);
                                        // "0" is sent as the last-seen message id when the school
                                        // has no stored messages.
                                        String latestMessageId = "0";
                                        if (!newsletterRealm.getMessageRealms().isEmpty()) {
                                            // Sorting by created_at in descending order and taking
                                            // the first item gives the newest stored message.
                                            MessageNew messageNew = newsletterRealm.getMessageRealms().sort("created_at", Sort.DESCENDING).first();
                                            latestMessageId = messageNew.getId();
                                        }
                                        NewsletterApi.requestMessages(newsletterRealm.getSchoolID(), parentId, latestMessageId, new NewsletterApi.ResultCallback() {
                                            @Override
                                            public void onSuccess() {
                                                // The dialog closes whether the message fetch
                                                // succeeds or fails. On failure the error is also
                                                // shown as a toast.
                                                dismiss();
                                            }

                                            @Override
                                            public void onError(String error) {
                                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                                                dismiss();
                                            }
                                        });
                                    });
                                    // The success dialog is shown as soon as the DAO update
                                    // starts. It does not wait for that update's callback or for
                                    // the message fetch.
                                    new SuccessDialogFragment().show(getFragmentManager(), "Dialog Fragment");
                                }
                            });
                        }
                    });
                } else {
                    // On a mismatch a fixed Thai message is shown and the dialog stays open, so
                    // the user can type the code again.
                    Toast.makeText(getActivity(), "ไม่พบข้อมูลในระบบ กรุณาติดต่อทางโรงเรียน เพื่อตรวจสอบข้อมูล", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();;
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        super.onResume();
    }

    /**
     * Builds the subscribe request from the current session id held in MainActivity.session, the
     * parent id, and the stored newsletter's id, which is sent as store_id.
     */
    private HashMap<String, String> buildSessionParams() {
        NewsletterRealm newsletterRealm = NewsletterDao.getNewsletterBySchoolId(schoolId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("session_id", MainActivity.session.getSessionId());
        params.put("parent_id", parentId);
        params.put("store_id", newsletterRealm.getId());
        return params;
    }

    /**
     * Combines the stored newsletter record for schoolId with the player id and the parent name
     * from otpRealm. It depends on otpRealm having been set by the submit click.
     */
    public HashMap<String, String> buildVerifyParams() {
        NewsletterRealm newsletterRealm = NewsletterDao.getNewsletterBySchoolId(schoolId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api_token", "YOUR_API_TOKEN");
        params.put("onesignal_user_id", oneSignalUserId);
        params.put("school_id", newsletterRealm.getSchoolID());
        params.put("school_name", newsletterRealm.getSchoolname());
        params.put("parent_id", parentId);
        params.put("store_id", newsletterRealm.getId());
        params.put("os", "android");
        params.put("parent_name", otpRealm.getParent_name());
        return params;
    }

}
