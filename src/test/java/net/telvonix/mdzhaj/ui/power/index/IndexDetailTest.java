/*
 * Exercises the plant figures screen, its day view and the number formatting they share, against
 * the test server. The first test loads each unit's latest figures and its state icon. It then
 * inserts readings, opens the day table and chart, and scrolls the header to check that rebuilt
 * rows follow its offset. The second test checks that the indicator configuration is kept with a
 * version and fetched again only when the server's version changes. Clearing App.baseOrgUnitData
 * makes the units load before the figures.
 */
package net.telvonix.mdzhaj.ui.power.index;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.view.ObservableHorizontalScrollView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static net.telvonix.mdzhaj.ReportScreens.next;
import static net.telvonix.mdzhaj.ReportScreens.open;
import static net.telvonix.mdzhaj.ReportScreens.row;
import static net.telvonix.mdzhaj.ReportScreens.rows;
import static net.telvonix.mdzhaj.ReportScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexDetailTest extends ServerTestCase {

    @Test
    public void theUnitsShowTheirLatestFiguresAndAFigureItsDay() throws Exception {
        // 电厂参数 from the home grid, on a fresh start: the plant's units are loaded first
        App.baseOrgUnitData = null;
        IndexDetailAcitivity plant = open("MBMCG00040", IndexDetailAcitivity.class);
        ListView figures = (ListView) plant.findViewById(R.id.unitindex_listView);
        // Each row is one indicator and each header column one unit; a row's first text is its
        // label.
        await(() -> rows(figures) == 3);
        assertEquals(Arrays.asList("1号机组", "2号机组", "3号机组", "4号机组", "5号机组"),
                texts(plant.findViewById(R.id.unitindex_tablehead_container)));
        // the latest power of each unit, to the configured two decimals; unit 3 is not running
        assertEquals(Arrays.asList("有功功率\n(MW)", "592.50", "600.13", "0.00", "598.77", "312.64"), texts(row(figures, 0)));
        ViewGroup head = (ViewGroup) plant.findViewById(R.id.unitindex_tablehead_container);
        // The icon is read back by the resource it was created from: red at index 0, green at
        // index 2, the unit showing 0.00.
        assertEquals(R.drawable.circle_red_tag, state(head, 0));
        assertEquals(R.drawable.circle_green_tag, state(head, 2));

        // 发电量 opens its day: every reading of each unit today, summed up per unit
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00";
        // Unit 1 gets three readings and unit 2 one, all at today's midnight.
        for (String value : new String[]{"40", "46", "43"}) {
            reading("1", today, value);
        }
        reading("2", today, "45");
        // Row 2 is the generation figure that opens the day view.
        row(figures, 2).performClick();
        IndexFDLActivity day = next(plant, IndexFDLActivity.class);
        WebView chart = (WebView) day.findViewById(R.id.index_gl_chart);
        assertEquals("file:///android_asset/echart/Other_JZZB.html", shadowOf(chart).getLastLoadedUrl());
        // Opening and closing the asset proves the chart page is packaged.
        day.getAssets().open("echart/Other_JZZB.html").close();
        // Robolectric's WebView runs no page, so its finished callback is fired by hand; only then
        // is the chart drawn through a javascript: URL.
        shadowOf(chart).getWebViewClient().onPageFinished(chart, shadowOf(chart).getLastLoadedUrl());
        ListView table = (ListView) day.findViewById(R.id.index_gl_listView);
        await(() -> rows(table) == 4);
        // Instant is the last reading and maximum the largest, per unit: 43 and 46 for unit 1, 45
        // for unit 2. Units with no readings show -.
        assertEquals(Arrays.asList("瞬时\n(万kWh)", "43.00", "45.00", "-", "-", "-"), texts(row(table, 0)));
        assertEquals(Arrays.asList("最大\n(万kWh)", "46.00", "45.00", "-", "-", "-"), texts(row(table, 2)));
        assertTrue(shadowOf(chart).getLastLoadedUrl().startsWith("javascript:drawCharts("));
        // The chart gets unit 1's readings in the order inserted, each to two decimals.
        assertTrue(shadowOf(chart).getLastLoadedUrl().contains("[\"40.00\",\"46.00\",\"43.00\"]"));

        // the table scrolled sideways, then its rows built again: they stand at the header's offset
        ObservableHorizontalScrollView header = (ObservableHorizontalScrollView) day.findViewById(R.id.index_gl_hscroller);
        // The header is scrolled 150 pixels sideways.
        header.scrollTo(150, 0);
        IndexOtherAdapter summary = (IndexOtherAdapter) table.getAdapter();
        // Handing the adapter its own data rebuilds the rows, and idling the main looper lays them
        // out.
        summary.setData(summary.getDatas());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(table.getChildCount() > 0);
        for (int i = 0; i < table.getChildCount(); i++) {
            // Every rebuilt row's scroller stands at the header's 150.
            assertEquals(150, table.getChildAt(i).findViewById(R.id.index_fdl_item_hsroller).getScrollX());
        }
    }

    @Test
    public void theIndicatorsAreKeptUntilTheServersConfigurationChanges() throws Exception {
        App.baseOrgUnitData = null;
        IndexDetailAcitivity first = open("MBMCG00040", IndexDetailAcitivity.class);
        await(() -> rows((ListView) first.findViewById(R.id.unitindex_listView)) == 3);

        // opened again: the app asks with the version it keeps and shows its saved copy
        IndexDetailAcitivity again = open("MBMCG00040", IndexDetailAcitivity.class);
        ListView figures = (ListView) again.findViewById(R.id.unitindex_listView);
        // On the second opening, a second figures request is sent and the kept configuration still
        // gives three rows.
        await(() -> server.getRequests("getTargetsData").size() == 2 && rows(figures) == 3);
        // The second config request sends the version kept from the first reply.
        assertEquals("20261101", server.getRequests("getSisUnitParam").get(1).param("version"));

        // the server's configuration changes: power alone
        server.getStore().update("unitparam", "plantid", "ORG01", new JSONObject().fluentPut("version", "20261201")
                .fluentPut("rows", JSON.parseArray("[{\"typename\":\"负荷\",\"childs\":[{\"name\":\"有功功率\",\"id\":\"YGGL\",\"accuracy\":\"1\"}]}]")));
        IndexDetailAcitivity changed = open("MBMCG00040", IndexDetailAcitivity.class);
        ListView power = (ListView) changed.findViewById(R.id.unitindex_listView);
        await(() -> server.getRequests("getTargetsData").size() == 3 && rows(power) == 1);
        // The same power now shows as 592.5 instead of 592.50, since the decimals follow each
        // indicator's accuracy.
        assertEquals("592.5", texts(row(power, 0)).get(1));
    }

    /**
     * Returns the drawable resource behind the state icon of the unit column at that index.
     */
    private int state(ViewGroup head, int unit) {
        ImageView icon = (ImageView) head.getChildAt(unit).findViewById(R.id.unitindex_header_unitstate);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Adds one FDL reading for a unit; new JSONObject(true) keeps the keys in insertion order.
     */
    private void reading(String unit, String time, String value) {
        server.getStore().insert("targetvalue", new JSONObject(true).fluentPut("orgNo", "ORG01").fluentPut("unitno", unit)
                .fluentPut("targetId", "FDL").fluentPut("time", time).fluentPut("value", value));
    }

    @Test
    public void aFigureIsRoundedAndAPlaceholderShownAsItCame() {
        // Without a decimals count the value is rounded to two places, so -154.65885… becomes
        // -154.66, and a plain - comes back unchanged.
        assertEquals("-154.66", net.telvonix.mdzhaj.util.DataFormatUtil.format("-154.65885009766"));
        assertEquals("-", net.telvonix.mdzhaj.util.DataFormatUtil.format("-"));
        // with decimals asked for, a placeholder is the zero of those decimals
        assertEquals("0.00", net.telvonix.mdzhaj.util.DataFormatUtil.format("-", 2));
    }
}
