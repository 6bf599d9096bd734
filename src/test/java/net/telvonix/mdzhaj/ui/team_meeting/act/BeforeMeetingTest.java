/*
 * Exercises the pre-shift meeting form and detail screen against the test server. One test creates
 * a meeting and checks what the server stored. It then opens that meeting from the list, signs in,
 * and saves it with a photo. Another test saves a recorded video for a seeded meeting. The last
 * test checks that a plan row keeps its picked people when the row above it is deleted. Screen
 * changes are followed with Screens.next. Picker results go back through Screens.answer under the
 * request code each picker was started with.
 */
package net.telvonix.mdzhaj.ui.team_meeting.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.photoselector.ui.PhotoSelectorActivity;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.team_meeting.Screens;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.workbill_std.DesignSignActivity;
import net.telvonix.mdzhaj.util.video.TakeVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import plantserver.FileEndpoints;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.answer;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.option;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.tap;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BeforeMeetingTest extends MeetingTestCase {

    @Test
    public void aNewPreShiftMeetingIsListedThenSignedAndGetsItsPhoto() throws Exception {
        MeetingFragmentPageActivity page = open("MBSEP00079");
        await(() -> server.getRequests("getBeforeMeetingList").size() >= 2);

        // 新建: the department comes from the server; team, time, place, people and one plan row are filled in
        BeforeMeetingInfoActivity form = newMeeting(page, BeforeMeetingInfoActivity.class);
        // The id passed here is what the check on teammeetingplan reads back as responsibleNo.
        plan(form, "1号炉引风机轴承更换", "lisi", "李四");
        form.findViewById(R.id.right_sure_text).performClick();
        await(form::isFinishing);
        JSONObject meeting = server.getStore().table("teammeeting").get(0);
        assertEquals("D20", meeting.getString("deptNo"));
        assertEquals("D21", meeting.getString("teamNo"));
        // The stored people are ids joined by commas in this order; the detail screen below shows
        // the matching names in the same order.
        assertEquals("zhangsan,lisi", meeting.getString("joinPerson"));
        assertEquals("lisi", server.getStore().table("teammeetingplan").get(0).getString("responsibleNo"));

        // the list shows it; its row opens the detail
        ListView mine = mine(page, 1);
        List<String> row = texts(rows(mine).get(0));
        assertTrue(row.toString(), row.contains("班组名称: 锅炉检修班") && row.contains("会议状态: 进行中")
                && row.contains("召开地点: 检修楼三楼会议室"));
        tap(mine, 0);
        BeforeMeetingInfoActivity detail = next(page, BeforeMeetingInfoActivity.class);
        // Waiting on joinNum lets the detail's load finish before its other fields are read.
        await(() -> "2".equals(kv(detail, R.id.kvw_joinNum).getValue()));
        assertEquals("张三,李四", kv(detail, R.id.kvw_joinPerson).getValue());
        // No one has signed yet; the signature given below raises the count from 0 to 1.
        assertEquals("0", kv(detail, R.id.kvw_signNum).getValue());

        // 操作 > 签到: the signature counts
        Screens.pick(detail, detail.findViewById(R.id.right_sure_text), "签到");
        answer(detail, DesignSignActivity.class, new Intent().putExtra(DesignSignActivity.KEY_SIGNATURE, "c2lnbg=="));
        await(() -> "1".equals(kv(detail, R.id.kvw_signNum).getValue()));

        // a photo of the meeting, then 操作 > 保存: it is uploaded to the meeting
        detail.findViewById(R.id.take_photo).performClick();
        // The photo reaches the server only on save, which the file list for this meeting's key
        // checks below.
        answer(detail, PhotoSelectorActivity.class, selected(cameraPhoto("IMG_0506.jpg")));
        Screens.pick(detail, detail.findViewById(R.id.right_sure_text), "保存");
        await(detail::isFinishing);
        List<JSONObject> files = FileEndpoints.listFor(server.getStore(), "RMMTMNGMST", meeting.getString("pkvalue"));
        assertEquals(1, files.size());
        assertEquals("IMG_0506.jpg", files.get(0).getString("filename"));
    }

    @Test
    public void aVideoRecordedAtTheMeetingIsUploadedWhenSaved() throws Exception {
        server.getStore().insert("teammeeting", new JSONObject(true).fluentPut("pkvalue", "900").fluentPut("kind", "before")
                .fluentPut("orgno", "ORG01").fluentPut("deptNo", "D20").fluentPut("teamNo", "D21")
                .fluentPut("meetingTime", "2099-05-06 08:00").fluentPut("joinPerson", "zhangsan").fluentPut("meetingState", "0"));
        BeforeMeetingInfoActivity detail = Robolectric.buildActivity(BeforeMeetingInfoActivity.class,
                new Intent(context, BeforeMeetingInfoActivity.class).putExtra("pkvalue", "900")).setup().get();
        await(() -> "1".equals(kv(detail, R.id.kvw_joinNum).getValue()));

        // 录像, then 操作 > 保存
        File video = new File(context.getFilesDir(), "VID_0506.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // option taps the field again until its popup holds options, then taps the recording
        // entry.
        option(detail.findViewById(R.id.fun_take_video), "录像");
        answer(detail, TakeVideoActivity.class, new Intent().putExtra("path", video.getAbsolutePath()));
        Screens.pick(detail, detail.findViewById(R.id.right_sure_text), "保存");
        await(detail::isFinishing);
        List<JSONObject> files = FileEndpoints.listFor(server.getStore(), "RMMTMNGMST", "900");
        assertEquals(1, files.size());
        // Only the start of the stored field name is fixed; on failure the message prints the
        // whole value.
        assertTrue(files.get(0).getString("field"), files.get(0).getString("field").startsWith("video_B1MTM00010"));
    }

    @Test
    public void aPlanRowKeepsThePeoplePickedWhenTheRowAboveIsDeleted() throws Exception {
        BeforeMeetingInfoActivity form = newMeeting(open("MBSEP00079"), BeforeMeetingInfoActivity.class);
        form.findViewById(R.id.action_add).performClick();
        planRow(form); // the inserted row is laid out on the second pass
        // Child 1 of the plan list is the added row; child 0 is the row planRow returns, which is
        // deleted below.
        View second = ((RecyclerView) planRow(form).getParent()).getChildAt(1);
        kv(second, R.id.kvw_joinPerson).getValueView().performClick();
        answer(form, SelectPersonActivity.class, Screens.people("lisi", "李四"));
        planRow(form).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("李四", kv(planRow(form), R.id.kvw_joinPerson).getValue());
    }
}
