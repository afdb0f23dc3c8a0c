/*
 * Stand-in for the QR scanner library's camera configuration (a library no registry here
 * serves): picks the preview size nearest the screen and sets it on the camera.
 */
package com.blikoon.qrcodescanner.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

public final class CameraConfigurationManager {
    private final Context context;
    private Camera.Size cameraResolution;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    public Camera.Size getCameraResolution() {
        return cameraResolution;
    }

    /** Chooses, among the camera's preview sizes, the one whose area is nearest the screen's. */
    public void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        long screenArea = (long) screen.widthPixels * screen.heightPixels;
        cameraResolution = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                long area = (long) size.width * size.height;
                long best = (long) cameraResolution.width * cameraResolution.height;
                if (Math.abs(area - screenArea) < Math.abs(best - screenArea)) {
                    cameraResolution = size;
                }
            }
        }
    }

    public void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.width, cameraResolution.height);
        camera.setParameters(parameters);
    }
}
