/*
 * Covers the monthly work report on the site server. The main test starts from an empty list and
 * creates a report, which is saved as an "ahbreport" row of type "6" carrying the recorder's id
 * and name. It then adds one plan item (stored in "monthworkitem") and one tracked item whose
 * leader is picked through SelectPersonActivity (stored in "monthworktrack"). The report is then
 * submitted through ApprovalActivity to 赵六 and checked in the list and on its detail. settle()
 * follows each step that reaches the server, so the answers are applied before anything is
 * checked. The other two tests check that a pulled-down list stops refreshing and that a plan item
 * saved twice is stored once.
 */
package net.telvonix.mdzhaj.ui.monthhandlework;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SiteTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.monthhandlework.info.MonthHandleWorkInfoActivity;
import net.telvonix.mdzhaj.ui.monthhandlework.info.MonthHandleWorkItemActivity;
import net.telvonix.mdzhaj.ui.monthhandlework.info.MonthHandleWorkTrackActivity;
import net.telvonix.mdzhaj.ui.monthhandlework.list.MonthHandleWorkListActivity;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

import net.telvonix.mdzhaj.ui.view.xlist.XListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MonthHandleWorkListActivityTest extends SiteTestCase {

    @Test
    public void theMonthsWorkIsSavedWithItsItemsAndTrackSubmittedListedAndShown() throws Exception {
        // The controller is kept so that the list can be paused and resumed after the submission.
        ActivityController<MonthHandleWorkListActivity> screen = open("MBSEP00105", MonthHandleWorkListActivity.class);
        MonthHandleWorkListActivity list = screen.get();
        settle();
        ListView months = (ListView) list.findViewById(R.id.xlistview);
        // The store starts with no report, so the list starts empty.
        assertEquals(0, items(months).size());

        list.findViewById(R.id.right_im).performClick();
        MonthHandleWorkInfoActivity month = next(list, MonthHandleWorkInfoActivity.class).get();
        // The right_delete_text button is what saves the new report here, as the 保存成功 toast and
        // the stored row show.
        month.findViewById(R.id.right_delete_text).performClick();
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Only type "6" rows are counted, so other report types in the same table do not affect
        // the count.
        List<JSONObject> kept = server.getStore().findAll("ahbreport", "type", "6");
        assertEquals(1, kept.size());
        // the recorder is sent by id
        assertEquals("zhangsan", kept.get(0).getString("createrid"));
        assertEquals("张三", kept.get(0).getString("creatername"));

        // 下月份重点工作安排: one item
        month.findViewById(R.id.tv_content).performClick();
        MonthHandleWorkItemActivity plan = next(month, MonthHandleWorkItemActivity.class).get();
        settle();
        plan.findViewById(R.id.additem).performClick();
        ListView planRows = (ListView) plan.findViewById(R.id.xlistview);
        ((EditText) row(planRows, planRows.getHeaderViewsCount()).findViewById(R.id.content)).setText("2号机C级检修");
        plan.findViewById(R.id.right_sure_text).performClick();
        settle();
        JSONObject item = server.getStore().table("monthworkitem").get(0);
        assertEquals("2号机C级检修", item.getString("content"));
        // Items added from the tv_content screen are stored with type "2".
        assertEquals("2", item.getString("type"));

        // 督办工作跟踪: a row with its responsible leader picked
        month.findViewById(R.id.tv_zhzb).performClick();
        MonthHandleWorkTrackActivity track = next(month, MonthHandleWorkTrackActivity.class).get();
        settle();
        track.findViewById(R.id.additem).performClick();
        ListView trackRows = (ListView) track.findViewById(R.id.xlistview);
        ((EditText) row(trackRows, trackRows.getHeaderViewsCount()).findViewById(R.id.handleinfo)).setText("督办事项已落实");
        row(trackRows, trackRows.getHeaderViewsCount()).findViewById(R.id.chargername).performClick();
        // getNextStartedActivityForResult takes the picker's intent off the queue. receiveResult
        // then answers it with parallel lists of ids and names, as the picker would.
        ShadowActivity.IntentForResult picker = shadowOf(track).getNextStartedActivityForResult();
        assertEquals(SelectPersonActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(track).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList("zhaoliu")))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList("赵六"))));
        track.findViewById(R.id.right_sure_text).performClick();
        settle();
        JSONObject followed = server.getStore().table("monthworktrack").get(0);
        assertEquals("督办事项已落实", followed.getString("handleinfo"));
        // The picked person's id is stored as chargerno and the name as chargername.
        assertEquals("zhaoliu", followed.getString("chargerno"));
        assertEquals("赵六", followed.getString("chargername"));

        // 提交, sent to 赵六; listed, and shown with its state
        month.findViewById(R.id.right_sure_text).performClick();
        sendTo(startedScreen(ApprovalActivity.class).get(), "赵六");
        // The list shows the submitted report only after this pause and resume followed by settle,
        // so the reload happens on resume.
        screen.pause().resume();
        settle();
        assertEquals(1, items(months).size());
        // Position 1 opens the only listed report.
        months.performItemClick(null, 1, 0);
        MonthHandleWorkInfoActivity shown = next(list, MonthHandleWorkInfoActivity.class).get();
        settle();
        assertEquals("张三", ((TextView) shown.findViewById(R.id.tv_createname)).getText().toString());
        // The reopened report shows its creator and the state 审核 after the submission.
        assertEquals("审核", ((TextView) shown.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void aPulledListStopsRefreshingWhenTheMonthsCome() throws Exception {
        MonthHandleWorkListActivity list = open("MBSEP00105", MonthHandleWorkListActivity.class).get();
        settle();
        XListView months = (XListView) list.findViewById(R.id.xlistview);
        pullDown(months);
        await(() -> !months.getPullRefreshing());
    }

    @Test
    public void anItemAddedAndSavedTwiceIsKeptOnce() throws Exception {
        MonthHandleWorkListActivity list = open("MBSEP00105", MonthHandleWorkListActivity.class).get();
        settle();
        list.findViewById(R.id.right_im).performClick();
        MonthHandleWorkInfoActivity month = next(list, MonthHandleWorkInfoActivity.class).get();
        month.findViewById(R.id.right_delete_text).performClick();
        settle();
        month.findViewById(R.id.tv_content).performClick();
        MonthHandleWorkItemActivity plan = next(month, MonthHandleWorkItemActivity.class).get();
        settle();
        plan.findViewById(R.id.additem).performClick();
        ListView planRows = (ListView) plan.findViewById(R.id.xlistview);
        ((EditText) row(planRows, planRows.getHeaderViewsCount()).findViewById(R.id.content)).setText("2号机C级检修");
        plan.findViewById(R.id.right_sure_text).performClick();
        settle();
        // Pressing save again on the same screen must update the existing item, not insert a
        // second one.
        plan.findViewById(R.id.right_sure_text).performClick();
        settle();
        assertEquals(1, server.getStore().table("monthworkitem").size());
        // The item list is an XListView, and a pull on it must also end its refresh once the
        // answer comes.
        XListView pulled = (XListView) planRows;
        pullDown(pulled);
        await(() -> !pulled.getPullRefreshing());
    }
}
