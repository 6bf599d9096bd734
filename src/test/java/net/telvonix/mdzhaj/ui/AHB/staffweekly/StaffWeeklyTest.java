/*
 * Covers the weekly staff report screens: the report list, the report form with its week picker,
 * and the work, monthly-supervise and row-removal paths behind it. Tests either create a report
 * through the form or seed `ahbreport` and `ahbrow` in the server store, then open the screens the
 * way the app does. Every check is made on toasts, request counts or the store. Section screens
 * open only from a report that is already saved, and a report saves only once a week is chosen.
 * Saves must be idempotent: saving again updates the records in place. Rows removed on screen must
 * stay removed even across a save that failed.
 */
package net.telvonix.mdzhaj.ui.AHB.staffweekly;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.AHB.CommonListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static net.telvonix.mdzhaj.ReportScreens.back;
import static net.telvonix.mdzhaj.ReportScreens.next;
import static net.telvonix.mdzhaj.ReportScreens.open;
import static net.telvonix.mdzhaj.ReportScreens.choose;
import static net.telvonix.mdzhaj.ReportScreens.loaded;
import static net.telvonix.mdzhaj.ReportScreens.pickPerson;
import static net.telvonix.mdzhaj.ReportScreens.row;
import static net.telvonix.mdzhaj.ReportScreens.rows;
import static net.telvonix.mdzhaj.ReportScreens.start;
import static net.telvonix.mdzhaj.ReportScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StaffWeeklyTest extends ServerTestCase {

    @Test
    public void aNewWeeklyReportIsListedAndGetsItsWorkRows() throws Exception {
        // 员工工作周报 from the home grid: no report yet
        CommonListActivity list = open("MBSEP00100", CommonListActivity.class);
        ListView reports = (ListView) list.findViewById(R.id.lv_content);
        // The list screen asks for the department list when it opens. Waiting for that one request
        // keeps the later taps from racing it.
        await(() -> server.getRequests("getDepartmentList").size() == 1);

        // 新建: the creator is the user; the week comes from the picker
        list.findViewById(R.id.right_im).performClick();
        StaffWeeklyActivity weekly = next(list, StaffWeeklyActivity.class);
        // A new report is pre-filled with the signed-in user's name as its creator.
        assertEquals("张三", ((TextView) weekly.findViewById(R.id.creator)).getText().toString());
        weekly.findViewById(R.id.weeks).performClick();
        // `peek` leaves the started intent queued, so `next()` can still build the picker. The
        // intent is kept for `receiveResult` below.
        Intent toWeeks = shadowOf(weekly).peekNextStartedActivityForResult().intent;
        SelectWeeksActivity weeks = next(weekly, SelectWeeksActivity.class);
        ListView weekList = (ListView) weeks.findViewById(R.id.device_list);
        await(() -> rows(weekList) > 0);
        // The label at adapter position 1 is read first, so the form can later be checked for that
        // same week.
        String week = (String) weekList.getAdapter().getItem(1);
        weekList.performItemClick(null, 1, 0);
        assertTrue(weeks.isFinishing());
        // The picker's result code and intent are handed back by hand. Only then does the form
        // receive the chosen week.
        shadowOf(weekly).receiveResult(toWeeks, shadowOf(weeks).getResultCode(), shadowOf(weeks).getResultIntent());
        assertEquals(week, ((TextView) weekly.findViewById(R.id.weeks)).getText().toString());

        weekly.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> kept = server.getStore().table("ahbreport");
        assertEquals(1, kept.size());
        // The stored creator id is the user's login id, not the display name shown on the form.
        assertEquals("zhangsan", kept.get(0).getString("createrid"));

        // back on the list, the report shows; its row opens it
        back(list);
        await(() -> rows(reports) == 1);
        // The list row's first text is the week label with its `周次：` prefix.
        assertEquals("周次：" + week, texts(row(reports, 0)).get(0));
        reports.performItemClick(null, 1, 0);
        StaffWeeklyActivity opened = next(list, StaffWeeklyActivity.class);
        await(() -> week.equals(((TextView) opened.findViewById(R.id.weeks)).getText().toString()));

        // 本周重点工作: two rows added and saved, then one taken off
        opened.findViewById(R.id.weekwork).performClick();
        WorkContentActivity work = next(opened, WorkContentActivity.class);
        ListView workRows = (ListView) work.findViewById(R.id.content_form_listview);
        // Rows are added only after the single `getEmployeeWeekworkInfo` load, so the first load
        // cannot replace them.
        await(() -> server.getRequests("getEmployeeWeekworkInfo").size() == 1 && loaded());
        work.findViewById(R.id.add_pick_form_layout).performClick();
        work.findViewById(R.id.add_pick_form_layout).performClick();
        ((EditText) row(workRows, 0).findViewById(R.id.workcontent)).setText("1号机组C修收尾");
        ((EditText) row(workRows, 1).findViewById(R.id.workcontent)).setText("脱硫防腐验收");
        // the report's own 保存成功 is the latest toast still
        ShadowToast.reset();
        work.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both typed rows are stored as separate `ahbrow` records.
        assertEquals(2, server.getStore().table("ahbrow").size());

        WorkContentActivity again = start(WorkContentActivity.class, work.getIntent());
        ListView againRows = (ListView) again.findViewById(R.id.content_form_listview);
        await(() -> rows(againRows) == 2);
        // Removing the first row leaves the second one. After the save, the store must hold only
        // its content.
        row(againRows, 0).findViewById(R.id.form_delete_text).performClick();
        again.findViewById(R.id.right_sure_text).performClick();
        await(() -> server.getStore().table("ahbrow").size() == 1);
        assertEquals("脱硫防腐验收", server.getStore().table("ahbrow").get(0).getString("content"));
    }

    @Test
    public void aNewReportSavedTwiceStaysOneAndOpensItsRows() throws Exception {
        CommonListActivity list = open("MBSEP00100", CommonListActivity.class);
        list.findViewById(R.id.right_im).performClick();
        StaffWeeklyActivity weekly = next(list, StaffWeeklyActivity.class);
        weekly.findViewById(R.id.weeks).performClick();
        // A week is chosen without the picker screen: result code 1 carries the label and the
        // value under the picker's two result keys.
        shadowOf(weekly).receiveResult(shadowOf(weekly).getNextStartedActivityForResult().intent, 1, new Intent()
                .putExtra(SelectWeeksActivity.RESULT_KEYWORD, "第48周").putExtra(SelectWeeksActivity.RESULT_KEYWORD_VALUE, "202648"));

        // 保存 twice without leaving: one report, whose rows then open
        weekly.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        weekly.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two saves without leaving the form keep a single report, because the second save updates
        // the first.
        assertEquals(1, server.getStore().table("ahbreport").size());
        weekly.findViewById(R.id.weekwork).performClick();
        // Once the report is saved, the work section starts `WorkContentActivity`. Compare the
        // unsaved report in the next test.
        assertEquals(WorkContentActivity.class.getName(), shadowOf(weekly).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWorkRowSavedTwiceWithoutLeavingIsKeptOnce() throws Exception {
        String pkvalue = server.getStore().insert("ahbreport", "pkvalue", new JSONObject()
                .fluentPut("type", "0").fluentPut("orgno", "ORG01").fluentPut("createrid", "zhangsan")).getString("pkvalue");
        // The work screen is started directly with the seeded report's `pkvalue` and type `0`, the
        // extras it needs.
        WorkContentActivity work = start(WorkContentActivity.class, new Intent(context, WorkContentActivity.class)
                .putExtra("pkvalue", pkvalue).putExtra("type", "0"));
        ListView workRows = (ListView) work.findViewById(R.id.content_form_listview);
        await(() -> server.getRequests("getEmployeeWeekworkInfo").size() == 1 && loaded());
        work.findViewById(R.id.add_pick_form_layout).performClick();
        ((EditText) row(workRows, 0).findViewById(R.id.workcontent)).setText("1号机组C修收尾");
        work.findViewById(R.id.right_sure_text).performClick();
        // The second save waits for both the toast and `loaded()`, so it starts only after the
        // first save has finished.
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && loaded());
        ShadowToast.reset();
        work.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && loaded());
        // Saving the same new row twice must not insert it twice.
        assertEquals(1, server.getStore().table("ahbrow").size());
    }

    @Test
    public void aWeekNeedsChoosingAndRowsWaitForTheSavedReport() throws Exception {
        CommonListActivity list = open("MBSEP00100", CommonListActivity.class);
        list.findViewById(R.id.right_im).performClick();
        StaffWeeklyActivity weekly = next(list, StaffWeeklyActivity.class);

        // the sections open only once the report is saved, and it saves only with a week
        weekly.findViewById(R.id.mouthsupervise).performClick();
        weekly.findViewById(R.id.weekwork).performClick();
        assertNull(shadowOf(weekly).getNextStartedActivity());
        weekly.findViewById(R.id.right_sure_text).performClick();
        // Saving a report with no week chosen is refused with a toast.
        assertEquals("请选择周次", ShadowToast.getTextOfLatestToast());
        // The short sleep and the looper idle give any background request time to reach the
        // server, so the check below means none was sent.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.getRequests("updateEmployeeWeekReport").isEmpty());
    }

    @Test
    public void monthlySuperviseRowsNeedAChargerAndAState() throws Exception {
        String pkvalue = server.getStore().insert("ahbreport", "pkvalue", new JSONObject()
                .fluentPut("type", "0").fluentPut("orgno", "ORG01").fluentPut("createrid", "zhangsan")
                .fluentPut("creatername", "张三").fluentPut("createtime", "2026-11-30 08:00:00")
                .fluentPut("weekday", "第48周").fluentPut("weekdayno", "202648")).getString("pkvalue");
        CommonListActivity list = open("MBSEP00100", CommonListActivity.class);
        ListView reports = (ListView) list.findViewById(R.id.lv_content);
        await(() -> rows(reports) == 1);
        reports.performItemClick(null, 1, 0);
        StaffWeeklyActivity weekly = next(list, StaffWeeklyActivity.class);
        await(() -> "第48周".equals(((TextView) weekly.findViewById(R.id.weeks)).getText().toString()));

        weekly.findViewById(R.id.mouthsupervise).performClick();
        MouthSuperviseActivity supervise = next(weekly, MouthSuperviseActivity.class);
        ListView rowsList = (ListView) supervise.findViewById(R.id.content_form_listview);
        // The rows screen loads once through `getMothHandleInfo` before a row is added.
        await(() -> server.getRequests("getMothHandleInfo").size() == 1 && loaded());
        supervise.findViewById(R.id.add_pick_form_layout).performClick();
        ((EditText) row(rowsList, 0).findViewById(R.id.handleinfo)).setText("检修工期督办");
        ((EditText) row(rowsList, 0).findViewById(R.id.nextproject)).setText("月底前完成验收");
        supervise.findViewById(R.id.right_sure_text).performClick();
        // With content filled in, the charger is checked first: a row missing both charger and
        // state reports the charger.
        assertEquals("请选择负责人", ShadowToast.getTextOfLatestToast());

        row(rowsList, 0).findViewById(R.id.chargername).performClick();
        // A person is picked with id `wangwu`. The stored row keeps that id as `chargerno`.
        pickPerson(supervise, "wangwu", "王五");
        supervise.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请选择状态", ShadowToast.getTextOfLatestToast());
        // Neither refused save reached the server, so the update request was never sent.
        assertTrue(server.getRequests("updateMothHandleInfo").isEmpty());

        choose(row(rowsList, 0).findViewById(R.id.state), 1);
        supervise.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject kept = server.getStore().findAll("ahbrow", "pkvalue", pkvalue).get(0);
        assertEquals("wangwu", kept.getString("chargerno"));
        // State option 1 is stored as `stateno` `02` and shown again as `进行中`.
        assertEquals("02", kept.getString("stateno"));

        // opened again, the row shows what was saved
        MouthSuperviseActivity again = start(MouthSuperviseActivity.class, supervise.getIntent());
        ListView againRows = (ListView) again.findViewById(R.id.content_form_listview);
        await(() -> loaded() && rows(againRows) == 1);
        assertEquals(Arrays.asList("王五", "进行中"), Arrays.asList(
                ((TextView) row(againRows, 0).findViewById(R.id.chargername)).getText().toString(),
                ((TextView) row(againRows, 0).findViewById(R.id.state)).getText().toString()));
        assertEquals("月底前完成验收", ((EditText) row(againRows, 0).findViewById(R.id.nextproject)).getText().toString());
    }

    @Test
    public void aRowTakenOffIsStillTakenOffWhenTheFirstSaveFails() throws Exception {
        String pkvalue = server.getStore().insert("ahbreport", "pkvalue", new JSONObject()
                .fluentPut("type", "0").fluentPut("orgno", "ORG01")).getString("pkvalue");
        // The `sort` value is computed before each insert, so the rows get `1` and `2` when the
        // table starts empty.
        for (String content : new String[]{"设备巡检", "缺陷消除"}) {
            server.getStore().insert("ahbrow", "childpkvalue", new JSONObject(true).fluentPut("pkvalue", pkvalue)
                    .fluentPut("section", "EW0").fluentPut("sort", String.valueOf(server.getStore().table("ahbrow").size() + 1))
                    .fluentPut("content", content));
        }
        // 本周重点工作 of the report, as StaffWeeklyActivity opens it
        Activity weekly = Robolectric.buildActivity(Activity.class).setup().get();
        WorkContentActivity.goself(weekly, pkvalue, "0");
        WorkContentActivity work = next(weekly, WorkContentActivity.class);
        ListView rows = (ListView) work.findViewById(R.id.content_form_listview);
        await(() -> loaded() && rows(rows) == 2);
        // The first row, `设备巡检`, is taken off on screen only. Nothing is sent yet.
        row(rows, 0).findViewById(R.id.form_delete_text).performClick();

        // the server can't be reached: nothing changes there
        int port = server.getPort();
        server.stop();
        work.findViewById(R.id.right_sure_text).performClick();
        // With the server stopped, the save ends in the `request_failed` toast and `loaded()` is
        // true again.
        await(() -> loaded() && ShadowToast.showedToast(context.getString(R.string.request_failed)));
        // The failed save changed nothing in the store, so both seeded rows remain.
        assertEquals(2, server.getStore().table("ahbrow").size());

        // saved again once it is back: the row taken off goes too
        server.start(port);
        // The second save, once the server is back, must still carry the removal from before the
        // failure.
        work.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("缺陷消除"), Arrays.asList(server.getStore().table("ahbrow").get(0).getString("content")));
        assertEquals(1, server.getStore().table("ahbrow").size());
    }
}
