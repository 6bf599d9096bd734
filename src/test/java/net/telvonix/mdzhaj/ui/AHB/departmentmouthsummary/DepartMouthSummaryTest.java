/*
 * Walks a monthly department summary through its states against the test server. It is created
 * from the list of module MBSEP00102, where a month is required. Its key work rows are filled in,
 * each needing content and a category. Its flow is then started and sent on, after which the work
 * rows are read only. Results are checked on the screens and in the server store's ahbreport and
 * flow tables.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentmouthsummary;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ReportScreens;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.AHB.CommonListActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static net.telvonix.mdzhaj.ReportScreens.back;
import static net.telvonix.mdzhaj.ReportScreens.choose;
import static net.telvonix.mdzhaj.ReportScreens.loaded;
import static net.telvonix.mdzhaj.ReportScreens.next;
import static net.telvonix.mdzhaj.ReportScreens.open;
import static net.telvonix.mdzhaj.ReportScreens.row;
import static net.telvonix.mdzhaj.ReportScreens.rows;
import static net.telvonix.mdzhaj.ReportScreens.sendOn;
import static net.telvonix.mdzhaj.ReportScreens.start;
import static net.telvonix.mdzhaj.ReportScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DepartMouthSummaryTest extends ServerTestCase {

    @Test
    public void aMonthlySummaryKeepsItsKeyWorkAndGoesThroughItsFlow() throws Exception {
        // 部门月度总结 from the home grid: a new summary for this month; 提交 saves it and offers to
        // start its flow, which can wait until its work is filled in
        CommonListActivity list = open("MBSEP00102", CommonListActivity.class);
        ListView summaries = (ListView) list.findViewById(R.id.lv_content);
        list.findViewById(R.id.right_im).performClick();
        DepartMouthSummaryActivity summary = next(list, DepartMouthSummaryActivity.class);
        // Submitting before a month is picked stops at the month message and saves nothing.
        summary.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请选择月份", ShadowToast.getTextOfLatestToast());
        summary.findViewById(R.id.mouths).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_choose_ok).performClick();
        summary.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save closes the summary screen and starts an ApprovalActivity, which is
        // closed unused so the flow waits.
        assertTrue(summary.isFinishing());
        ReportScreens.started(ApprovalActivity.class).finish();
        JSONObject kept = server.getStore().table("ahbreport").get(0);
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), kept.getString("monthday"));
        // The new report is stored with state code 00, which the list shows as 编制中.
        assertEquals("00", kept.getString("stateno"));

        back(list);
        await(() -> rows(summaries) == 1);
        assertEquals("状态：编制中", texts(row(summaries, 0)).get(2));
        summaries.performItemClick(null, 1, 0);
        DepartMouthSummaryActivity opened = next(list, DepartMouthSummaryActivity.class);
        await(() -> "编制中".equals(((TextView) opened.findViewById(R.id.state)).getText().toString()));

        // 本月重点工作完成情况: each row needs its content and category
        opened.findViewById(R.id.completion).performClick();
        DepartDetailActivity detail = next(opened, DepartDetailActivity.class);
        ListView detailRows = (ListView) detail.findViewById(R.id.content_form_listview);
        // The test waits for the one getPartMonthSignwork request and the end of loading before
        // adding a row.
        await(() -> server.getRequests("getPartMonthSignwork").size() == 1 && loaded());
        detail.findViewById(R.id.add_pick_form_layout).performClick();
        ((EditText) row(detailRows, 0).findViewById(R.id.workcontent)).setText("完成1号机组C级检修");
        // The content is filled in but the category is missing, so save stops with that message.
        detail.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
        // Category index 0 is shown as 安全生产 when the rows are reloaded below.
        choose(row(detailRows, 0).findViewById(R.id.type), 0);
        detail.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new screen built from the same intent reloads the rows from the server, so the
        // assertion checks what was stored.
        DepartDetailActivity again = start(DepartDetailActivity.class, detail.getIntent());
        ListView againRows = (ListView) again.findViewById(R.id.content_form_listview);
        await(() -> loaded() && rows(againRows) == 1);
        assertEquals(Arrays.asList("完成1号机组C级检修", "安全生产"), Arrays.asList(
                ((EditText) row(againRows, 0).findViewById(R.id.workcontent)).getText().toString(),
                ((TextView) row(againRows, 0).findViewById(R.id.type)).getText().toString()));

        // 操作 → 启动流程: sent on to 赵六, it is 审批中 and its work read only
        TextView operate = (TextView) opened.findViewById(R.id.right_sure_text);
        await(() -> "操作".equals(operate.getText().toString()));
        operate.performClick();
        ReportScreens.pick(0);
        sendOn(ReportScreens.started(ApprovalActivity.class), "赵六");
        // The flow's userId is the id of the user it was sent to.
        assertEquals("zhaoliu", server.getStore().table("flow").get(0).getString("userId"));
        // kept was read before the flow started, so this assertion relies on it showing the state
        // change.
        assertEquals("审批中", kept.getString("statename"));
        back(list);
        await(() -> "状态：审批中".equals(texts(row(summaries, 0)).get(2)));
        summaries.performItemClick(null, 1, 0);
        DepartMouthSummaryActivity running = next(list, DepartMouthSummaryActivity.class);
        await(() -> "审批中".equals(((TextView) running.findViewById(R.id.state)).getText().toString()));
        running.findViewById(R.id.completion).performClick();
        DepartDetailActivity readOnly = next(running, DepartDetailActivity.class);
        // Once the summary is 审批中, the detail screen hides its save button.
        assertEquals(View.GONE, readOnly.findViewById(R.id.right_sure_text).getVisibility());
    }
}
