/*
 * Drives one pick from start to end through the app's screens against the test server. The add
 * dialog's negative button leads to the approved demands, and the first goods row of a demand is
 * checked and turned into a new pick. The pick's type, store and bin are then set, and the operate
 * menu starts its flow toward an approver. The store is checked for the saved pick and the demand
 * row's status, and a second sign-in finds the pick on the approver's to-do page. Each step uses
 * the screen the step before it opened, so the steps cannot be reordered.
 */
package net.telvonix.mdzhaj.ui.pick;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.demand.DemandHomeActivity;
import net.telvonix.mdzhaj.ui.demand.DemandInfoActivity;
import net.telvonix.mdzhaj.ui.view.AutoSelectForeignActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 领料单 from the home grid: a pick made of an approved demand's goods, its store chosen, sent for approval. */
public class PickHomeActivityTest extends MaterialTestCase {

    @Test
    public void aPickOfAnApprovedDemandIsFilledAndSentForApproval() throws Exception {
        PickHomeActivity home = openModule("MBMCG00021", PickHomeActivity.class).get();
        home.findViewById(R.id.menu_add_image).performClick();
        // The negative button opens the demand list; the positive one opens a code scan instead,
        // as the rules test shows.
        button(DialogInterface.BUTTON_NEGATIVE);

        // the approved demands whose goods may be picked
        DemandHomeActivity demands = next(home, DemandHomeActivity.class);
        // Page 1 of the pager holds the approved demands; exactly one is expected here.
        ListView list = pageList(demands, R.id.pick_viewpager, 1, R.id.common_demand_listview);
        await(() -> rows(list) == 1);
        clickRow(list, 0);
        DemandInfoActivity demand = next(demands, DemandInfoActivity.class);
        ListView goods = (ListView) demand.findViewById(R.id.good_form_listview);
        // The demand has two goods rows, and only the first is checked, so the new pick should
        // hold a single row.
        await(() -> rows(goods) == 2);
        assertEquals("生成领料单", text(demand, R.id.pick_operate_text));
        ((CheckBox) row(goods, 0).findViewById(R.id.form_check)).setChecked(true);
        demand.findViewById(R.id.pick_operate_text).performClick();
        // The positive button confirms making the pick, which then starts the pick screen.
        button(DialogInterface.BUTTON_POSITIVE);

        // the new pick holds the goods chosen; its type, store and bin are filled in
        PickInfoActivity pick = started(PickInfoActivity.class);
        ListView rows = (ListView) pick.findViewById(R.id.good_form_listview);
        await(() -> rows(rows) == 1);
        assertEquals("机械密封", ((TextView) row(rows, 0).findViewById(R.id.form_good_nam_text)).getText().toString());
        pick(pick.findViewById(R.id.pick_info_type_text), "检修领用");
        row(rows, 0).findViewById(R.id.form_good_house_text).performClick();
        AutoSelectForeignActivity houses = picker(pick, AutoSelectForeignActivity.class);
        ListView houseList = (ListView) houses.findViewById(R.id.auto_select_foreign_listview);
        // The store list carries header and footer views, so two stores give an adapter count of
        // two plus those extras.
        await(() -> houseList.getAdapter().getCount() == 2 + houseList.getHeaderViewsCount() + houseList.getFooterViewsCount());
        clickRow(houseList, 0);
        handBack(pick, houses);
        row(rows, 0).findViewById(R.id.form_good_bin_text).performClick();
        AutoSelectForeignActivity bins = picker(pick, AutoSelectForeignActivity.class);
        // No bin row is tapped: the test waits for the bin picker to finish on its own, then hands
        // its result back, after which the row shows A-01-01.
        await(bins::isFinishing);
        handBack(pick, bins);
        assertEquals("A-01-01", ((TextView) row(rows, 0).findViewById(R.id.form_good_bin_text)).getText().toString());

        // 操作 → 启动流程: saved first, then sent on to 李四
        await(() -> "操作".equals(text(pick, R.id.pick_operate_text)));
        // Starting the flow saves the pick first; the send step then names the approver.
        pick(pick.findViewById(R.id.pick_operate_text), "启动流程");
        sendTo("李四");
        JSONObject kept = server.getStore().find("pick", "demandno", "201");
        assertEquals("检修领用", kept.getString("picktypnam"));
        assertEquals("一号仓库", kept.getJSONArray("rows").getJSONObject(0).getString("housenam"));
        assertEquals("审核", kept.getString("flowstanam"));
        // The demand row is expected at status 0 once its goods are in a pick; the rules test
        // shows a deleted draft setting it back to 2.
        assertEquals("0", server.getStore().find("demand", "demandno", "201").getJSONArray("rows").getJSONObject(0).getString("status"));

        // 李四's picks to do
        signIn("lisi", "李四");
        // Signed in as the approver, the same module's to-do tab lists the sent pick as its only
        // row.
        PickHomeActivity his = openModule("MBMCG00021", PickHomeActivity.class).get();
        his.findViewById(R.id.todo_pick).performClick();
        ListView todo = pageList(his, R.id.pick_viewpager, 1, R.id.common_pick_listview);
        await(() -> rows(todo) == 1);
    }
}
