/*
 * Covers the after-shift meeting screens. The first test seeds a pre-shift meeting and two plan
 * rows for one team, and creates an after-shift meeting for that team. It then opens the new
 * meeting and checks the plan sub-list, that a person picked for the second plan row survives
 * deleting the first, and the hidden-danger sub-list. The second test opens a meeting number the
 * server does not hold and checks that tapping the check list starts nothing.
 */
package net.telvonix.mdzhaj.ui.team_meeting.act;

import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.team_meeting.act.after.AfterMeetingSubListActivity;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.answer;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.people;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.tap;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AfterMeetingTest extends MeetingTestCase {

    @Test
    public void anAfterShiftMeetingShowsTheDaysPlanAndTheTeamsHiddenDangers() throws Exception {
        // the team's pre-shift meeting of the day, with its plan
        server.getStore().insert("teammeeting", new JSONObject(true).fluentPut("pkvalue", "900").fluentPut("kind", "before")
                .fluentPut("orgno", "ORG01").fluentPut("teamNo", "D11").fluentPut("meetingTime", "2099-05-06 08:00")
                .fluentPut("meetingState", "1"));
        // Both plan rows point at meeting 900 through meetingNo, which ties them to the pre-shift
        // meeting inserted above.
        server.getStore().insert("teammeetingplan", new JSONObject(true).fluentPut("pkvalue", "901")
                .fluentPut("meetingNo", "900").fluentPut("workDes", "1号机给水泵巡检").fluentPut("responsibleNo", "lisi")
                .fluentPut("joinPerson", "lisi"));
        server.getStore().insert("teammeetingplan", new JSONObject(true).fluentPut("pkvalue", "902")
                .fluentPut("meetingNo", "900").fluentPut("workDes", "2号机凝汽器清洗").fluentPut("responsibleNo", "lisi")
                .fluentPut("joinPerson", "lisi"));

        MeetingFragmentPageActivity page = open("MBSEP00081");
        AfterMeetingInfoActivity form = newMeeting(page, AfterMeetingInfoActivity.class, "运行一值", "D11", "2099-05-06 17:00");
        form.findViewById(R.id.right_sure_text).performClick();
        await(form::isFinishing);
        // Row 0 of the table is the seeded meeting, so row 1 is the one just saved, and its kind
        // must read after.
        assertEquals("after", server.getStore().table("teammeeting").get(1).getString("kind"));

        // tap skips header rows, so position 0 is the first data row of the list.
        tap(mine(page, 1), 0);
        AfterMeetingInfoActivity detail = next(page, AfterMeetingInfoActivity.class);
        await(() -> "运行一值".equals(kv(detail, R.id.kvw_teamName).getValue()));
        kv(detail, R.id.kvw_meetingPlan).getValueView().performClick();
        AfterMeetingSubListActivity plans = next(detail, AfterMeetingSubListActivity.class);
        // The message shows the first row's texts if the check fails; the check itself looks at
        // every text under the list view.
        assertTrue(texts(rows((android.widget.ListView) plans.findViewById(R.id.lv_content)).get(0)).toString(),
                texts(plans.findViewById(R.id.lv_content)).toString().contains("1号机给水泵巡检"));
        // the people picked for a plan row stay on it when the row above is deleted
        android.widget.ListView planRows = (android.widget.ListView) plans.findViewById(R.id.lv_content);
        // The second row gets the picked person; once the first row is deleted it moves to index
        // 0, which is why row 0 is read next.
        kv(rows(planRows).get(1), R.id.kvw_joinPerson).getValueView().performClick();
        answer(plans, SelectPersonActivity.class, people("wangwu", "王五"));
        rows(planRows).get(0).findViewById(R.id.tv_delete).performClick();
        assertEquals("王五", kv(rows(planRows).get(0), R.id.kvw_joinPerson).getValue());
        kv(detail, R.id.kvw_riskInfo).getValueView().performClick();
        AfterMeetingSubListActivity risks = next(detail, AfterMeetingSubListActivity.class);
        // This test inserts no hidden-danger row, so the single row and its text come from what
        // the server already holds.
        assertEquals(1, rows((android.widget.ListView) risks.findViewById(R.id.lv_content)).size());
        assertTrue(texts(rows((android.widget.ListView) risks.findViewById(R.id.lv_content)).get(0)).toString()
                .contains("给水泵区域地面油污"));
    }

    @Test
    public void theCheckListOfAMeetingThatCouldNotBeLoadedOpensNothing() throws Exception {
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AfterMeetingInfoActivity.start(list, "999");
        AfterMeetingInfoActivity detail = next(list, AfterMeetingInfoActivity.class);
        await(() -> "会议不存在".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.checkInfo).performClick();
        // getNextStartedActivity gives null when no screen was started, so the tap on checkInfo
        // opened nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
