/*
 * Drives the periodic work screens against the test server. Rows that work() puts into its
 * periodwork table feed the analysis screen; a group's total opens the record list, and a record
 * opens its detail screen. A second path goes from the full record list's header button to the
 * query form. That form checks its dates, loads state options and department references from the
 * server, and opens a filtered list. When the references call fails, the department picker stays
 * shut. Robolectric only records the screens a tap starts, so each one is built from the intent it
 * was given.
 */
package net.telvonix.mdzhaj.ui.work;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.TrainingTestCase;
import net.telvonix.mdzhaj.util.DateFormatTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PeriodWorkTest extends TrainingTestCase {

    @Test
    public void theWorkPlannedTodayIsCountedPerGroupAndOpensItsRecords() throws Exception {
        String today = DateFormatTools.getNowDateHString();
        // The two rows of group D11 differ: only T1 has state 03 and a done time. The counts below
        // show this as 1 executed and 1 on time out of 2.
        work("T1", "D11", "运行一值", today, "03", today + " 08:00");
        work("T2", "D11", "运行一值", today, "01", "");
        work("T3", "D12", "运行二值", today, "02", today + " 09:00");

        // 定期工作分析 opens on today's figures
        WorkAnalysisActivity analysis = openModule("MBMEG00010", WorkAnalysisActivity.class);
        ListView groups = (ListView) analysis.findViewById(R.id.work_analysis_listview);
        // There are two groups, one for each sklno, and the wait covers the asynchronous load.
        await(() -> groups.getAdapter().getCount() == 2);
        PeriodWorkItem first = (PeriodWorkItem) groups.getAdapter().getItem(0);
        assertEquals("运行一值", first.sklnam);
        assertEquals(2, first.total);
        assertEquals(1, first.execdo);
        assertEquals("1", first.ontime);
        assertEquals("定期工作统计：" + today + "~" + today,
                ((TextView) analysis.findViewById(R.id.work_analysis_title)).getText().toString());

        // this year's: the seed's work of past years stays out
        analysis.findViewById(R.id.work_analysis_tab_year).performClick();
        // The date text starts with the four-digit year, so its first four characters give the
        // bounds of the year title.
        String year = today.substring(0, 4);
        await(() -> ("定期工作统计：" + year + "-01-01~" + year + "-12-31").equals(
                ((TextView) analysis.findViewById(R.id.work_analysis_title)).getText().toString()));
        assertEquals(2, groups.getAdapter().getCount());

        // the group's planned work, then one record
        TextView total = (TextView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.work_analysis_total);
        total.performClick();
        Intent planned = startedIntent(PeriodWorkListActivity.class);
        assertEquals("year", planned.getStringExtra("period"));
        PeriodWorkListActivity list = Robolectric.buildActivity(PeriodWorkListActivity.class, planned).setup().get();
        ListView records = (ListView) list.findViewById(R.id.period_work_list);
        // The list's adapter holds two rows besides the records, so subtracting 2 leaves the
        // group's two records, and position 1 is the first record.
        await(() -> records.getAdapter().getCount() - 2 == 2);
        records.performItemClick(null, 1, 1);
        WorkDetailActivity detail = started(WorkDetailActivity.class);
        TextView state = (TextView) detail.findViewById(R.id.work_status);
        await(() -> "已完成".equals(state.getText().toString()));
        assertEquals("运行部", ((TextView) detail.findViewById(R.id.unitnam_text)).getText().toString());
    }

    @Test
    public void workIsQueriedByStateDepartmentItemAndDates() throws Exception {
        // 定期工作查询: every record, with the search in the header
        PeriodWorkListActivity all = openModule("MBMEG00011", PeriodWorkListActivity.class);
        ListView records = (ListView) all.findViewById(R.id.period_work_list);
        // This test adds no rows, so all three records come from the server's own data.
        await(() -> records.getAdapter().getCount() - 2 == 3);
        all.findViewById(R.id.right_im).performClick();
        WorkQueryActivity query = started(WorkQueryActivity.class);

        // a begin date after the end date is refused
        TextView begin = (TextView) query.findViewById(R.id.begdtm_text);
        // A begin date this far ahead is after any end date the form starts with, so the date
        // check fires.
        begin.setText("2099-01-01");
        query.findViewById(R.id.query_btn).performClick();
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());

        // 已完成, by 运行部, of 给水泵, in May 2024
        ListView[] states = new ListView[1];
        await(() -> {
            // The tap is retried until the options have arrived; each tap opens a new popup, and
            // the latest one is read.
            query.findViewById(R.id.status_text).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            states[0] = (ListView) popup.getContentView().findViewById(R.id.listview);
            return states[0].getAdapter().getCount() == 3;
        });
        states[0].performItemClick(null, 2, 2);
        assertEquals("已完成", ((TextView) query.findViewById(R.id.status_text)).getText().toString());
        // the departments come with the form's references: a tap before they are in opens nothing
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        await(() -> {
            query.findViewById(R.id.work_depart).performClick();
            // Each call takes the next recorded request for a result, so a retry only sees the
            // request made by its own tap.
            opened[0] = shadowOf(query).getNextStartedActivityForResult();
            return opened[0] != null && opened[0].intent.hasExtra("referenceList");
        });
        ShadowActivity.IntentForResult depts = opened[0];
        assertEquals(2, ((java.util.List<?>) depts.intent.getSerializableExtra("referenceList")).size());
        // Delivers D10 as if it were chosen in the reference picker, answering the very request
        // recorded above.
        shadowOf(query).receiveResult(depts.intent, Activity.RESULT_OK, new Intent().putExtra("value", "D10").putExtra("name", "运行部"));
        ((EditText) query.findViewById(R.id.pditmnam_text)).setText("给水泵");
        begin.setText("2024-05-01");
        query.findViewById(R.id.query_btn).performClick();
        PeriodWorkListActivity found = started(PeriodWorkListActivity.class);
        ListView rows = (ListView) found.findViewById(R.id.period_work_list);
        // The full list asked the server once, so the second request is the one made by the
        // filtered list.
        await(() -> server.getRequests("getAnalyzeDqResultListOfCategory").size() == 2);
        await(() -> rows.getAdapter().getCount() - 2 == 1);
        android.view.View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("已完成", ((TextView) row.findViewById(R.id.status_text)).getText().toString());
        rows.performItemClick(null, 1, 1);
        // The record's key travels to the detail screen as the pdexeno extra.
        assertEquals("PD001", startedIntent(WorkDetailActivity.class).getStringExtra("pdexeno"));
    }

    @Test
    public void aDepartmentTapAfterTheFormsReferencesFailedOpensNothing() throws Exception {
        // Overrides the form's references call so that it answers with a failure.
        server.register("getDefectInitValues", request -> "{\"result\":\"fail\"}");
        WorkQueryActivity query = Robolectric.buildActivity(WorkQueryActivity.class).setup().get();
        // Waits until the form has asked for its references, so the tap comes after that request.
        await(() -> !server.getRequests("getDefectInitValues").isEmpty());
        query.findViewById(R.id.work_depart).performClick();
        assertNull(shadowOf(query).getNextStartedActivityForResult());
    }

    /**
     * Inserts one record into the test server's periodwork table under ORG01, with department D10
     * and item 巡检. sklno and sklnam set its group, day its planned day, state its result flag, and
     * done its done time, which is empty when the work is not done.
     */
    private void work(String no, String sklno, String sklnam, String day, String state, String done) {
        server.getStore().insert("periodwork", new JSONObject(true).fluentPut("pdexeno", no).fluentPut("orgno", "ORG01")
                .fluentPut("sklno", sklno).fluentPut("sklnam", sklnam).fluentPut("plano", "D10").fluentPut("pditmnam", "巡检")
                .fluentPut("dopladat", day).fluentPut("oprresflg", state).fluentPut("oprdtm", done));
    }
}
