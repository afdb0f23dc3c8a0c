/*
 * Checks the QR scanner end to end without a real camera. The test starts the scanner, fires the
 * preview surface callbacks by hand, and reads the camera from the library's camera manager by
 * reflection. It then feeds one preview frame that holds a QR code. After the main looper runs,
 * the scanner must have finished with RESULT_OK and the decoded text as its result.
 */
package com.jalrenia.thaipbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.blikoon.qrcodescanner.QrCodeActivity;
import com.blikoon.qrcodescanner.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class BookcazeQRTest {

    @Test
    public void aCameraFrameWithAQrCodeIsDecodedAndReturnedAsTheResult() throws Exception {
        BookcazeQR scanner = Robolectric.setupActivity(BookcazeQR.class);
        SurfaceView preview = scanner.findViewById(com.blikoon.qrcodescanner.R.id.qr_code_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Tells each registered callback that the surface exists, as the system would once the
        // preview is shown.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        // The camera field is private, so reflection reads the instance the scanner opened,
        // letting the frame match its preview size.
        Field cameraField = CameraManager.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(CameraManager.getInstance());
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame("https://www.readerapp.example/gift/ABC123", size.width, size.height));
        // Runs the work that decoding posts back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("https://www.readerapp.example/gift/ABC123",
                shadowOf(scanner).getResultIntent().getStringExtra(QrCodeActivity.RESULT_TEXT));
    }

    /** An NV21 preview frame whose luminance plane shows the QR code of text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is drawn as a square of the shorter side in the top-left corner. For example, a
        // 640 x 480 preview gives a 480 x 480 code.
        int side = Math.min(width, height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame holds a full luminance plane followed by a half-size chroma plane, so 640
        // x 480 needs 460800 bytes. Only the first width x height bytes are written here, and the
        // chroma bytes stay 0.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean black = x < side && y < side && code.get(x, y);
                // Dark modules get luminance 0 and everything else gets 255.
                frame[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }
}
