/*
 * Shows a splash screen for the AppSettings passed in the "settings" extra. It then either opens
 * InitialDataActivity or shows a non-cancelable error dialog. When device checking is on,
 * DeviceValidator.isDeviceAllowed must pass first. With a server URL set, a background thread is
 * given the Handler while it fetches a validation list, and MessageHandlerCallback acts on the
 * messages it gets. Without a server URL the next screen opens after a fixed delay. Every delayed
 * or posted step goes through the one Handler built in onCreate, so a back press can cancel
 * whatever is still pending.
 */
package com.dradatra.bookcaze;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dradatra.bookcaze.activity.InitialDataActivity;
import com.radaee.reader.PDFReaderAct;

import app.common.config.settings.AppSettings;
import app.config.core.validation.DeviceValidator;

import java.util.ArrayList;

/**
 * Initial splash screen. It waits briefly, or until device validation is completed and
 * allowed, after which it opens the initial data screen.
 */
public class SplashScreenActivity extends Activity {

    private ArrayList<String> validatedList = null;
    private Handler handler;
    /**
     * Only modes 1 and 2 lead anywhere. Any other value makes openMainScreen finish without
     * starting an activity.
     */
    private int startMode;
    /**
     * True when the settings give a non-empty server URL. It selects the online validation path.
     */
    private boolean hasServerUrl = false;
    private boolean deviceCheckEnabled = false;
    private String serverUrl;
    private AppSettings settings;

    /**
     * The dialog cannot be cancelled, and its only button dismisses it and finishes the activity,
     * so showing an error always ends the splash.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the default first page for the app.
     */
    private void openMainScreen() {
        // Both handled modes start InitialDataActivity with the same settings forwarded. finish
        // runs even when no intent was built, so the splash never stays on the back stack.
        Intent intent = null;
        switch (startMode) {
            case 1:
                intent = new Intent(SplashScreenActivity.this, InitialDataActivity.class);
                break;

            case 2:
                intent = new Intent(SplashScreenActivity.this, InitialDataActivity.class);
                break;
        }

        if (intent != null) {
            intent.putExtra("settings", settings);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The caller must supply this extra; nothing here handles its absence.
        settings = (AppSettings) intent.getSerializableExtra("settings");

        if (settings.hasCustomSplash())
            setContentView(R.layout.bookcaze_splash_screen);
        else
            setContentView(R.layout.bookcaze_default_splash_screen);

        serverUrl = settings.getServerUrl();
        deviceCheckEnabled = settings.isDeviceCheckEnabled();

        // Set up handler and callback
        handler = new Handler(new MessageHandlerCallback());
        // getServerUrl must not return null, since equals is called on it. An empty string means
        // no online validation.
        if (!serverUrl.equals(""))
            hasServerUrl = true;

        // Read after the handler exists but before any step is scheduled, so openMainScreen always
        // sees it set.
        startMode = settings.getStartMode();

        // Equivalent to: checks are off, or the device passes them. A device that fails gets the
        // error dialog instead.
        if ((deviceCheckEnabled && DeviceValidator.isDeviceAllowed()) || !deviceCheckEnabled) {
            if (hasServerUrl) {
                // The fetch runs off the main thread with the handler handed to it. The result is
                // stored in validatedList only after the call returns.
                Thread validationThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        validatedList = DeviceValidator.fetchValidatedList(serverUrl, handler);
                    }
                });
                validationThread.start();
            } else {
                // ViewItNowActivity sets FROM_ACT_VIEW to true only after importing a file. That
                // path waits 800 ms instead of 2000 ms.
                if(PDFReaderAct.FROM_ACT_VIEW) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openMainScreen();
                        }
                    }, 800);
                }else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openMainScreen();
                        }
                    }, 2000);
                }
            }
        } else
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog("Your device is not allowed to use this application.");
                }
            });

    }

    /**
     * The Handler was built on the main thread in onCreate, so this callback runs there and may
     * show dialogs and start activities directly.
     */
    class MessageHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // the fetch may answer after back has finished the splash
            if (isFinishing()) return true;
            // 1 means a list was fetched and 2 means the fetch failed. Any other value is consumed
            // and ignored.
            switch (msg.what) {
                case 1:
                    // The list comes with the message: the fetching thread sets validatedList only after sending it.
                    if (DeviceValidator.validateList((ArrayList<String>) msg.obj, SplashScreenActivity.this)) {
                        // A passing list still waits 2000 ms, the same delay as a normal launch
                        // without a server URL.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openMainScreen();
                            }
                        }, 2000);
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showErrorDialog("Your device is not allowed to use this application.");
                            }
                        });
                    }
                    break;
                case 2:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog("Validation failed. Please connect to the internet and try again. ");
                        }
                    });
                    break;

            }
            // Returning true marks every message as handled, so the Handler's own handleMessage
            // never runs.
            return true;
        }

    }

}
