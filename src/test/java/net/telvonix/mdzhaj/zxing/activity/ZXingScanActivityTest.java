/*
 * Runs the scan round trip. A plain activity asks ZXingScanActivity for a result with request code
 * 7, and a synthetic frame showing a QR code is fed to the scan view's preview callback. The scan
 * activity must then finish with RESULT_OK and the decoded text in return_result. frameShowing
 * builds that frame in NV21 layout, with the code centred on a light background.
 */
package net.telvonix.mdzhaj.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.telvonix.qrcode.R;
import net.telvonix.qrcode.view.ZXingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZXingScanActivityTest {

    @Test
    public void aScannedCodeGoesBackToTheScreenThatAskedForIt() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // goMyActivity starts the scan for a result. The captured intent then launches the scan
        // activity, as the system would.
        ZXingScanActivity.goMyActivity(caller, 7);
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, asked.requestCode);

        ZXingScanActivity scan = Robolectric.buildActivity(ZXingScanActivity.class, asked.intent).setup().get();
        ZXingView camera = (ZXingView) scan.findViewById(R.id.zxingview);
        // Hands the frame straight to the preview callback, as the camera would.
        camera.getmPreview().onPreviewFrame(frameShowing("PLACE-0815"), 320, 240);
        // Running posted main-thread work lets a result delivered by posting arrive before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent data = shadowOf(scan).getResultIntent();
        assertEquals("PLACE-0815", data.getExtras().getString("return_result"));
    }

    /** A camera preview frame (NV21) of a QR code on white paper. */
    private static byte[] frameShowing(String text) throws Exception {
        int width = 320;
        int height = 240;
        // A 160×160 code leaves a margin on every side of the 320×240 frame.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        // NV21 stores a full-size luminance plane followed by interleaved chroma at quarter
        // resolution. So 320×240 needs 320*240*3/2 = 115200 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 0x80 is neutral chroma. The luminance plane is overwritten below, so only the chroma
        // half keeps this value.
        Arrays.fill(frame, (byte) 0x80);
        // For a 160-wide, 160-high code, left is (320-160)/2 = 80 and top is (240-160)/2 = 40.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - left;
                int cy = y - top;
                boolean ink = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                // Only the luminance plane, the first width*height bytes, is written: 0x10 (dark)
                // for modules and 0xF0 (light) elsewhere.
                frame[y * width + x] = (byte) (ink ? 0x10 : 0xF0);
            }
        }
        return frame;
    }
}
