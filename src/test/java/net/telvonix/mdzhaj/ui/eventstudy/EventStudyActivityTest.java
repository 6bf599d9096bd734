package net.telvonix.mdzhaj.ui.eventstudy;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.TrainingTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EventStudyActivityTest extends TrainingTestCase {

    @Test
    public void anInnerEventIsReadAndItsStudyRecorded() throws Exception {
        // 内部事件学习: the inner events zhangsan has yet to study
        EventStudyActivity list = openModule("MBMCG00013", EventStudyActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.activity_event_study_listView);
        await(() -> ((EventStudyListAdapter) adapter(rows)).beanList.size() == 1);
        EventStudyListBean.RowsBean row = ((EventStudyListAdapter) adapter(rows)).beanList.get(0);
        assertEquals("1号机组给水泵跳闸", row.getEventname());
        assertEquals("待学习", row.getStatus());

        rows.performItemClick(null, 1, 1);
        EventStudyDetailActivity detail = Robolectric.buildActivity(EventStudyDetailActivity.class,
                started(EventStudyDetailActivity.class)).setup().get();
        TextView operate = (TextView) detail.findViewById(R.id.right_sure_text);
        await(() -> operate.getVisibility() == View.VISIBLE);
        assertEquals("1号机组给水泵跳闸", text(detail, R.id.tv_eventname_event_study_detail));
        assertEquals("全员学习并写出心得", text(detail, R.id.tv_unitdemand_event_study_detail));
        assertEquals("张三", text(detail, R.id.tv_studyer_event_study_detail));
        assertEquals("检修部", text(detail, R.id.tv_dept_event_study_detail));

        // the record is required before the study goes on
        operate.performClick();
        pick(0);
        assertEquals("请填写学习记录！", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.tv_studyrecord_event_study_detail)).setText("组织班组学习，滤网已纳入定期工作");
        operate.performClick();
        pick(0);
        Intent approval = started(ApprovalActivity.class);
        assertEquals("10", operation(approval));
        ApprovalActivity start = Robolectric.buildActivity(ApprovalActivity.class, approval).setup().get();
        start.findViewById(R.id.right_sure_text).performClick();
        await(start::isFinishing);

        JSONObject task = server.getStore().find("eventmask", "eventmaskno", "EM101");
        assertEquals("组织班组学习，滤网已纳入定期工作", task.getString("studyrecord"));
        assertFalse(task.getString("studytime").isEmpty());

        // back on the list, it has left 待学习 and shows under 已学习
        EventStudyActivity back = Robolectric.buildActivity(EventStudyActivity.class, started(EventStudyActivity.class)).setup().get();
        ListView again = (ListView) back.findViewById(R.id.activity_event_study_listView);
        await(() -> server.getRequests("getEventStudyList").size() == 2);
        TabLayout tabs = (TabLayout) back.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        await(() -> ((EventStudyListAdapter) adapter(again)).beanList.size() == 2);
        assertTrue(((EventStudyListAdapter) adapter(again)).beanList.get(0).getEventname().contains("给水泵"));
    }

    static Object adapter(ListView list) {
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
