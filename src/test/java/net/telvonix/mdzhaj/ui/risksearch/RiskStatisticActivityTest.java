/*
 * Drives the risk statistics screen through Robolectric against the test server. The module first
 * shows counts per risk rank for the whole company. Choosing an org and then a plant narrows those
 * counts, a rank tile opens a list of risks, and a row opens its detail. The second test checks
 * three things about the plant picker: it needs an org first, it offers only that org's plants,
 * and choosing another org empties the chosen plant.
 */
package net.telvonix.mdzhaj.ui.risksearch;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import net.telvonix.mdzhaj.MiscTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.SelectInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RiskStatisticActivityTest extends MiscTestCase {

    @Test
    public void risksAreCountedByRankUnderThePlantChosenAndOneRankIsListedAndShown() throws Exception {
        RiskStatisticActivity stats = openModule("MBMCG00059", RiskStatisticActivity.class).get();
        // The counts arrive asynchronously, so the test waits on one of them; the other three are
        // then already filled and are read directly.
        await(() -> "2".equals(text(stats, R.id.zdriskcount)));
        assertEquals("1", text(stats, R.id.jdriskcount));
        assertEquals("2", text(stats, R.id.ybriskcount));
        assertEquals("1", text(stats, R.id.driskcount));

        // The org is chosen before the plant because the plant picker refuses to open without one,
        // as the second test shows.
        stats.findViewById(R.id.search_org).performClick();
        choose(stats, "火电事业部");
        stats.findViewById(R.id.search_plant).performClick();
        choose(stats, "一号电厂");
        assertEquals("一号电厂", text(stats, R.id.search_plant));
        stats.findViewById(R.id.risk_search).performClick();
        // The wait is on driskcount because it changes with the filter, from 1 for the whole
        // company to 0 under 一号电厂, so the checks that follow read the narrowed numbers and not the
        // first load.
        await(() -> "0".equals(text(stats, R.id.driskcount)));
        assertEquals("1", text(stats, R.id.zdriskcount));

        // The third rank tile opens the list of that rank's risks under the chosen plant; two rows
        // are expected there.
        stats.findViewById(R.id.type_layout3).performClick();
        RiskSearchListActivity list = next(stats, RiskSearchListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        await(() -> rows(rows) == 2);
        assertEquals("输煤皮带清理", text(rows, 0, R.id.grave_item_creator));
        assertEquals("转动机械卷入", text(rows, 0, R.id.grave_item_content));
        // The second row is opened, not the first, so the detail's fields (化学加药, not 输煤皮带清理) show
        // that it loads the clicked row.
        clickRow(rows, 1);
        RiskSearchDetailActivity detail = next(list, RiskSearchDetailActivity.class);
        await(() -> "化学加药".equals(text(detail, R.id.riskname)));
        assertEquals("佩戴防护用品", text(detail, R.id.mearsure));
        assertEquals("李四", text(detail, R.id.dutyer));
    }

    @Test
    public void aPlantIsChosenWithinAFilialeAndANewFilialeClearsIt() throws Exception {
        RiskStatisticActivity stats = openModule("MBMCG00059", RiskStatisticActivity.class).get();
        // the whole company's counts in first: coming after the search's, they would replace them
        await(() -> "2".equals(text(stats, R.id.zdriskcount)));
        stats.findViewById(R.id.search_plant).performClick();
        // Without an org, the click only shows a toast and starts no activity for a result.
        assertEquals("请选择事业部/分公司！", toast());
        assertNull(asked(stats));

        stats.findViewById(R.id.search_org).performClick();
        choose(stats, "新能源分公司");
        stats.findViewById(R.id.search_plant).performClick();
        // Robolectric does not start the picker itself, so the test builds it from the intent the
        // screen asked to start.
        Intent asked = asked(stats).intent;
        SelectForeignActivity picker = Robolectric.buildActivity(SelectForeignActivity.class, asked).setup().get();
        ListView plants = (ListView) picker.findViewById(R.id.foreign_listview);
        // only the new energy company's plants are offered
        await(() -> rows(plants) == 1);
        // Adapter positions count header views, so the first plant sits at the header count and
        // not at 0.
        int first = plants.getHeaderViewsCount();
        assertEquals("风电场", ((SelectInfo1) plants.getAdapter().getItem(first)).name);
        plants.performItemClick(null, first, 0);
        // The picker's result intent is handed back to the statistics screen as if the picker had
        // returned.
        shadowOf(stats).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("风电场", text(stats, R.id.search_plant));
        stats.findViewById(R.id.search_org).performClick();
        choose(stats, "火电事业部");
        // A new org clears the plant chosen under the previous one.
        assertEquals("", text(stats, R.id.search_plant));
        stats.findViewById(R.id.risk_search).performClick();
        // The search then counts 火电事业部 with no plant: one risk each in the two ranks checked.
        await(() -> "1".equals(text(stats, R.id.zdriskcount)) && "1".equals(text(stats, R.id.driskcount)));
    }
}
