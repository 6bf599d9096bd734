package net.telvonix.mdzhaj.ui.dangerstats;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;

public class RiskCheckAnalysisTest extends ServerTestCase {

    @Test
    public void countsEachRiskPointsTasksOfTheDaysChosen() throws Exception {
        // a task of May checked, one of its contents found not to comply
        server.getStore().find("dangertask", "pkvalue", "DT01").put("status", "03");
        server.getStore().find("dangertaskitem", "problemno", "DI012").put("controlresultid", "N");
        Modules.init(context);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBMCG00061"));
        RiskCheckAnalysisActivity stats = next(home, RiskCheckAnalysisActivity.class);
        await(() -> server.getRequests("getRiskCheckStats").size() == 1);

        // May: both risk points, the first with its task checked and its problem
        ((TextView) stats.findViewById(R.id.search_startdate)).setText("2024-05-01");
        ((TextView) stats.findViewById(R.id.search_enddate)).setText("2024-05-31");
        stats.findViewById(R.id.risk_search).performClick();
        ListView rows = (ListView) stats.findViewById(R.id.analysis_listview);
        await(() -> rows(rows).size() == 2);
        assertEquals(row("1号炉磨煤机区域", "较大风险", "1", "1", "0", "1"), texts(rows(rows).get(0)));
        assertEquals(row("升压站", "一般风险", "1", "0", "1", "0"), texts(rows(rows).get(1)));

        // May to June: the June task of the first is still to check
        ((TextView) stats.findViewById(R.id.search_enddate)).setText("2024-06-30");
        stats.findViewById(R.id.risk_search).performClick();
        await(() -> rows(rows).size() == 2 && texts(rows(rows).get(0)).equals(row("1号炉磨煤机区域", "较大风险", "2", "1", "1", "1")));

        // a start after the end is refused before asking
        ((TextView) stats.findViewById(R.id.search_startdate)).setText("2024-07-01");
        stats.findViewById(R.id.risk_search).performClick();
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.getRequests("getRiskCheckStats").size());
    }

    /** A row as it shows: the point, its level, then each count before its label. */
    private static java.util.List<String> row(String point, String level, String total, String checked, String unchecked,
                                              String problems) {
        return Arrays.asList(point, level, total, "排查任务", checked, "已排查", unchecked, "未排查", problems, "发现问题");
    }
}
