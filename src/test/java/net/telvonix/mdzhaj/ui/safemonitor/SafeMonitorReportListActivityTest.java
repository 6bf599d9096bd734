/*
 * Checks that the monitoring report list shows two reports with the newest first, and that opening
 * one loads its page into a web view; the page is then fetched to confirm its figures.
 */
package net.telvonix.mdzhaj.ui.safemonitor;

import android.webkit.WebView;
import android.widget.ListView;

import net.telvonix.mdzhaj.MiscTestCase;
import net.telvonix.mdzhaj.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SafeMonitorReportListActivityTest extends MiscTestCase {

    @Test
    public void theCompanysReportsAreListedNewestFirstAndOneIsShown() throws Exception {
        SafeMonitorReportListActivity list = openModule("MBMCG00067", SafeMonitorReportListActivity.class).get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        await(() -> rows(rows) == 2);
        assertEquals("11月安全环保监察通报", text(rows, 0, R.id.name));
        assertEquals("2026年第11期", text(rows, 0, R.id.periods));
        clickRow(rows, 0);
        SafeMonitorReportModuleActivity report = next(list, SafeMonitorReportModuleActivity.class);
        String url = shadowOf((WebView) report.findViewById(R.id.webView1)).getLastLoadedUrl();
        // The URL names the report by its number in the no parameter on the test server's port.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/Liems/safeMonitorReport.html?no=MR2026-11", url);
        String page = page(url);
        assertTrue(page, page.contains("查处违章12起，其中行为违章8起") && page.contains("排查隐患25项"));
    }
}
