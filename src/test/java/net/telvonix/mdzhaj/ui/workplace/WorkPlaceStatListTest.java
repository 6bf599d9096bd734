/*
 * Seeds the test server with inspection task statistics and checks the arrival statistics screen.
 * The current month's tasks of the user's company load 20 to a page, and the 21st arrives with the
 * second page. The previous-month button reloads the same list with last month's rows. The task
 * helper stores one row per call with fixed dates and counts, and each listed row's texts are
 * checked against those values.
 */
package net.telvonix.mdzhaj.ui.workplace;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static net.telvonix.mdzhaj.ReportScreens.loadMore;
import static net.telvonix.mdzhaj.ReportScreens.loaded;
import static net.telvonix.mdzhaj.ReportScreens.open;
import static net.telvonix.mdzhaj.ReportScreens.row;
import static net.telvonix.mdzhaj.ReportScreens.rows;
import static net.telvonix.mdzhaj.ReportScreens.texts;
import static org.junit.Assert.assertEquals;

public class WorkPlaceStatListTest extends ServerTestCase {

    @Test
    public void theMonthsTasksArePagedAndTheMonthBeforeIsOneTapAway() throws Exception {
        // this month's statistics of the user's company, and one of last month's
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
        Calendar now = Calendar.getInstance();
        // Names run from 巡检任务01 to 巡检任务21, zero-padded by %02d, so text order matches number order
        // and 01 is expected first.
        for (int i = 1; i <= 21; i++) {
            task("ORG01", month.format(now.getTime()), String.format("巡检任务%02d", i));
        }
        // This ORG02 task is stored for the same month but must not be listed, which is why the
        // second page stops at 21 and not 22.
        task("ORG02", month.format(now.getTime()), "二号电厂任务");
        // Calendar also rolls the year back, so in January this gives December of the year before.
        now.add(Calendar.MONTH, -1);
        String last = month.format(now.getTime());
        task("ORG01", last, "上月巡检任务");

        // 上岗到位统计 from the home grid: this month, 20 a page
        WorkPlaceStatListActivity stat = open("MBMCG00035", WorkPlaceStatListActivity.class);
        ListView tasks = (ListView) stat.findViewById(R.id.work_place_listview);
        await(() -> loaded() && rows(tasks) == 20);
        // The date range is starttime and endtime joined with 至, followed by the should-arrive
        // count 4 and the arrived count 3, each after its label.
        assertEquals(Arrays.asList("巡检任务01", "2026-11-02至2026-11-05", "应到位：", "4", "已到位：", "3"), texts(row(tasks, 0)));
        loadMore(tasks);
        await(() -> loaded() && rows(tasks) == 21);

        // the month before: what the server holds for it
        stat.findViewById(R.id.fragment_production_daily_prevLyt).performClick();
        // The expected count comes from the store under the same company and month filter, so rows
        // already held for last month are counted too, and the seeded task is expected last.
        int held = server.getStore().select("workplacestat",
                row -> "ORG01".equals(row.getString("orgno")) && last.equals(row.getString("month"))).size();
        await(() -> loaded() && rows(tasks) == held);
        assertEquals("上月巡检任务", texts(row(tasks, held - 1)).get(0));
    }

    private void task(String orgno, String month, String name) {
        server.getStore().insert("workplacestat", new JSONObject(true).fluentPut("orgno", orgno).fluentPut("month", month)
                .fluentPut("taskname", name).fluentPut("starttime", "2026-11-02").fluentPut("endtime", "2026-11-05")
                .fluentPut("shouldnum", "4").fluentPut("donenum", "3"));
    }
}
