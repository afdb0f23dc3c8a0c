package com.blikoon.qrcodescanner.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Esta clase se encarga de abrir y cerrar la cámara e invocar los handlers de la cámara necesarios.
 */
public final class CameraManager {

    /**
     * init must run before getInstance, or getInstance returns null. Only the first context is
     * kept.
     */
    private static CameraManager instance;

    private final CameraConfigurationManager configManager;
    private Camera camera;
    private final AutoFocusHandler autoFocusCallback;
    private final PreviewFrameHandler previewCallback;

    private boolean initialized;
    private boolean previewing;

    private CameraManager(Context context) {
        this.configManager = new CameraConfigurationManager(context);

        // Objeto que obtiene el frame de la vista previa.
        previewCallback = new PreviewFrameHandler(configManager);

        // Objeto manejador de cuando ha terminado el auto foco.
        autoFocusCallback = new AutoFocusHandler();
    }

    /**
     * Obtiene el singleton.
     */
    public static CameraManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    /**
     * Clearing initialized makes the next openDriver call configManager.initFromCameraParameters again.
     */
    public void release () {
        if (camera != null) {
            camera.release ();
            initialized = false;
            previewing = false;
            camera = null;
        }
    }

    /**
     * Abre el driver de la cámara y queda a la espera para obtener la imagen.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Does nothing while a camera is already open.
        if (camera == null) {
            // Camera.open returns null when there is no back-facing camera. camera then stays null
            // and the IOException is thrown.
            Camera theCamera = Camera.open();
            camera = theCamera;
            if (theCamera == null) {
                throw new IOException();
            }
            theCamera.setPreviewDisplay(holder);

            // initFromCameraParameters runs once per open after init or release; setDesiredCameraParameters runs on every open.
            if (!initialized) {
                initialized = true;
                configManager.initFromCameraParameters(camera);

            }
            configManager.setDesiredCameraParameters(camera);
        }
    }



    /**
     * Pide que se llame al callback de auto foco.
     */
    public void requestAutoFocus(Handler handler, int message) {
        // Requests made while not previewing are dropped silently.
        if (camera != null && previewing) {
            autoFocusCallback.configure(handler, message);
            camera.autoFocus(autoFocusCallback);
        }
    }

    /**
     * Pide que se llame al PreviewFrameHandler la próxima vez que haya una imagen disponible.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.configure(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Activa el led de fondo, no funciona en todos los dispositivos.
     */
    public boolean setTorch (boolean newSetting) {
        if (camera == null) {
            return false;
        }
        Camera theCamera = camera;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return false;
        }
        final List<String> FLASH_MODES = parameters.getSupportedFlashModes();
        if (FLASH_MODES == null || FLASH_MODES.size() == 0) {
            return false;
        }

        String flashMode = parameters.getFlashMode();
        boolean changedParameters = false;
        if (newSetting) {
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                return true;
            }
            if (FLASH_MODES.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                changedParameters = true;
            }
        }
        else {
            if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                return true;
            }
            if (FLASH_MODES.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                changedParameters = true;
            }
        }
        if (changedParameters) {
            theCamera.setParameters(parameters);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Comienza a observar el caudal de imágenes de la cámara dinamicamente.
     */
    public void startPreview() {
        Camera theCamera = camera;
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;
        }
    }

    /**
     * Termina el observador de imagenes previas de la cámara.
     */
    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Clearing both handlers means callbacks that arrive after stopping send no message.
            previewCallback.configure(null, 0);
            autoFocusCallback.configure(null, 0);
            previewing = false;
        }
    }
}
