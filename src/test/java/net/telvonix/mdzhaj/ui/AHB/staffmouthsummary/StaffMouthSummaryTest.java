/*
 * Drives the monthly staff plan screens end to end against the test server: the module's list, the
 * plan form, and its next-month-work, supervision and notice sections. Each test taps views and
 * waits on toasts, request counts and `loaded()`, then checks the server store's `ahbreport` and
 * `ahbrow` tables. Plans live in `ahbreport`, and every section's rows live in `ahbrow` under the
 * plan's `pkvalue`. A section can open only from a plan that is already saved, so each test first
 * saves or seeds a plan.
 */
package net.telvonix.mdzhaj.ui.AHB.staffmouthsummary;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.AHB.CommonListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static net.telvonix.mdzhaj.ReportScreens.back;
import static net.telvonix.mdzhaj.ReportScreens.choose;
import static net.telvonix.mdzhaj.ReportScreens.loaded;
import static net.telvonix.mdzhaj.ReportScreens.next;
import static net.telvonix.mdzhaj.ReportScreens.open;
import static net.telvonix.mdzhaj.ReportScreens.row;
import static net.telvonix.mdzhaj.ReportScreens.rows;
import static net.telvonix.mdzhaj.ReportScreens.start;
import static net.telvonix.mdzhaj.ReportScreens.texts;
import static org.junit.Assert.assertEquals;

public class StaffMouthSummaryTest extends ServerTestCase {

    @Test
    public void aMonthlyPlanIsListedAndKeepsNextMonthsWork() throws Exception {
        // 员工月度计划 from the home grid: a new plan for this month
        CommonListActivity list = open("MBSEP00099", CommonListActivity.class);
        ListView plans = (ListView) list.findViewById(R.id.lv_content);
        list.findViewById(R.id.right_im).performClick();
        StaffMouthSummaryActivity plan = next(list, StaffMouthSummaryActivity.class);
        plan.findViewById(R.id.mouths).performClick();
        // Confirming the month dialog without changing it must fill the current month, which the
        // next lines check against `yyyy-MM` (four-digit year, dash, two-digit month).
        ShadowDialog.getLatestDialog().findViewById(R.id.date_choose_ok).performClick();
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertEquals(month, ((TextView) plan.findViewById(R.id.mouths)).getText().toString());
        plan.findViewById(R.id.right_sure_text).performClick();
        // A save reports success only as a toast, so the test waits on the toast text rather than
        // on a return value.
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        back(list);
        // Going back must reload the list and show the new plan as its only row.
        await(() -> rows(plans) == 1);
        List<String> shown = texts(row(plans, 0));
        assertEquals("月份：" + month, shown.get(0));
        assertEquals("建立人：张三", shown.get(1));
        // The item click uses position 1 for the single plan, while `row()` reads that same plan
        // as row 0.
        plans.performItemClick(null, 1, 0);
        StaffMouthSummaryActivity opened = next(list, StaffMouthSummaryActivity.class);
        await(() -> month.equals(((TextView) opened.findViewById(R.id.mouths)).getText().toString()));

        // 下月工作明细: a row with its work property from the server's options
        opened.findViewById(R.id.next_mouth_work_detail).performClick();
        NextMonthWorkDetailActivity work = next(opened, NextMonthWorkDetailActivity.class);
        ListView workRows = (ListView) work.findViewById(R.id.content_form_listview);
        // Rows are added only after exactly one `getNextMonthWork` request has come back, so the
        // new row is not wiped out by the first load.
        await(() -> server.getRequests("getNextMonthWork").size() == 1 && loaded());
        work.findViewById(R.id.add_pick_form_layout).performClick();
        ((EditText) row(workRows, 0).findViewById(R.id.workcontent)).setText("2号机组A修准备");
        work.findViewById(R.id.right_sure_text).performClick();
        // Saving a row with content but no work property is refused with a toast, before any save
        // can succeed.
        assertEquals("请选择工作性质", ShadowToast.getTextOfLatestToast());
        // Option index 1 of the property picker is the one that the server store must then hold as
        // `重点工作`.
        choose(row(workRows, 0).findViewById(R.id.workproperty), 1);
        work.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject kept = server.getStore().table("ahbrow").get(0);
        assertEquals("重点工作", kept.getString("workproperty"));

        // opened again, the row shows its property and saves again as it is
        NextMonthWorkDetailActivity again = start(NextMonthWorkDetailActivity.class, work.getIntent());
        ListView againRows = (ListView) again.findViewById(R.id.content_form_listview);
        await(() -> loaded() && rows(againRows) == 1);
        assertEquals("重点工作", ((TextView) row(againRows, 0).findViewById(R.id.workproperty)).getText().toString());
        // The reset clears the earlier success toast, so the next wait can pass only on this
        // second save.
        ShadowToast.reset();
        again.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving the reloaded row again must update it in place, leaving one `ahbrow` record and
        // no duplicate.
        assertEquals(1, server.getStore().table("ahbrow").size());
    }

    @Test
    public void aNewPlanSavedTwiceStaysOnePlanAndOpensItsDetails() throws Exception {
        CommonListActivity list = open("MBSEP00099", CommonListActivity.class);
        list.findViewById(R.id.right_im).performClick();
        StaffMouthSummaryActivity plan = next(list, StaffMouthSummaryActivity.class);
        plan.findViewById(R.id.mouths).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_choose_ok).performClick();
        plan.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // the plan keeps the key it was saved under
        plan.findViewById(R.id.next_mouth_work_detail).performClick();
        // `next()` takes the started detail screen off the queue. The plan form stays alive for
        // the second save below.
        next(plan, NextMonthWorkDetailActivity.class);
        ShadowToast.reset();
        plan.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second save must reuse the key from the first save, so the store still holds a
        // single plan.
        assertEquals(1, server.getStore().table("ahbreport").size());
    }

    @Test
    public void supervisionItemsNeedAStateAndNoticesTheirContent() throws Exception {
        // The plan is seeded straight into the store with a generated `pkvalue`.
        // `JSONObject(true)` keeps insertion order.
        String pkvalue = server.getStore().insert("ahbreport", "pkvalue", new JSONObject(true).fluentPut("type", "1")
                .fluentPut("orgno", "ORG01").fluentPut("monthday", "2026-11").fluentPut("createrid", "zhangsan")
                .fluentPut("creatername", "张三").fluentPut("createtime", "2026-11-02 08:00:00")).getString("pkvalue");
        CommonListActivity list = open("MBSEP00099", CommonListActivity.class);
        ListView plans = (ListView) list.findViewById(R.id.lv_content);
        // The list must load the seeded plan as its only row before it can be opened.
        await(() -> loaded() && rows(plans) == 1);
        plans.performItemClick(null, 1, 0);
        StaffMouthSummaryActivity plan = next(list, StaffMouthSummaryActivity.class);
        // The month field shows the seeded `monthday`, which proves the stored plan was loaded.
        await(() -> "2026-11".equals(((TextView) plan.findViewById(R.id.mouths)).getText().toString()));

        // 督办事项: the work and its state
        plan.findViewById(R.id.supervision_items).performClick();
        SupervisionItemsActivity items = next(plan, SupervisionItemsActivity.class);
        ListView itemRows = (ListView) items.findViewById(R.id.content_form_listview);
        // The add-row click waits for the one `getMonthHandlework` load, as in the other sections.
        await(() -> server.getRequests("getMonthHandlework").size() == 1 && loaded());
        items.findViewById(R.id.add_pick_form_layout).performClick();
        ((EditText) row(itemRows, 0).findViewById(R.id.workcontent)).setText("输煤皮带改造");
        ((EditText) row(itemRows, 0).findViewById(R.id.nextproject)).setText("下月完成调试");
        items.findViewById(R.id.right_sure_text).performClick();
        // Content and next step alone are not enough: a supervision row without a state is
        // refused.
        assertEquals("请选择状态", ShadowToast.getTextOfLatestToast());
        choose(row(itemRows, 0).findViewById(R.id.state), 1);
        items.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        SupervisionItemsActivity again = start(SupervisionItemsActivity.class, items.getIntent());
        ListView againRows = (ListView) again.findViewById(R.id.content_form_listview);
        await(() -> loaded() && rows(againRows) == 1);
        // State option 1 is shown back as `滞后`, and the next-step text survives the round trip.
        assertEquals("滞后", ((TextView) row(againRows, 0).findViewById(R.id.state)).getText().toString());
        assertEquals("下月完成调试", ((EditText) row(againRows, 0).findViewById(R.id.nextproject)).getText().toString());

        // 通报事项: a row needs its content
        plan.findViewById(R.id.notice_items).performClick();
        WorkDetailActivity notices = next(plan, WorkDetailActivity.class);
        ListView noticeRows = (ListView) notices.findViewById(R.id.content_form_listview);
        await(() -> server.getRequests("getMonthWorkInfo").size() == 1 && loaded());
        notices.findViewById(R.id.add_pick_form_layout).performClick();
        notices.findViewById(R.id.right_sure_text).performClick();
        // An empty notice row is refused because it has no work content.
        assertEquals("请输入工作内容", ShadowToast.getTextOfLatestToast());
        ((EditText) row(noticeRows, 0).findViewById(R.id.workcontent)).setText("11月无人身伤害事故");
        ShadowToast.reset();
        notices.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one row for this plan's `pkvalue` must exist in section `MW1` after the notice
        // is saved.
        assertEquals(1, server.getStore().select("ahbrow", row -> pkvalue.equals(row.getString("pkvalue"))
                && "MW1".equals(row.getString("section"))).size());
    }
}
