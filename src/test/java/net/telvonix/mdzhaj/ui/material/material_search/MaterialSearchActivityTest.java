/*
 * Covers goods lookup through the 物资查询 module in three tests. The first searches by name, then
 * goes from the goods list to the stock-by-store screen, on to the demands for the goods, and into
 * one demand's payment detail. Each screen is reached with next(previous, Class) after the click
 * that starts it. The second builds the in/out screen directly and checks that a pulled-down
 * refresh ends. The third feeds two scan results to the search screen: a known code opens its
 * goods, and an unknown one still opens the result screen but with a failure toast and an empty
 * name.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** 物资查询 from the home grid: a goods found by its name, its stock by store, the demands for it and one's payment. */
public class MaterialSearchActivityTest extends MaterialTestCase {

    @Test
    public void aGoodsIsFoundWithItsStockAndTheDemandsForIt() throws Exception {
        MaterialSearchActivity search = openModule("MBMCG00026", MaterialSearchActivity.class).get();
        ((EditText) search.findViewById(R.id.activity_material_search_name)).setText("轴承");
        search.findViewById(R.id.activity_material_search_search).performClick();
        GoodsListActivity goods = next(search, GoodsListActivity.class);
        ListView goodsList = (ListView) goods.findViewById(R.id.goods_list);
        // The name "轴承" matches exactly one goods in the server's data, so the single row is that
        // goods.
        await(() -> rows(goodsList) == 1);
        clickRow(goodsList, 0);

        MaterialSearchResultActivity material = next(goods, MaterialSearchResultActivity.class);
        ListView houses = (ListView) material.findViewById(R.id.house_listview);
        await(() -> rows(houses) == 1);
        // The spec field is checked only after the stock rows have arrived, so both answers are in
        // by then.
        assertEquals("6310-2RS", text(material, R.id.activity_material_detail_parspedsc));
        assertEquals("A-01-02", text(row(houses, 0).findViewById(R.id.house_location_nam_text)));
        // The in/out button leads to the demand list, as the next call below confirms.
        material.findViewById(R.id.activity_material_detail_inout).performClick();

        MaterialDemandListActivity demands = next(material, MaterialDemandListActivity.class);
        ListView demandList = (ListView) demands.findViewById(R.id.material_demand_list);
        await(() -> rows(demandList) == 1);
        clickRow(demandList, 0);
        MaterialDemandDetailActivity pay = next(demands, MaterialDemandDetailActivity.class);
        await(() -> "华东泵阀有限公司".equals(text(pay, R.id.activity_material_detail_supplier)));
        assertEquals("69%", text(pay, R.id.activity_material_detail_payrate));
    }

    @Test
    public void aPulledInAndOutListStopsRefreshingWhenTheAnswerComes() throws Exception {
        // The extras partno, ptsnam and partid are given directly, so the screen is reached
        // without going through the search.
        Intent intent = new Intent(context, MaterialInOutDetailActivity.class)
                .putExtra("partno", "2002001").putExtra("ptsnam", "绝缘胶带").putExtra("partid", "2002001");
        MaterialInOutDetailActivity inOut = Robolectric.buildActivity(MaterialInOutDetailActivity.class, intent).setup().get();
        XListView list = (XListView) inOut.findViewById(R.id.activity_material_inout_detail_listView);
        pullDown(list);
        // The wait ends only when the response handler clears the pull-refresh state. A handler
        // that left it set would keep this condition false.
        await(() -> !list.getPullRefreshing());
    }

    @Test
    public void aScannedCodeOpensItsGoodsAndAnUnknownOneNothing() throws Exception {
        MaterialSearchActivity search = openModule("MBMCG00026", MaterialSearchActivity.class).get();
        search.findViewById(R.id.right_im).performClick();
        // This screen reads its scan result under "return_result", while the count screen reads
        // "qrcode"; each screen is answered with its own key.
        answer(search, new Intent().putExtra("return_result", "1001001"));
        MaterialSearchResultActivity material = next(search, MaterialSearchResultActivity.class);
        ListView houses = (ListView) material.findViewById(R.id.house_listview);
        // Code 1001001 has two stock rows, one per store, whereas the goods found by name above
        // has one.
        await(() -> rows(houses) == 2);
        assertEquals("机械密封", text(material, R.id.activity_material_detail_ptsnam));

        search.findViewById(R.id.right_im).performClick();
        // The search screen stays open after the first result screen, so it can take a second
        // scan; "9999" matches no goods in the store.
        answer(search, new Intent().putExtra("return_result", "9999"));
        MaterialSearchResultActivity unknown = next(search, MaterialSearchResultActivity.class);
        await(() -> "获取数据失败".equals(toast()));
        // The result screen still opens for an unknown code, and its name field stays empty.
        assertEquals("", text(unknown, R.id.activity_material_detail_ptsnam));
    }
}
