/*
 * Covers the event study module under three module codes: inner events, outer events and safety
 * warning cards. The first test takes an inner task from 待学习 through its study record and the
 * approval screen, then checks the stored record and that the task has moved to the 已学习 tab. The
 * second test opens each kind's event page from a task's arrow and shows that a studied inner task
 * opens read-only without asking the server for workflow operations. The server store and its
 * request log are the shared state both tests read back.
 */
package net.telvonix.mdzhaj.ui.eventstudy;

import android.content.Intent;
import android.database.DataSetObserver;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EventStudyActivityTest extends TrainingTestCase {

    @Test
    public void anInnerEventIsReadAndItsStudyRecorded() throws Exception {
        // 内部事件学习: the inner events zhangsan has yet to study
        EventStudyActivity list = openModule("MBMCG00013", EventStudyActivity.class);
        // The list has a header, so rows are read through adapter() and clicked from position 1.
        ListView rows = (ListView) list.findViewById(R.id.activity_event_study_listView);
        // zhangsan has exactly one inner task still to study.
        await(() -> ((EventStudyListAdapter) adapter(rows)).beanList.size() == 1);
        EventStudyListBean.RowsBean row = ((EventStudyListAdapter) adapter(rows)).beanList.get(0);
        assertEquals("1号机组给水泵跳闸", row.getEventname());
        assertEquals("待学习", row.getStatus());

        rows.performItemClick(null, 1, 1);
        EventStudyDetailActivity detail = started(EventStudyDetailActivity.class);
        TextView operate = (TextView) detail.findViewById(R.id.right_sure_text);
        // The operate button turns visible only once the task's operations have loaded, so the
        // field checks wait for it.
        await(() -> operate.getVisibility() == View.VISIBLE);
        assertEquals("1号机组给水泵跳闸", text(detail, R.id.tv_eventname_event_study_detail));
        assertEquals("全员学习并写出心得", text(detail, R.id.tv_unitdemand_event_study_detail));
        assertEquals("张三", text(detail, R.id.tv_studyer_event_study_detail));
        assertEquals("检修部", text(detail, R.id.tv_dept_event_study_detail));

        // the record is required before the study goes on
        operate.performClick();
        // Without a study record the first operation is refused with a toast and no approval
        // screen opens.
        pick(0);
        assertEquals("请填写学习记录！", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.tv_studyrecord_event_study_detail)).setText("组织班组学习，滤网已纳入定期工作");
        // With the record filled in, the same operation is taken again.
        operate.performClick();
        pick(0);
        // The approval screen receives the chosen operation, "10", as an intent extra.
        Intent approval = startedIntent(ApprovalActivity.class);
        assertEquals("10", operation(approval));
        ApprovalActivity start = Robolectric.buildActivity(ApprovalActivity.class, approval).setup().get();
        // its next nodes (none: the study is its only step) are in once the loading dialog closes
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        start.findViewById(R.id.right_sure_text).performClick();
        // Finishing marks the server's acceptance of the submitted step.
        await(start::isFinishing);

        // The task EM101 in the server store now holds the typed record and a non-empty study
        // time.
        JSONObject task = server.getStore().find("eventmask", "eventmaskno", "EM101");
        assertEquals("组织班组学习，滤网已纳入定期工作", task.getString("studyrecord"));
        assertFalse(task.getString("studytime").isEmpty());

        // back on the list, it has left 待学习 and shows under 已学习
        ActivityController<EventStudyActivity> returned = Robolectric.buildActivity(EventStudyActivity.class,
                startedIntent(EventStudyActivity.class)).create();
        // The list is only created here; its observer is registered before start and resume so the
        // load those trigger is counted from its first change.
        EventStudyActivity back = returned.get();
        ListView again = (ListView) back.findViewById(R.id.activity_event_study_listView);
        int[] changes = {0};
        ((EventStudyListAdapter) adapter(again)).registerDataSetObserver(new DataSetObserver() {
            // Each notifyDataSetChanged on the adapter is counted.
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        returned.start().resume().visible();
        // 待学习 is now empty (cleared, then nothing added)
        await(() -> changes[0] == 2);
        assertEquals(0, ((EventStudyListAdapter) adapter(again)).beanList.size());
        TabLayout tabs = (TabLayout) back.findViewById(R.id.tabLayout);
        // Tab 1, 已学习, now lists two tasks, including the one just studied.
        tabs.getTabAt(1).select();
        await(() -> ((EventStudyListAdapter) adapter(again)).beanList.size() == 2);
        assertTrue(((EventStudyListAdapter) adapter(again)).beanList.get(0).getEventname().contains("给水泵"));
    }

    @Test
    public void eachKindOpensItsOwnEventPageAndAStudiedTaskIsOnlyRead() throws Exception {
        // 外部事件学习: the arrow opens the outer event's page
        EventStudyActivity outer = openModule("MBMCG00014", EventStudyActivity.class);
        // The outer-event module lists one task to study.
        ListView outerRows = (ListView) outer.findViewById(R.id.activity_event_study_listView);
        await(() -> ((EventStudyListAdapter) adapter(outerRows)).beanList.size() == 1);
        outerRows.performItemClick(null, 1, 1);
        EventStudyDetailActivity outerTask = started(EventStudyDetailActivity.class);
        // The detail's event name fills asynchronously, so the arrow is clicked only once it
        // shows.
        await(() -> "某电厂锅炉爆管事故".equals(text(outerTask, R.id.tv_eventname_event_study_detail)));
        outerTask.findViewById(R.id.event_study_detail_arrow).performClick();
        // The arrow opens the outer event's page with the event number EV201 as extra.
        assertEquals("EV201", startedIntent(net.telvonix.mdzhaj.ui.eventsearch.EventSearchOutDetailActivity.class)
                .getStringExtra("key_event_report_no"));

        // 安全警示卡学习: the card's page
        EventStudyActivity cards = openModule("MBMCG00015", EventStudyActivity.class);
        // The card module lists one task as well.
        ListView cardRows = (ListView) cards.findViewById(R.id.activity_event_study_listView);
        await(() -> ((EventStudyListAdapter) adapter(cardRows)).beanList.size() == 1);
        cardRows.performItemClick(null, 1, 1);
        EventStudyDetailActivity card = started(EventStudyDetailActivity.class);
        await(() -> "有限空间作业窒息".equals(text(card, R.id.tv_eventname_event_study_detail)));
        card.findViewById(R.id.event_study_detail_arrow).performClick();
        // For a card the arrow opens the safety card's page.
        startedIntent(net.telvonix.mdzhaj.ui.eventsearch.EventSearchSafeDetailActivity.class);

        // an inner task already studied opens read-only, its record shown, no operation offered
        EventStudyActivity inner = openModule("MBMCG00013", EventStudyActivity.class);
        // The inner module again starts on 待学习 with one task.
        ListView toStudy = (ListView) inner.findViewById(R.id.activity_event_study_listView);
        await(() -> ((EventStudyListAdapter) adapter(toStudy)).beanList.size() == 1);
        ((TabLayout) inner.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 refills the same list view with the studied task.
        ListView studied = (ListView) inner.findViewById(R.id.activity_event_study_listView);
        await(() -> ((EventStudyListAdapter) adapter(studied)).beanList.size() == 1
                && "已学习".equals(((EventStudyListAdapter) adapter(studied)).beanList.get(0).getStatus()));
        // The count of workflow-operation requests is taken before opening, so any request made by
        // the read-only page would show in the difference.
        int asked = server.getRequests("getWorkFlowOperationList").size();
        studied.performItemClick(null, 1, 1);
        EventStudyDetailActivity done = started(EventStudyDetailActivity.class);
        await(() -> "已组织班组学习工作票制度".equals(text(done, R.id.tv_studyrecord_event_study_detail)));
        // A studied task shows its saved record in a disabled field.
        assertFalse(done.findViewById(R.id.tv_studyrecord_event_study_detail).isEnabled());
        // The count is unchanged, so opening a studied task asked for no operations.
        assertEquals(asked, server.getRequests("getWorkFlowOperationList").size());
        assertEquals(View.GONE, done.findViewById(R.id.right_sure_text).getVisibility());
    }

    static Object adapter(ListView list) {
        // The wrapped adapter is returned as Object, so each caller casts it to the type it
        // expects.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
