/*
 * Shows a dialog offering to back up data. On confirmation it either reports that there is nothing
 * to back up or runs a timed progress bar and then calls backupData. The PersonalInformation
 * object serves as the dialog context, the cache directory source and the backup runner. A worker
 * thread advances progress through nextProgress, sleeping one second per step, and posts each
 * value to the fragment's Handler to update the bar. progress and elapsed are shared by that
 * thread and the fragment, and onCreateDialog resets both.
 */
package com.jalrenia.thaipbs.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import com.jalrenia.thaipbs.DrawableIds;
import com.jalrenia.thaipbs.PersonalInformation;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class BackupDialogFragment extends androidx.fragment.app.DialogFragment {
    private PersonalInformation personalInformation = null;
    private SweetAlertDialog alertDialog;
    /**
     * Last progress value shown, from 0 to 100, and the worker loop stops once it reaches 100.
     */
    private int progress = 0;
    /**
     * Created with the fragment on the constructing thread's looper, so posted bar updates run
     * there and not on the worker thread.
     */
    private Handler handler = new Handler();
    /**
     * Step counter for nextProgress; its count, not wall time, decides each milestone.
     */
    private long elapsed = 0;

    public BackupDialogFragment(){super();}

    // Advances the counter until it reaches the next milestone and returns its progress value
    public int nextProgress() {
        // Starting from elapsed 0, successive calls return 10, 20, 30 and 40 at counts 1000 to
        // 4000, then count on to 10001 and return 100, and every later call returns 100 straight
        // away.
        while (true) {
            if (elapsed > 10000)
                return 100;
            elapsed ++;

            if (elapsed == 1000)
                return 10;
            else if (elapsed == 2000)
                return 20;
            else if (elapsed == 3000)
                return 30;
            else if (elapsed == 4000)
                return 40;
        }
    }

    public void setPersonalInformation(PersonalInformation pi){
        this.personalInformation = pi;
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {
        // Without setPersonalInformation, as after re-creation, the hosting activity is used. The same
        // object is the dialog's context, the source of the cache directory and the one that runs backupData.
        if (personalInformation == null) {
            Object host = getActivity();
            if (host instanceof PersonalInformation)
                personalInformation = (PersonalInformation) host;
        }
        alertDialog = new SweetAlertDialog (personalInformation, 4);
        // Resetting both counters lets a re-created dialog run the full 10, 20, 30, 40, 100
        // sequence again.
        progress = 0;
        elapsed = 0;
        return alertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        SweetAlertDialog d = (SweetAlertDialog)getDialog();
        if (d != null) {
            d.setCustomImage(DrawableIds.bookcaze);
            d.setTitleText("Would you like to back up your data ?");
            d.setContentText("All highlight, note, and ink will be back up in a local file.");
            d.setConfirmText("YES");
            d.setCancelText("NO");
            d.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweet) {
                        // Whether there is anything to back up is judged only from the top-level
                        // entries of the host's external cache directory.
                        File f = new File(personalInformation.getExternalCacheDir ()+"");
                        File[] files = f.listFiles();
                        // When listFiles returns null, the click does nothing and the dialog stays
                        // as it is.
                        if (files != null) {
                            // An empty directory turns this same dialog into a message with a
                            // single OK button that dismisses it.
                            if (files.length == 0){
                                sweet.changeAlertType(4);
                                sweet.setContentText("There is no data to back up.");
                                sweet.setConfirmText("OK");
                                sweet.setTitleText("");
                                sweet.showCancelButton(false);
                                sweet.setCancelable(false);
                                sweet.setCustomImage(DrawableIds.bookcaze);
                                sweet.show();
                                sweet.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweet) {
                                        sweet.dismiss();
                                    }
                                });
                                sweet.getButton(AlertDialog.BUTTON_POSITIVE).setBackground(getResources().getDrawable(DrawableIds.ic_black_cancel));
                            }
                            else {
                                // With files present, the dialog switches to type 5, whose
                                // progress helper the worker updates, and the cancel button and
                                // cancellation are turned off for the run.
                                sweet.changeAlertType(5);
                                sweet.getProgressHelper().setBarColor(Color.parseColor ("#000000"));
                                sweet.showContentText(false);
                                sweet.showCancelButton(false);
                                sweet.setCancelable(false);
                                sweet.setTitleText("Backup ...");
                                // Start long-running operation in a background thread
                                new Thread (new Runnable () {
                                    public void run () {
                                        // Five iterations of about one second each take progress
                                        // through 10, 20, 30, 40 and 100; an interrupt is only
                                        // printed, so the loop carries on.
                                        while (progress < 100) {
                                            progress = nextProgress ();
                                            try {
                                                Thread.sleep (1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace ();
                                            }
                                            // The posted Runnable reads the shared progress field
                                            // when it runs, not the value at the time it was
                                            // posted.
                                            handler.post (new Runnable () {
                                                public void run () {
                                                    alertDialog.getProgressHelper().setProgress(progress);
                                                }
                                            });
                                        }

                                        // backupData runs on this worker thread, after the bar has
                                        // reached 100.
                                        personalInformation.backupData ();

                                        // Always true once the loop has ended, so the dialog is
                                        // dismissed one second after backupData returns.
                                        if (progress >=100){
                                            try {
                                                Thread.sleep (1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace ();
                                            }
                                            alertDialog.dismiss ();
                                        }
                                    }
                                }).start ();
                            }

                        }
                    }
                });



            // The positive button gets the same background that is set again on the empty-data
            // message, and the negative button gets its own.
            d.getButton(AlertDialog.BUTTON_POSITIVE).setBackground(getResources().getDrawable(DrawableIds.ic_black_cancel));
            d.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweet) {
                        // NO cancels the dialog instead of dismissing it, so cancel handling also
                        // runs.
                        sweet.cancel();
                    }
            });
            d.getButton(AlertDialog.BUTTON_NEGATIVE).setBackground(getResources().getDrawable(DrawableIds.ic_gray));
        }
    }
}
