/*
 * Checks the daily production report. Plant figures inserted for yesterday are shown grouped by
 * the plant's configuration, with yesterday's date in the header and the next-day control
 * disabled. Stepping to the day before, which has no figures, shows - in place of values and
 * enables the next-day control. A pull to refresh then ends its refreshing state.
 */
package net.telvonix.mdzhaj.ui.power.productdaily;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static net.telvonix.mdzhaj.ReportScreens.loaded;
import static net.telvonix.mdzhaj.ReportScreens.open;
import static net.telvonix.mdzhaj.ReportScreens.row;
import static net.telvonix.mdzhaj.ReportScreens.rows;
import static net.telvonix.mdzhaj.ReportScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ProductDailyTest extends ServerTestCase {

    @Test
    public void yesterdaysPlantFiguresShowAndTheDayBeforeIsOneTapAway() throws Exception {
        // the plant's figures of yesterday
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // A figure with an empty unit number belongs to the whole plant.
        figure("FDL", yesterday, "4900");
        figure("SWDL", yesterday, "4650");
        figure("BMH", yesterday, "301.2");

        // 生产日报 from the home grid: yesterday, grouped as the plant's configuration sets out
        ProductDailyDetailAcitivity daily = open("MBMCG00068", ProductDailyDetailAcitivity.class);
        ListView figures = (ListView) daily.findViewById(R.id.factory_target_listview);
        // Two rows are two groups, and loaded() is part of the wait so the rows come from the
        // finished request.
        await(() -> loaded() && rows(figures) == 2);
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(day.getTime()),
                ((TextView) daily.findViewById(R.id.fragment_production_daily_dateShowText)).getText().toString());
        // Yesterday is the latest day offered, so next is disabled.
        assertFalse(daily.findViewById(R.id.fragment_production_daily_nextLyt).isEnabled());
        // A row's texts are its group title, then label and value pairs; a value carries its unit,
        // and a missing figure shows -.
        assertEquals(Arrays.asList("发电情况", "全厂发电量", "4900 万kWh", "上网电量", "4650 万kWh", "综合厂用电率", "-"),
                texts(row(figures, 0)));
        // subList(1, 5) skips the group title and keeps the second group's first two pairs.
        assertEquals(Arrays.asList("供电标煤耗", "301.2 g/kWh", "负荷率", "-"), texts(row(figures, 1)).subList(1, 5));

        // the day before has no figures yet
        daily.findViewById(R.id.fragment_production_daily_prevLyt).performClick();
        // The earlier day is fetched with a second figures request.
        await(() -> loaded() && server.getRequests("getTargetsData").size() == 2);
        await(() -> "-".equals(texts(row(figures, 0)).get(2)));
        assertEquals(true, daily.findViewById(R.id.fragment_production_daily_nextLyt).isEnabled());
        XListView pulled = (XListView) figures;
        // Pulling the list down refreshes it, and the refresh must end on its own.
        pullDown(pulled);
        await(() -> !pulled.getPullRefreshing());
    }

    /**
     * Adds one plant-wide figure for a day.
     */
    private void figure(String targetId, String day, String value) {
        server.getStore().insert("targetvalue", new JSONObject(true).fluentPut("orgNo", "ORG01").fluentPut("unitno", "")
                .fluentPut("targetId", targetId).fluentPut("time", day).fluentPut("value", value));
    }
}
