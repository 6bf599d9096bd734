/*
 * Tests the work meeting module "MBSEP00080" through the helpers in MeetingTestCase. The first
 * test saves a meeting with one plan row, reopens it to set that row's work state, then reopens it
 * again to end the meeting. It checks the server store and the list row after each step. The
 * second test checks that a plan row's people stay with that row when the row above it is deleted.
 */
package net.telvonix.mdzhaj.ui.team_meeting.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.team_meeting.Screens;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

import org.junit.Test;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.answer;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.option;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.people;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.tap;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WorkMeetingTest extends MeetingTestCase {

    @Test
    public void theResponsibleSetsTheWorkStateAndTheLeaderEndsTheMeeting() throws Exception {
        MeetingFragmentPageActivity page = open("MBSEP00080");
        WorkMeetingInfoActivity form = newMeeting(page, WorkMeetingInfoActivity.class);
        // The first plan row is given zhangsan as the responsible person and both attendees as
        // workers.
        plan(form, "2号机凝结水泵检修", "zhangsan", "张三");
        form.findViewById(R.id.right_sure_text).performClick();
        await(form::isFinishing);

        ListView mine = mine(page, 1);
        // The list row shows the responsible person's name, taken from the plan row.
        assertTrue(texts(rows(mine).get(0)).contains("工作负责人: 张三"));
        tap(mine, 0);
        WorkMeetingInfoActivity detail = next(page, WorkMeetingInfoActivity.class);
        // The detail is ready once the join count shows the two attendees from newMeeting.
        await(() -> "2".equals(kv(detail, R.id.kvw_joinNum).getValue()));

        // the responsible person sets the row's work state, 操作 > 保存
        option(kv(planRow(detail), R.id.kvw_workState).getValueView(), "进行中");
        Screens.pick(detail, detail.findViewById(R.id.right_sure_text), "保存");
        await(detail::isFinishing);
        // The label "进行中" is stored as workStateNo "02".
        assertEquals("02", server.getStore().table("teammeetingplan").get(0).getString("workStateNo"));

        // 操作 > 会议结束: the meeting is over and the list says so
        tap(mine, 0);
        WorkMeetingInfoActivity again = next(page, WorkMeetingInfoActivity.class);
        // planRow is null until the rows are loaded, so it is tested first to avoid a
        // NullPointerException in kv.
        await(() -> planRow(again) != null && "进行中".equals(kv(planRow(again), R.id.kvw_workState).getValue()));
        Screens.pick(again, again.findViewById(R.id.right_sure_text), "会议结束");
        await(again::isFinishing);
        JSONObject meeting = server.getStore().table("teammeeting").get(0);
        // Ending the meeting stores meetingState "1", and the list row then shows it as ended.
        assertEquals("1", meeting.getString("meetingState"));
        await(() -> texts(rows(mine).get(0)).contains("会议状态: 已结束"));
    }

    @Test
    public void aPlanRowKeepsItsPeopleWhenTheRowAboveIsDeleted() throws Exception {
        MeetingFragmentPageActivity page = open("MBSEP00080");
        WorkMeetingInfoActivity form = newMeeting(page, WorkMeetingInfoActivity.class);
        form.findViewById(R.id.action_add).performClick();
        planRow(form); // the inserted row is laid out on the second pass
        // planRow returns child 0, so its parent is the RecyclerView, and child 1 is the row that
        // was just inserted.
        View second = ((RecyclerView) planRow(form).getParent()).getChildAt(1);
        kv(second, R.id.kvw_workDes).getValueView().setText("2号机凝结水泵检修");
        kv(second, R.id.kvw_responsible).getValueView().performClick();
        answer(form, SelectPersonActivity.class, people("zhangsan", "张三"));
        kv(second, R.id.kvw_joinPerson).getValueView().performClick();
        answer(form, SelectPersonActivity.class, people("lisi", "李四"));
        // Deleting row 0 moves the filled row to position 0, where it must still hold 李四, not the
        // first row's people.
        planRow(form).findViewById(R.id.tv_delete).performClick();
        assertEquals("李四", kv(planRow(form), R.id.kvw_joinPerson).getValue());
        form.findViewById(R.id.right_sure_text).performClick();
        await(form::isFinishing);
        // Only the surviving row is saved, and its joinPerson is lisi.
        assertEquals("lisi", server.getStore().table("teammeetingplan").get(0).getString("joinPerson"));
    }
}
