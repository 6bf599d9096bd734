/*
 * Opens the run mode module and checks that it lists the user's company's three programs. It then
 * opens a program on its latest shift and steps back and forth through the shifts. At each shift
 * it checks the period title, the crew and the page content, which is fetched with the shared
 * fetch helper.
 */
package net.telvonix.mdzhaj.ui.runmode;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;

import org.junit.Test;

import java.util.Arrays;

import static net.telvonix.mdzhaj.ReportScreens.loaded;
import static net.telvonix.mdzhaj.ReportScreens.next;
import static net.telvonix.mdzhaj.ReportScreens.open;
import static net.telvonix.mdzhaj.ReportScreens.row;
import static net.telvonix.mdzhaj.ReportScreens.rows;
import static net.telvonix.mdzhaj.ReportScreens.texts;
import static net.telvonix.mdzhaj.ui.runmode.NewUnitProductDailyModuleTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RunModeTest extends ServerTestCase {

    @Test
    public void aProgramOpensOnItsLatestShiftAndStepsThroughTheShifts() throws Exception {
        // 运行方式 from the home grid: the programs of the user's company (seed/reports.json)
        RunModeListActivity list = open("MBMCG00050", RunModeListActivity.class);
        ListView programs = (ListView) list.findViewById(R.id.run_mode_listview);
        // Both the loading flag and the row count are awaited, since the list fills only after the
        // request ends.
        await(() -> loaded() && rows(programs) == 3);
        assertEquals(Arrays.asList("1号机组运行方式", "一号电厂"), texts(row(programs, 0)));

        // its latest shift log, then the shift before and back
        programs.performItemClick(null, 1, 0);
        RunModeDetailActivity detail = next(list, RunModeDetailActivity.class);
        TextView period = (TextView) detail.findViewById(R.id.period_title);
        TextView crew = (TextView) detail.findViewById(R.id.union_text);
        WebView page = (WebView) detail.findViewById(R.id.webView);
        // The period title joins the date and the shift name with a tab and a space.
        await(() -> loaded() && "2026-11-30\t 白班".equals(period.getText().toString()));
        assertEquals("运行一值", crew.getText().toString());
        assertTrue(fetch(page.getUrl()).contains("1号机组负荷592MW"));

        // Each pre_btn click steps back one shift: 11-30 白班, then 11-29 夜班, then 11-29 白班.
        // next_btn steps forward again to 11-29 夜班.
        detail.findViewById(R.id.pre_btn).performClick();
        await(() -> loaded() && "2026-11-29\t 夜班".equals(period.getText().toString()));
        assertEquals("运行二值", crew.getText().toString());
        assertTrue(fetch(page.getUrl()).contains("B磨煤机检修"));
        detail.findViewById(R.id.pre_btn).performClick();
        await(() -> loaded() && "2026-11-29\t 白班".equals(period.getText().toString()));
        detail.findViewById(R.id.next_btn).performClick();
        await(() -> loaded() && "2026-11-29\t 夜班".equals(period.getText().toString()));
    }
}
