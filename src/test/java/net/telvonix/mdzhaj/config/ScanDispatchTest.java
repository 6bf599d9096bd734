/*
 * Tests how scanned codes are routed. Two grid modules start ZXingScanActivity directly, and a
 * third scans a code and hands it back to the grid. Modules.scanDispatch reads the text before the
 * first "=" as a mark that picks the screen and passes the rest as an extra. Meeting marks first
 * ask the server's getJoinMeeting and open their screen only on success. A place mark sends
 * checkIn with the phone's fixed location, and codes lacking a mark or a value are refused with a
 * toast.
 */
package net.telvonix.mdzhaj.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.quaravel.anchors.view.ItemModel;

import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.MainActivity;
import net.telvonix.mdzhaj.ui.MainActivityTest;
import net.telvonix.mdzhaj.ui.democratic.DemocraticInfoActivity;
import net.telvonix.mdzhaj.ui.ionic.HbjtActivity;
import net.telvonix.mdzhaj.ui.safe_manager.act.SafeFacilitiesInfoActivity;
import net.telvonix.mdzhaj.ui.team_meeting.act.AfterMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.team_meeting.act.BeforeMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.team_meeting.act.SafeMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.team_meeting.act.WorkMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.tools.act.ToolInfoActivity;
import net.telvonix.mdzhaj.ui.tz_device.act.TzDeviceInfoActivity;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import plantserver.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ScanDispatchTest extends ServerTestCase {

    @After
    public void noFix() {
        // The sign-in step sets a location fix; clearing it after each test keeps that fix from
        // reaching later tests.
        LocationClient.setLocation(null);
    }

    @Test
    public void theScanModulesOpenTheScannerWhoseCodeIsThenActedOn() throws Exception {
        MainActivity main = MainActivityTest.open(context);
        // The module id is the assertion message, so a failure names which module did not open the
        // scanner.
        for (String id : new String[]{"MBSEP00015", "MBSEP00075"}) {
            Modules.startActivityWithUrl(main, new ItemModel(Modules.map_id_modules.get(id)));
            assertEquals(id, ZXingScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // 通用扫码: the scanner reads a tool's code and hands it back to the grid
        Modules.startActivityWithUrl(main, new ItemModel(Modules.map_id_modules.get("MBSEP00120")));
        // The intent is kept because receiveResult must be handed the request the result answers.
        Intent toScanner = shadowOf(main).getNextStartedActivity();
        ZXingScanActivity scanner = Robolectric.buildActivity(ZXingScanActivity.class, toScanner).setup().get();
        // This stands in for the camera reading a tool code. The scanner's result intent then
        // returns to main as RESULT_OK, and main dispatches it to the tool screen with only the
        // part after the mark.
        scanner.onQRCodeRead("SBGQJ=T-0012", null);
        shadowOf(main).receiveResult(toScanner, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Intent tool = shadowOf(main).getNextStartedActivity();
        assertEquals(ToolInfoActivity.class.getName(), tool.getComponent().getClassName());
        assertEquals("T-0012", tool.getStringExtra("qrcode"));
    }

    @Test
    public void eachKindOfCodeReachesTheScreenItNames() throws Exception {
        MainActivity main = MainActivityTest.open(context);
        // The extra's name depends on the screen: "code" here, "action" for HbjtActivity, and
        // "qrcode" for the device screens.
        assertEquals("EV-7", opened(main, "MZDCP=EV-7", DemocraticInfoActivity.class).getStringExtra("code"));
        assertEquals("in", opened(main, "JYSMQD=in", HbjtActivity.class).getStringExtra("action"));
        assertEquals("F-1", opened(main, "SBAQSS=F-1", SafeFacilitiesInfoActivity.class).getStringExtra("qrcode"));
        // Only the first "=" splits, so "SBGQJ=a=b" keeps "a=b" whole as the value.
        assertEquals("a=b", opened(main, "SBGQJ=a=b", ToolInfoActivity.class).getStringExtra("qrcode"));
        assertEquals("D-3", opened(main, "SBTZSB=D-3", TzDeviceInfoActivity.class).getStringExtra("qrcode"));

        // a meeting's code joins the meeting first (the meetings' own endpoint answers here)
        server.register("getJoinMeeting", r -> "M-9".equals(r.param("pkvalue"))
                ? new JSONObject().fluentPut("result", "success").toJSONString()
                : new JSONObject().fluentPut("result", "fail").fluentPut("msg", "会议不存在").toJSONString());
        // meetings[i] is the screen expected for kinds[i], so both arrays must keep the same
        // order.
        Class<?>[] meetings = {BeforeMeetingInfoActivity.class, WorkMeetingInfoActivity.class,
                AfterMeetingInfoActivity.class, SafeMeetingInfoActivity.class};
        String[] kinds = {"BQH", "GQH", "BHH", "AQHD"};
        for (int i = 0; i < kinds.length; i++) {
            // Joining takes a server round trip, so the screen starts later and the loop waits for
            // it before taking it.
            Modules.scanDispatch(main, kinds[i] + "=M-9");
            await(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent meeting = shadowOf(main).getNextStartedActivity();
            assertEquals(meetings[i].getName(), meeting.getComponent().getClassName());
            assertEquals("M-9", meeting.getStringExtra("pkvalue"));
        }
        // "M-0" makes the handler above answer fail; its msg is shown as a toast and no meeting
        // screen starts.
        Modules.scanDispatch(main, "BQH=M-0");
        await(() -> "会议不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // a place's code signs in where the phone is
        fixAtThePlant();
        // The count taken before the scan lets the later wait spot the check-in's own toast rather
        // than one shown earlier.
        int shown = ShadowToast.shownToastCount();
        Modules.scanDispatch(main, "SGDWQD=P-5");
        // The code and the address sent both come from this scan and the location fixed just
        // above.
        await(() -> !server.getRequests("checkIn").isEmpty());
        List<Request> checkIns = server.getRequests("checkIn");
        assertEquals("P-5", checkIns.get(0).param("code"));
        assertEquals("一号电厂厂前路1号主厂房", checkIns.get(0).param("address"));
        // its answer is shown before the next code is read
        await(() -> ShadowToast.shownToastCount() > shown);

        // a code without its module's mark is refused
        for (String bad : new String[]{"T-0012", "=T-0012", "SBGQJ="}) {
            // A bare value, an empty mark and an empty value are all refused alike. Idling the
            // main looper runs the posted toast before the check.
            Modules.scanDispatch(main, bad);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(bad, "二维码格式不正确", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    /**
     * Used only for marks that need no server call: the screen starts within scanDispatch itself,
     * and the code is the failure message.
     */
    private Intent opened(MainActivity main, String code, Class<?> screen) {
        Modules.scanDispatch(main, code);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(code, screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
