/*
 * Checks how CaptureActivity handles a read code for each of three calling screens, named by the
 * from_activity extra. For a meeting, the activity finishes with the text as its result. For the
 * device ledger, it opens DeviceDetailHomeActivity from a JSON code and shows a toast for any
 * other text. For an operation, it opens SafeListActivity only for a code that begins with the
 * operation's own logicMachId. Each case builds a new activity, because a handled code finishes it
 * or starts another screen.
 */
package net.telvonix.mdzhaj.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.Meeting.MeetingDetailActivity;
import net.telvonix.mdzhaj.ui.deviceledger.view.DeviceDetailHomeActivity;
import net.telvonix.mdzhaj.ui.deviceledger.view.DeviceManagerActivity;
import net.telvonix.mdzhaj.ui.operate.operate.SafeListActivity;
import net.telvonix.mdzhaj.ui.operate.detail.OperateDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaptureActivityTest extends ServerTestCase {

    /** The scanner's beep, a short sound as the device would play it. */
    @Before
    public void beepPlays() {
        // Gives every media source a 200 ms duration and no preparation delay, so the scanner beep
        // can be loaded under Robolectric's media player shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /**
     * Extras come as alternating name and value pairs: ("pkValue", "OP-3", "logicMachId", "LM-1")
     * puts two string extras. An odd count throws at extras[i + 1].
     */
    private CaptureActivity scanFor(Class<?> caller, String... extras) {
        // The caller is identified only by its simple class name, such as "MeetingDetailActivity",
        // not by a component.
        Intent intent = new Intent(context, CaptureActivity.class).putExtra("from_activity", caller.getSimpleName());
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the activity through create, start and resume, so the read handler runs on
        // a live screen.
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    @Test
    public void eachCallerGetsTheCodeAsItNeedsIt() {
        // a meeting's sign-in gets the code back
        CaptureActivity meeting = scanFor(MeetingDetailActivity.class);
        meeting.onQRCodeRead("M-12", null);
        assertTrue(meeting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(meeting).getResultCode());
        assertEquals("M-12", shadowOf(meeting).getResultIntent().getStringExtra("qrcode"));

        // the device ledger opens the device a code names, and refuses a code that names none
        CaptureActivity device = scanFor(DeviceManagerActivity.class);
        // A JSON code carrying elcid and orgno. Both values are expected back as extras of the
        // started screen.
        device.onQRCodeRead("{\"elcid\":\"E-7\",\"elcno\":\"1#给水泵\",\"orgno\":\"ORG01\"}", null);
        Intent opened = shadowOf(device).getNextStartedActivity();
        assertEquals(DeviceDetailHomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("E-7", opened.getStringExtra("elcid"));
        assertEquals("ORG01", opened.getStringExtra("orgno"));
        CaptureActivity plain = scanFor(DeviceManagerActivity.class);
        plain.onQRCodeRead("E-7", null);
        // Idling the main looper runs any posted work, so the toast is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        // The refused code starts no screen.
        assertNull(shadowOf(plain).getNextStartedActivity());

        // an operation goes on only at its own logical device
        CaptureActivity wrong = scanFor(OperateDetailActivity.class, "pkValue", "OP-3", "logicMachId", "LM-1");
        // The code's leading LM-2 differs from the expected LM-1, so the activity stays open and
        // starts nothing.
        wrong.onQRCodeRead("LM-2,泵房", null);
        assertFalse(wrong.isFinishing());
        assertNull(shadowOf(wrong).getNextStartedActivity());
        CaptureActivity right = scanFor(OperateDetailActivity.class, "pkValue", "OP-3", "logicMachId", "LM-1");
        right.onQRCodeRead("LM-1,泵房", null);
        Intent safe = shadowOf(right).getNextStartedActivity();
        assertEquals(SafeListActivity.class.getName(), safe.getComponent().getClassName());
        // The operation's pkValue is passed on to the started screen.
        assertEquals("OP-3", safe.getStringExtra("pkValue"));
    }
}
