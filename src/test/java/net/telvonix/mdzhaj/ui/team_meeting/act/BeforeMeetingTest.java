package net.telvonix.mdzhaj.ui.team_meeting.act;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.form.KVWidget;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.workbill_std.DesignSignActivity;
import net.telvonix.mdzhaj.ui.workbill_std.pla.PlaCrwListActivity;
import net.telvonix.mdzhaj.util.DataActionRegister;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import plantserver.FileEndpoints;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.answer;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.people;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.pick;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.tap;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BeforeMeetingTest extends ServerTestCase {

    @Before
    public void letIn() {
        // what the splash's App.init() and the home grid set up
        App.initImageLoader(context);
        DataActionRegister.init();
        Modules.init(context);
        server.getStore().insert("dept", new JSONObject(true).fluentPut("id", "D21").fluentPut("name", "检修一班")
                .fluentPut("parentNo", "D20"));
    }

    @Test
    public void aNewPreShiftMeetingIsListedThenSignedAndGetsItsPhoto() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBSEP00079"));
        MeetingFragmentPageActivity page = next(home, MeetingFragmentPageActivity.class);
        await(() -> server.getRequests("getBeforeMeetingList").size() >= 2);

        // 新建: the department comes from the server, the team, time, place, people and one plan row are filled in
        page.findViewById(R.id.dynamichome_rightcontainer_add).performClick();
        BeforeMeetingInfoActivity form = next(page, BeforeMeetingInfoActivity.class);
        await(() -> "检修部".equals(kv(form, R.id.kvw_dept).getValue()));
        kv(form, R.id.kvw_teamName).getValueView().performClick();
        ArrayList<NameValueBean> team = new ArrayList<NameValueBean>();
        team.add(new NameValueBean("检修一班", "D21"));
        answer(form, PlaCrwListActivity.class, new Intent().putExtra("data", team));
        kv(form, R.id.kvw_meetingTime).setValue("2099-05-06 08:00");
        kv(form, R.id.kvw_meetingSpace).setValue("检修楼三楼会议室");
        kv(form, R.id.kvw_joinPerson).getValueView().performClick();
        answer(form, SelectPersonActivity.class, people("zhangsan", "张三", "lisi", "李四"));
        View plan = planRow(form);
        kv(plan, R.id.kvw_workDes).getValueView().setText("1号炉引风机轴承更换");
        kv(plan, R.id.kvw_responsible).getValueView().performClick();
        answer(form, SelectPersonActivity.class, people("lisi", "李四"));
        kv(plan, R.id.kvw_joinPerson).getValueView().performClick();
        answer(form, SelectPersonActivity.class, people("lisi", "李四", "zhangsan", "张三"));
        form.findViewById(R.id.right_sure_text).performClick();
        await(form::isFinishing);

        JSONObject meeting = server.getStore().table("teammeeting").get(0);
        assertEquals("D20", meeting.getString("deptNo"));
        assertEquals("D21", meeting.getString("teamNo"));
        assertEquals("zhangsan,lisi", meeting.getString("joinPerson"));
        assertEquals("lisi", server.getStore().table("teammeetingplan").get(0).getString("responsibleNo"));

        // the list shows it; its row opens the detail
        ListView mine = (ListView) page.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_content);
        await(() -> rows(mine).size() == 1);
        List<String> row = texts(rows(mine).get(0));
        assertTrue(row.toString(), row.contains("班组名称: 检修一班") && row.contains("会议状态: 进行中")
                && row.contains("召开地点: 检修楼三楼会议室"));
        tap(mine, 0);
        BeforeMeetingInfoActivity detail = next(page, BeforeMeetingInfoActivity.class);
        await(() -> "1".equals(kv(detail, R.id.kvw_signNum).getValue()) || "0".equals(kv(detail, R.id.kvw_signNum).getValue()));
        assertEquals("张三,李四", kv(detail, R.id.kvw_joinPerson).getValue());
        assertEquals("2", kv(detail, R.id.kvw_joinNum).getValue());

        // 操作 > 签到: the signature counts
        detail.findViewById(R.id.right_sure_text).performClick();
        pick(detail, "签到");
        answer(detail, DesignSignActivity.class, new Intent().putExtra(DesignSignActivity.KEY_SIGNATURE, "c2lnbg=="));
        await(() -> "1".equals(kv(detail, R.id.kvw_signNum).getValue()));

        // a photo of the meeting, then 操作 > 保存: it is uploaded to the meeting
        detail.findViewById(R.id.take_photo).performClick();
        File photo = net.telvonix.mdzhaj.ui.team_meeting.Screens.photo("IMG_0506.jpg");
        ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
        photos.add(new PhotoModel(photo.getAbsolutePath(), true));
        answer(detail, PhotoSelectorActivity.class, new Intent().putExtra("photos", photos));
        detail.findViewById(R.id.right_sure_text).performClick();
        pick(detail, "保存");
        await(detail::isFinishing);
        List<JSONObject> files = FileEndpoints.listFor(server.getStore(), "RMMTMNGMST", meeting.getString("pkvalue"));
        assertEquals(1, files.size());
        assertEquals("IMG_0506.jpg", files.get(0).getString("filename"));
    }

    static KVWidget kv(android.app.Activity screen, int id) {
        return (KVWidget) screen.findViewById(id);
    }

    static KVWidget kv(View row, int id) {
        return (KVWidget) row.findViewById(id);
    }

    /** The first plan row of the form's list, laid out. */
    static View planRow(android.app.Activity form) {
        RecyclerView list = (RecyclerView) form.findViewById(R.id.lv_content);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, 3000);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(0);
    }
}
