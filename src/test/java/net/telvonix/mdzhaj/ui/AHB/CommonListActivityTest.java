/*
 * Checks that the report list of one module shows only the reports of its own type and company,
 * newest first, fifteen per page, and that loading more asks the server for page 2.
 */
package net.telvonix.mdzhaj.ui.AHB;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;

import org.junit.Test;

import static net.telvonix.mdzhaj.ReportScreens.loadMore;
import static net.telvonix.mdzhaj.ReportScreens.loaded;
import static net.telvonix.mdzhaj.ReportScreens.open;
import static net.telvonix.mdzhaj.ReportScreens.row;
import static net.telvonix.mdzhaj.ReportScreens.rows;
import static net.telvonix.mdzhaj.ReportScreens.texts;
import static org.junit.Assert.assertEquals;

public class CommonListActivityTest extends ServerTestCase {

    @Test
    public void aModuleListsItsOwnReportsOfTheCompanyNewestFirstFifteenAPage() throws Exception {
        // Sixteen matching weeks are stored, plus two reports that must not be listed: one of
        // another type and one of another company.
        for (int i = 1; i <= 16; i++) {
            report("0", "ORG01", String.format("第%02d周", i));
        }
        report("2", "ORG01", "部门第16周");
        report("0", "ORG02", "二号电厂第16周");

        CommonListActivity list = open("MBSEP00100", CommonListActivity.class);
        ListView reports = (ListView) list.findViewById(R.id.lv_content);
        // Of the eighteen rows stored, sixteen match, and the first page holds fifteen of them,
        // headed by the newest week.
        await(() -> loaded() && rows(reports) == 15);
        assertEquals("周次：第16周", texts(row(reports, 0)).get(0));
        loadMore(reports);
        await(() -> loaded() && rows(reports) == 16);
        assertEquals("周次：第01周", texts(row(reports, 15)).get(0));
        // Index 1 is the second getDepartmentList request, which is the one made by loadMore.
        assertEquals("2", server.getRequests("getDepartmentList").get(1).param("page"));
    }

    private void report(String type, String orgno, String week) {
        // Each report goes into the test server's ahbreport table keyed by pkvalue.
        // JSONObject(true) keeps the fields in insertion order.
        server.getStore().insert("ahbreport", "pkvalue", new JSONObject(true).fluentPut("type", type).fluentPut("orgno", orgno)
                .fluentPut("weekday", week).fluentPut("creatername", "张三").fluentPut("createtime", "2026-11-30 08:00:00"));
    }
}
