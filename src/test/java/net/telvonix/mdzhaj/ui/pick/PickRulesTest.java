/*
 * Checks the rules around a draft pick, each test starting from the same store state built before
 * it. That state is a demand row marked 0 and a draft pick of one goods row with no type,
 * quantity, store or bin. The tests cover the checks made before a flow may start, deleting a
 * draft, an approver ending an approved pick and finding it by state, and the scan path from the
 * add dialog. Requests to the server's save endpoint are counted to show that refused and ended
 * picks are not saved.
 */
package net.telvonix.mdzhaj.ui.pick;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.demand.DemandInfoActivity;
import net.telvonix.mdzhaj.ui.demand.DemandSearchResultByCodeActivity;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What a pick's form, list, search and flow steps rest on. */
public class PickRulesTest extends MaterialTestCase {

    /** 张三's draft pick of the approved demand's first goods. */
    @Before
    public void aDraftPick() {
        // The demand's first row is marked 0, as when its goods are held by a pick, so a delete
        // can be seen setting it back.
        server.getStore().find("demand", "demandno", "201").getJSONArray("rows").getJSONObject(0).put("status", "0");
        // The draft has flowsta 00 and empty picktypno, demand (quantity), houseno and binno,
        // which the refusals rely on; its unit price of 3500 gives the total checked later.
        server.getStore().insert("pick", JSON.parseObject("{\"pickno\":\"P1\",\"pickid\":\"LL-P1\",\"orgno\":\"ORG01\","
                + "\"userid\":\"zhangsan\",\"demandno\":\"201\",\"flowsta\":\"00\",\"flowstanam\":\"编辑中\",\"picktypno\":\"\","
                + "\"pickdesc\":\"检修备件\",\"createtime\":\"2024-05-21 09:00:00\",\"rows\":[{\"mxno\":\"M1\",\"demandchildno\":\"2011\","
                + "\"goodsno\":\"G001\",\"goodsnam\":\"机械密封\",\"unitprice\":\"3500\",\"demand\":\"\",\"houseno\":\"\",\"binno\":\"\"}]}"));
    }

    @Test
    public void aPickWithoutItsTypeOrARowsQuantityOrStoreIsNotSaved() throws Exception {
        PickHomeActivity home = openModule("MBMCG00021", PickHomeActivity.class).get();
        // Page 0 is the user's own picks, where the draft is the only row.
        ListView mine = pageList(home, R.id.pick_viewpager, 0, R.id.common_pick_listview);
        await(() -> rows(mine) == 1);
        clickRow(mine, 0);
        PickInfoActivity pick = next(home, PickInfoActivity.class);
        ListView rows = (ListView) pick.findViewById(R.id.good_form_listview);
        // Both the row and the operate text must be loaded before the menu is used.
        await(() -> rows(rows) == 1 && "操作".equals(text(pick, R.id.pick_operate_text)));
        pick(pick.findViewById(R.id.pick_operate_text), "启动流程");
        // The checks come in order: the type first, then each row's quantity, named in the message
        // by its 1-based row number.
        assertEquals("请选择领用类型！", toast());

        pick(pick.findViewById(R.id.pick_info_type_text), "生产领用");
        pick(pick.findViewById(R.id.pick_operate_text), "启动流程");
        assertEquals("请填写领料单明细(1)的请领数量！", toast());
        row(rows, 0).findViewById(R.id.form_good_bin_text).performClick();
        // The bin picker will not open while the row has no store.
        assertEquals("请先选择仓库", toast());
        // None of the refusals reached the save endpoint.
        assertTrue(server.getRequests("saveOrUpdatePick").isEmpty());

        // with its quantity it is saved before the flow starts
        ((EditText) row(rows, 0).findViewById(R.id.form_good_demand_text)).setText("2");
        // The total is quantity times unit price, 2 × 3500 = 7000.0, shown as a double.
        assertEquals("7000.0", text(pick, R.id.checkmoney));
        pick(pick.findViewById(R.id.pick_operate_text), "启动流程");
        sendTo("李四");
        // The quantity typed in is kept in the row's demand field.
        assertEquals("2", server.getStore().find("pick", "pickno", "P1").getJSONArray("rows").getJSONObject(0).getString("demand"));
    }

    @Test
    public void aDeletedDraftGivesItsGoodsBackToTheDemand() throws Exception {
        PickHomeActivity home = openModule("MBMCG00021", PickHomeActivity.class).get();
        ListView mine = pageList(home, R.id.pick_viewpager, 0, R.id.common_pick_listview);
        await(() -> rows(mine) == 1);
        // The long press is fired through the listener itself, its position offset by the header
        // count so it points at the first data row.
        mine.getOnItemLongClickListener().onItemLongClick(mine, row(mine, 0), mine.getHeaderViewsCount(), 0);
        button(DialogInterface.BUTTON_POSITIVE);
        await(() -> rows(mine) == 0);
        // Deleting removes the pick from the store and returns the demand row to status 2.
        assertNull(server.getStore().find("pick", "pickno", "P1"));
        JSONObject demand = server.getStore().find("demand", "demandno", "201");
        assertEquals("2", demand.getJSONArray("rows").getJSONObject(0).getString("status"));
    }

    @Test
    public void theApproverEndsThePicksFlowAndTheSearchFindsItByState() throws Exception {
        // The draft is moved to state 03 and given a waiting flow task, which puts it on the to-do
        // page.
        server.getStore().find("pick", "pickno", "P1").fluentPut("flowsta", "03").fluentPut("flowstanam", "批准");
        waiting("WORECMST", "P1", "03", "批准", "zhangsan");
        PickHomeActivity home = openModule("MBMCG00021", PickHomeActivity.class).get();
        home.findViewById(R.id.todo_pick).performClick();
        ListView todo = pageList(home, R.id.pick_viewpager, 1, R.id.common_pick_listview);
        await(() -> rows(todo) == 1);
        clickRow(todo, 0);
        PickInfoActivity pick = next(home, PickInfoActivity.class);
        await(() -> "操作".equals(text(pick, R.id.pick_operate_text)));
        // Ending the flow closes the screen without any save request.
        pick(pick.findViewById(R.id.pick_operate_text), "结束流程");
        await(pick::isFinishing);
        assertTrue(server.getRequests("saveOrUpdatePick").isEmpty());

        home.findViewById(R.id.menu_search_image).performClick();
        PickQueryActivity query = next(home, PickQueryActivity.class);
        // The ended pick is found under the 已完成 state, and its row shows the pickid, not the
        // pickno.
        pick(query.findViewById(R.id.pick_status_selector), "已完成");
        query.findViewById(R.id.pick_search_text).performClick();
        PickSearchResultActivity result = next(query, PickSearchResultActivity.class);
        ListView found = (ListView) result.findViewById(R.id.common_pick_listview);
        await(() -> rows(found) == 1);
        assertEquals("LL-P1", text(row(found, 0).findViewById(R.id.item_pick_id)));
    }

    @Test
    public void aScannedGoodsCodeListsTheApprovedDemandsStillHoldingIt() throws Exception {
        PickHomeActivity home = openModule("MBMCG00021", PickHomeActivity.class).get();
        home.findViewById(R.id.menu_add_image).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        // The scan's answer carries the goods code in return_result, and the code search lists the
        // one approved demand still holding that goods.
        answer(home, new Intent().putExtra("return_result", "1001002"));
        DemandSearchResultByCodeActivity found = next(home, DemandSearchResultByCodeActivity.class);
        ListView list = (ListView) found.findViewById(R.id.common_demand_listview);
        await(() -> rows(list) == 1);
        clickRow(list, 0);
        // A demand opened from the code search is started with from set to 1.
        assertEquals("1", next(found, DemandInfoActivity.class).getIntent().getStringExtra("from"));
    }
}
