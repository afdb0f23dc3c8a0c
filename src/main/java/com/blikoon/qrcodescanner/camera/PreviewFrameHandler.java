/*
 * Hands one camera preview frame to a Handler set by configure. The message carries the configured
 * code, the preview width and height from the CameraConfigurationManager, and the raw frame bytes.
 */
package com.blikoon.qrcodescanner.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Maneja la imágen previa de la cámara.
 */
final class PreviewFrameHandler implements Camera.PreviewCallback {

    private static final String TAG = PreviewFrameHandler.class.getName();

    private final CameraConfigurationManager configManager;
    private Handler handler;
    private int message;

    PreviewFrameHandler(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    void configure (Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onPreviewFrame (byte[] data, Camera camera) {
        Camera.Size cameraResolution = configManager.getCameraResolution();
        // The field is read once into a local, so the null check and the send use the same
        // Handler.
        Handler thePreviewHandler = handler;
        if (thePreviewHandler != null) {
            //Mensaje a handler
            Message theMessage = thePreviewHandler.obtainMessage(message, cameraResolution.width, cameraResolution.height, data);
            theMessage.sendToTarget();
            // Clearing the handler makes each configure deliver at most one frame, and any frames
            // arriving before the next configure are ignored.
            handler = null;
        }
    }
}
