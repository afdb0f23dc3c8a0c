/*
 * Stand-in for the QR scanner library's scanner screen (a library no registry here serves):
 * shows the camera preview, decodes preview frames with zxing, and returns the decoded text as
 * the activity's result (extra RESULT_TEXT).
 */
package com.blikoon.qrcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.blikoon.qrcodescanner.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class QrCodeActivity extends Activity implements SurfaceHolder.Callback {
    public static final String RESULT_TEXT = "qr_code_text";
    private static final int DECODE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            String text = decode((byte[]) message.obj, message.arg1, message.arg2);
            if (text == null) {
                CameraManager.getInstance().requestPreviewFrame(this, DECODE);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(RESULT_TEXT, text));
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_scanner);
        CameraManager.init(getApplication());
        ((SurfaceView) findViewById(R.id.qr_code_preview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            CameraManager.getInstance().openDriver(holder);
        } catch (IOException e) {
            finish();
            return;
        }
        CameraManager.getInstance().startPreview();
        CameraManager.getInstance().requestPreviewFrame(handler, DECODE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().release();
    }

    /** Decodes a QR code in a preview frame (NV21: its first width*height bytes are luminance). */
    static String decode(byte[] frame, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
