/*
 * Turns a camera autofocus result into a single delayed Handler message, where configure sets the
 * target and message code before each autofocus request.
 */
package com.blikoon.qrcodescanner.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Callback para AutoFoco. Es usado por {@link CameraManager}.
 *
 */
final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusHandler.class.getName();

    private Handler handler;
    private int messageId;

    AutoFocusHandler() {
    }

    void configure(Handler handler, int messageId) {
        this.handler = handler;
        this.messageId = messageId;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            final Message message = handler.obtainMessage(messageId, success);
            // The success flag is boxed as the message object and delivered 1.5 seconds later.
            handler.sendMessageDelayed(message, 1500L);

            // Clearing the target means each configure yields at most one message, and later
            // callbacks are dropped until configure runs again.
            handler = null;
        }
    }
}
