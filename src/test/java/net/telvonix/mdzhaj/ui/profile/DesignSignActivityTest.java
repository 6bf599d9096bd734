/*
 * Checks the signature path with real pixels. With no signature kept, the show screen's confirm
 * action starts the signing screen, whose confirm stays disabled until a stroke is drawn. The pad
 * is then sent to the server, which keeps one sign record with the image in Base64. That image is
 * decoded and sampled for dark ink on the stroke and light paper above it. The intent the signing
 * screen starts opens the show screen with the image visible.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.github.gcacace.signaturepad.views.SignaturePad;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Robolectric draw real pixels, which the ink checks need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignSignActivityTest extends ServerTestCase {

    @Test
    public void aSignatureDrawnOnThePadIsKeptByTheServerAndShown() throws Exception {
        // An empty static signature makes the show screen behave as for a user without one.
        ProfileFragment.base64Data = "";
        ShowSignActivity mySign = Robolectric.buildActivity(ShowSignActivity.class).setup().get();
        mySign.findViewById(R.id.right_sure_text).performClick();
        Intent resign = shadowOf(mySign).getNextStartedActivity();

        final DesignSignActivity design = Robolectric.buildActivity(DesignSignActivity.class, resign).setup().get();
        View confirm = design.findViewById(R.id.right_sure_text);
        assertFalse(confirm.isEnabled());
        SignaturePad pad = (SignaturePad) design.findViewById(R.id.signaturepad);
        stroke(pad);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        await(() -> design.isFinishing());

        List<JSONObject> signs = server.getStore().table("sign");
        assertEquals(1, signs.size());
        assertEquals("zhangsan", signs.get(0).getString("userid"));
        BufferedImage kept = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(signs.get(0).getString("data"))));
        // The image is kept at the pad's full width.
        assertEquals(pad.getWidth(), kept.getWidth());
        int y = pad.getHeight() / 2;
        // Only the low byte, the blue channel, is tested: below 0x80 at the centre of the stroke's
        // line, and above 0xC0 at an eighth of the height from the top, since y / 4 is height / 8.
        assertTrue("ink along the stroke", (kept.getRGB(pad.getWidth() / 2, y) & 0xFF) < 0x80);
        assertTrue("paper around it", (kept.getRGB(pad.getWidth() / 2, y / 4) & 0xFF) > 0xC0);

        Intent shown = shadowOf(design).getNextStartedActivity();
        ShowSignActivity again = Robolectric.buildActivity(ShowSignActivity.class, shown).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.show_sign_image).getVisibility());
    }

    /** A horizontal line across the middle of the pad, drawn with a finger. */
    private static void stroke(SignaturePad pad) {
        float y = pad.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pad.getWidth() * 0.2f, y, 0));
        // Twelve moves 20 ms apart step 5% of the width each, from 20% on down; i = 12 gives 0.2 +
        // 0.6 = 0.8, where the up event lands at 260 ms.
        for (int i = 1; i <= 12; i++) {
            float x = pad.getWidth() * (0.2f + 0.05f * i);
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 260, MotionEvent.ACTION_UP, pad.getWidth() * 0.8f, y, 0));
    }
}
