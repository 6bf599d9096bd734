/*
 * Tests the place check-in screen, MBSEP00020. Scanning a place's code while a location is set
 * signs the user in there, stores a check-in row and offers a popup of records to start at that
 * place. The screen's tiles count this month's check-ins and records against targets. A location
 * without an address is refused before any checkIn request, and the home screen's scan dispatch
 * reaches the same check-in. Location is set through LocationClient.setLocation and cleared after
 * each test.
 */
package net.telvonix.mdzhaj.ui.scanPosition;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import net.telvonix.mdzhaj.MiscTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.MainActivity;
import net.telvonix.mdzhaj.ui.MainActivityTest;
import net.telvonix.mdzhaj.ui.hiddendangercheck.add.HiddenDangerCheckAddActivity;
import net.telvonix.mdzhaj.ui.rulebreak.add.RuleBreakAddActivity;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkPositionActivityTest extends MiscTestCase {

    @After
    public void noFix() {
        // Clearing the location stops one set by a test from reaching the next test.
        LocationClient.setLocation(null);
    }

    @Test
    public void aPlaceScannedWhereThePhoneIsCountsAndLeadsToAHazardThere() throws Exception {
        // The controller is kept so back can return to the screen later and have it show fresh
        // counts.
        ActivityController<WorkPositionActivity> controller = openModule("MBSEP00020", WorkPositionActivity.class);
        WorkPositionActivity screen = controller.get();
        await(() -> "0%".equals(text(screen, R.id.scan_progress_number)));
        assertEquals("0", text(screen, R.id.scan_num));
        fixAtThePlant();
        screen.findViewById(R.id.scan_Lyt).performClick();
        ZXingScanActivity scanner = next(screen, ZXingScanActivity.class);
        scanner.onQRCodeRead("QR-PL02", null);
        // The toast names the place behind QR-PL02, and the stored address is the one from the
        // location.
        await(() -> "已在汽机平台签到".equals(toast()));
        assertTrue(scanner.isFinishing());
        JSONObject checkIn = server.getStore().table("checkin").get(0);
        assertEquals("一号电厂厂前路1号主厂房", checkIn.getString("address"));
        assertEquals("zhangsan", checkIn.getString("createuserid"));

        // what to record at the place
        assertEquals(0, indexOf(popupList(), "生成隐患管理"));
        // Item 0 of the popup starts the hazard form with the place's number and name as extras.
        popupList().performItemClick(null, 0, 0);
        Intent hazard = shadowOf(screen).getNextStartedActivity();
        assertEquals(HiddenDangerCheckAddActivity.class.getName(), hazard.getComponent().getClassName());
        assertEquals("PL02", hazard.getStringExtra("placeno"));
        assertEquals("汽机平台", hazard.getStringExtra("placename"));

        // back on the screen: one of the month's ten check-ins, one of its eighteen records
        back(controller);
        await(() -> "1".equals(text(screen, R.id.scan_num)));
        // One check-in of the month's ten is 10%. The one record shows as 5%, the same rate at
        // which 4 gives 20% in the test below.
        assertEquals("10%", text(screen, R.id.scan_progress_number));
        assertEquals("1", text(screen, R.id.work_num));
        assertEquals("5%", text(screen, R.id.work_progress_number));
    }

    @Test
    public void aPlaceScannedWhereTheFixHasNoAddressIsNotSignedIn() throws Exception {
        WorkPositionActivity screen = openModule("MBSEP00020", WorkPositionActivity.class).get();
        // A BDLocation built empty carries no address, so the check-in is refused on the phone and
        // the server never gets a checkIn request.
        LocationClient.setLocation(new BDLocation());
        screen.findViewById(R.id.scan_Lyt).performClick();
        next(screen, ZXingScanActivity.class).onQRCodeRead("QR-PL02", null);
        await(() -> "地点不能为空!".equals(toast()));
        assertTrue(server.getRequests("checkIn").isEmpty());
    }

    @Test
    public void theCountsMeetTheCompanysTargetsAndStopAtThem() throws Exception {
        // now uses the same pattern as the seeded createdate values, so these rows fall in the
        // current month.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        for (int i = 0; i < 6; i++) {
            server.getStore().insert("safevision", new JSONObject(true).fluentPut("visionno", "V" + i)
                    .fluentPut("createuserid", "zhangsan").fluentPut("createdate", now));
        }
        // last year's and another's are not this month's
        server.getStore().insert("rulebreak", new JSONObject(true).fluentPut("breakno", "B1").fluentPut("createuserid", "zhangsan")
                .fluentPut("createdate", "2020-01-05 10:00:00"));
        server.getStore().insert("rulebreak", new JSONObject(true).fluentPut("breakno", "B2").fluentPut("createuserid", "lisi")
                .fluentPut("createdate", now));
        WorkPositionActivity screen = openModule("MBSEP00020", WorkPositionActivity.class).get();
        // All six hazards are counted, and their tile reads 100%.
        await(() -> "6".equals(text(screen, R.id.danger_num)));
        assertEquals("100%", text(screen, R.id.danger_progress_number));
        // B1 is dated 2020 and B2 belongs to lisi, so neither counts and the rule break tile reads
        // 0.
        assertEquals("0", text(screen, R.id.break_num));
        // 4 of the 4 hazards aimed at count towards the month's 20
        assertEquals("4", text(screen, R.id.work_num));
        // 4 counted of the month's 20 gives 4 × 100 / 20 = 20%.
        assertEquals("20%", text(screen, R.id.work_progress_number));

        // the tiles open the records' own forms
        screen.findViewById(R.id.break_Lyt).performClick();
        assertEquals(RuleBreakAddActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPlaceScannedFromTheHomeScreenLeadsToARuleBreakThere() throws Exception {
        MainActivity main = MainActivityTest.open(context);
        fixAtThePlant();
        // The scanned text carries the place code after SGDWQD=, and the dispatch checks the user
        // in at 输煤栈桥 from the home screen.
        Modules.scanDispatch(main, "SGDWQD=QR-PL03");
        await(() -> "已在输煤栈桥签到".equals(toast()));
        assertEquals(1, indexOf(popupList(), "生成违章"));
        // Item 1 of the popup starts the rule break form with the place number.
        popupList().performItemClick(null, 1, 0);
        Intent ruleBreak = shadowOf(main).getNextStartedActivity();
        assertEquals(RuleBreakAddActivity.class.getName(), ruleBreak.getComponent().getClassName());
        assertEquals("PL03", ruleBreak.getStringExtra("placeno"));
    }
}
