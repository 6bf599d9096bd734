/*
 * Drives the safety meeting module from start to finish against the test server. A meeting is
 * created with a study file picked two folder levels deep and then saved. Its detail screen,
 * opened from the same list page, then gets a check record and marks one attendee on leave. After
 * each save the test reads the server store to see what was written. The list page, the detail
 * screen and the server store are shared by all three steps, so the steps must run in this order.
 */
package net.telvonix.mdzhaj.ui.team_meeting.act;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.team_meeting.Screens;
import net.telvonix.mdzhaj.ui.team_meeting.SignInfoActivity;
import net.telvonix.mdzhaj.ui.team_meeting.check.CheckInfoListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.startedForResult;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.answer;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.option;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.tap;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SafeActivityTest extends MeetingTestCase {

    @Test
    public void aSafetyActivityWithItsStudyFileGetsACheckRecordAndTheAttendance() throws Exception {
        // newMeeting fills in two attendees, zhangsan and lisi, so the sign-in screen at the end
        // has exactly two rows, with lisi second.
        MeetingFragmentPageActivity page = open("MBSEP00082");
        SafeMeetingInfoActivity form = newMeeting(page, SafeMeetingInfoActivity.class);
        // The label is picked here, but the saved meeting holds its code "02" instead, as the
        // assertion after saving shows.
        option(kv(form, R.id.kvw_meetingType).getValueView(), "安全例会");

        // the study file from the document folders: 安全规程 > 电气安全规程
        kv(form, R.id.kvw_studyFile).getValueView().performClick();
        // Keep this first request: the file chosen one level deeper is sent back to the form
        // against it, not against the inner folder's own request.
        ShadowActivity.IntentForResult browse = startedForResult(form, TeamFileSearchActivity.class);
        // Robolectric does not launch started activities, so each folder level is built by hand
        // from the intent its parent started.
        TeamFileSearchActivity folders = Robolectric.buildActivity(TeamFileSearchActivity.class, browse.intent).setup().get();
        ListView top = (ListView) folders.findViewById(R.id.goods_listview);
        // The rows come from the test server after setup, so the count is polled for instead of
        // read at once.
        await(() -> rows(top).size() == 2);
        rows(top).get(0).findViewById(R.id.select_type_Lyt).performClick();
        TeamFileSearchActivity folder = Robolectric.buildActivity(TeamFileSearchActivity.class,
                startedForResult(folders, TeamFileSearchActivity.class).intent).setup().get();
        ListView files = (ListView) folder.findViewById(R.id.goods_listview);
        await(() -> rows(files).size() == 2);
        // Selecting the second file and confirming sets the inner level's result intent, which is
        // then delivered straight to the form.
        rows(files).get(1).performClick();
        folder.findViewById(R.id.right_sure_text).performClick();
        answer(form, browse, shadowOf(folder).getResultIntent());
        // The form shows the file's name, while the stored meeting keeps its id "F101".
        assertEquals("电业安全工作规程（热力和机械部分）.pdf", kv(form, R.id.kvw_studyFile).getValue());

        form.findViewById(R.id.right_sure_text).performClick();
        // Saving closes the form; waiting for that ensures the server write is done before the
        // store table is read.
        await(form::isFinishing);
        JSONObject meeting = server.getStore().table("teammeeting").get(0);
        assertEquals("02", meeting.getString("meetingTypeNo"));
        assertEquals("F101", meeting.getString("studyFile"));

        // the detail: a check record added on 检查列表
        tap(mine(page, 1), 0);
        // The tapped row opens a new SafeMeetingInfoActivity in detail mode, started from the same
        // list page.
        SafeMeetingInfoActivity detail = next(page, SafeMeetingInfoActivity.class);
        // The detail is only loaded once the meeting type shows its label again.
        await(() -> "安全例会".equals(kv(detail, R.id.kvw_meetingType).getValue()));
        detail.findViewById(R.id.checkInfo).performClick();
        CheckInfoListActivity checks = Robolectric.buildActivity(CheckInfoListActivity.class,
                startedForResult(detail, CheckInfoListActivity.class).intent).setup().get();
        // addBtn adds an empty check row, and its note is typed into that first row.
        checks.findViewById(R.id.addBtn).performClick();
        ListView checkList = (ListView) checks.findViewById(R.id.listView);
        ((TextView) rows(checkList).get(0).findViewById(R.id.note)).setText("安全活动记录完整");
        checks.findViewById(R.id.right_sure_text).performClick();
        // After the checks screen returns RESULT_OK, the latest dialog must no longer be showing.
        await(() -> shadowOf(checks).getResultCode() == android.app.Activity.RESULT_OK);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        JSONArray inspected = server.getStore().table("teammeeting").get(0).getJSONArray("inspectList");
        assertEquals("安全活动记录完整", inspected.getJSONObject(0).getString("inspectComment"));
        // The inspector is zhangsan even though no person was picked on this screen.
        assertEquals("zhangsan", inspected.getJSONObject(0).getString("inspectUserid"));

        // 操作 > 签到信息: 李四 is on leave
        Screens.pick(detail, detail.findViewById(R.id.right_sure_text), "签到信息");
        SignInfoActivity signs = next(detail, SignInfoActivity.class);
        ListView people = (ListView) signs.findViewById(R.id.sign_info_list);
        await(() -> rows(people).size() == 2);
        // If this fails, the message prints the sign statistics text.
        assertTrue(texts(signs.findViewById(R.id.sign_statistics)).toString(), texts(rows(people).get(1)).contains("李四"));
        option(((com.example.form.KVWidget) rows(people).get(1).findViewById(R.id.kvw_joinInfo)).getValueView(), "请假");
        signs.findViewById(R.id.right_sure_text).performClick();
        await(signs::isFinishing);
        List<JSONObject> leave = server.getStore().findAll("teammeetingsign", "userid", "lisi");
        // The "请假" option is stored as signStateNo "2" on lisi's sign row.
        assertEquals("2", leave.get(0).getString("signStateNo"));
    }
}
