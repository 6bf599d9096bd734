/*
 * Checks the rules a demand rests on: a form that is not sent while its type or a row's quantity
 * is missing, an approver ending the flow at its last node, a draft deleted by long press, a pick
 * that needs a ticked row, a search by type, goods added by scan, and when two form lines count as
 * one. Most tests drive the screens through the helpers of MaterialTestCase and then read back the
 * server's store or the requests it recorded. Tests that need a particular record insert or change
 * it in the store before opening the module, so each one sees only the state it set up.
 */
package net.telvonix.mdzhaj.ui.demand;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialFormBean;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What a demand's form, list, search and flow steps rest on. */
public class DemandRulesTest extends MaterialTestCase {

    @Test
    public void aDemandWithoutItsTypeOrARowsQuantityIsNotSent() throws Exception {
        // The first send is tried with only the purchasing organisation picked.
        DemandInfoActivity form = newDemand();
        pick(form.findViewById(R.id.demand_info_purchaseorg_text), "物资采购部");
        form.findViewById(R.id.pick_operate_text).performClick();
        // Plan, date, description and goods are empty as well, yet the type is the field the toast
        // names.
        assertEquals("请选择需求类型！", toast());

        pick(form.findViewById(R.id.demand_info_type_text), "检修物资");
        pick(form.findViewById(R.id.demand_info_plan_text), "月度计划");
        pick(form.findViewById(R.id.demand_info_expendtyp_text), "大修费用");
        pick(form.findViewById(R.id.demand_info_major_text), "热机");
        pickProjectTask(form);
        ((TextView) form.findViewById(R.id.demand_info_date_text)).setText("2024-06-30");
        ((TextView) form.findViewById(R.id.demand_info_desc_text)).setText("轴承");
        // The goods row is added but its quantity is left unfilled.
        addGoods(form);
        form.findViewById(R.id.pick_operate_text).performClick();
        // The message numbers the row from 1, so the first row reads as (1).
        assertEquals("请填写需求计划明细(1)的申请数量！", toast());
        // No save request reached the server, so both checks stop the send before anything is
        // posted.
        assertTrue(server.getRequests("saveOrUpdateDemand").isEmpty());
    }

    @Test
    public void theApproverEndsTheFlowAtItsLastNodeFromTheDemand() throws Exception {
        // Demand 201 is moved to flow state 03 and a task for zhangsan is opened on it, which puts
        // him at the node where the flow can be ended.
        server.getStore().find("demand", "demandno", "201").fluentPut("flowsta", "03").fluentPut("flowstanam", "批准");
        waiting("POREQMST", "201", "03", "批准", "zhangsan");
        DemandHomeActivity home = openModule("MBMCG00022", DemandHomeActivity.class).get();
        ListView mine = pageList(home, R.id.pick_viewpager, 0, R.id.common_demand_listview);
        await(() -> rows(mine) == 1);
        clickRow(mine, 0);
        DemandInfoActivity demand = next(home, DemandInfoActivity.class);
        // every step saves the demand first: its detail must be in, not only its operations
        await(() -> "1号机组A级检修给水泵备件".equals(text(demand, R.id.demand_info_desc_text))
                && "操作".equals(text(demand, R.id.pick_operate_text)));
        // Picking from the operate text chooses an action from its menu rather than running a
        // single action.
        pick(demand.findViewById(R.id.pick_operate_text), "结束流程");
        await(demand::isFinishing);
        assertEquals("结束流程成功", toast());
        // Ending the flow is checked on the stored record, whose state name becomes 已完成.
        assertEquals("已完成", server.getStore().find("demand", "demandno", "201").getString("flowstanam"));
    }

    @Test
    public void aDraftIsDeletedFromTheListAndAPickNeedsAChosenRow() throws Exception {
        // Flow state 00 marks the record as a draft owned by zhangsan in ORG01, and its rows array
        // is empty.
        server.getStore().insert("demand", new JSONObject(true).fluentPut("demandno", "209").fluentPut("demandid", "XQ209")
                .fluentPut("orgno", "ORG01").fluentPut("userid", "zhangsan").fluentPut("flowsta", "00").fluentPut("flowstanam", "编辑中")
                .fluentPut("demanddesc", "草稿").fluentPut("rows", new JSONArray()));
        DemandHomeActivity home = openModule("MBMCG00022", DemandHomeActivity.class).get();
        ListView mine = pageList(home, R.id.pick_viewpager, 0, R.id.common_demand_listview);
        await(() -> rows(mine) == 1);
        // ListView positions count the header rows first, so the first data row sits at the header
        // count.
        int position = mine.getHeaderViewsCount();
        mine.getOnItemLongClickListener().onItemLongClick(mine, row(mine, 0), position, 0);
        // Delete asks for confirmation, and the positive button gives it.
        button(DialogInterface.BUTTON_POSITIVE);
        await(() -> rows(mine) == 0);
        assertNull(server.getStore().find("demand", "demandno", "209"));

        // the approved demand: 生成领料单 with no row ticked sends nothing
        home.findViewById(R.id.done_demand).performClick();
        ListView done = pageList(home, R.id.pick_viewpager, 1, R.id.common_demand_listview);
        await(() -> rows(done) == 1);
        clickRow(done, 0);
        DemandInfoActivity demand = next(home, DemandInfoActivity.class);
        // The approved demand opens with its two goods lines.
        await(() -> rows((ListView) demand.findViewById(R.id.good_form_listview)) == 2);
        demand.findViewById(R.id.pick_operate_text).performClick();
        // Confirming the pick with no line ticked must be refused on the device.
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("请选择需求计划明细！", toast());
        // No generatePick request is recorded, so nothing was posted.
        assertTrue(server.getRequests("generatePick").isEmpty());
    }

    @Test
    public void theSearchFindsTheDemandsOfTheTypeChosen() throws Exception {
        // The inserted demand 208 has type 03 and flow state 07.
        server.getStore().insert("demand", new JSONObject(true).fluentPut("demandno", "208").fluentPut("demandid", "XQ208")
                .fluentPut("orgno", "ORG01").fluentPut("userid", "zhangsan").fluentPut("demandtypno", "03")
                .fluentPut("demandtime", "2024-05-09 08:00:00").fluentPut("flowsta", "07").fluentPut("rows", new JSONArray()));
        DemandHomeActivity home = openModule("MBMCG00022", DemandHomeActivity.class).get();
        home.findViewById(R.id.menu_search_image).performClick();
        DemandQueryActivity query = next(home, DemandQueryActivity.class);
        pick(query.findViewById(R.id.demand_type_selector), "检修物资");
        query.findViewById(R.id.pick_search_text).performClick();
        DemandSearchResultActivity result = next(query, DemandSearchResultActivity.class);
        ListView list = (ListView) result.findViewById(R.id.common_demand_listview);
        await(() -> rows(list) == 1);
        // The single row found is expected to carry XQ20240508201, not the XQ208 inserted above.
        assertEquals("XQ20240508201", text(row(list, 0).findViewById(R.id.item_demand_id)));
    }

    @Test
    public void aScannedGoodsIsAddedToTheDemandAndAnUnknownCodeIsNot() throws Exception {
        DemandHomeActivity home = openModule("MBMCG00022", DemandHomeActivity.class).get();
        home.findViewById(R.id.menu_add_image).performClick();
        DemandInfoActivity form = next(home, DemandInfoActivity.class);
        ListView rows = (ListView) form.findViewById(R.id.good_form_listview);
        // An unknown code must add no row and only show a toast.
        scan(form, "9999");
        await(() -> "未找到该物资".equals(toast()));
        // A known code adds one row, which shows the goods' name.
        scan(form, "2002001");
        await(() -> rows(rows) == 1);
        assertEquals("绝缘胶带", text(row(rows, 0).findViewById(R.id.form_good_nam_text)));
    }

    @Test
    public void twoFormLinesOfOneGoodsAreTheSameLine() {
        // Only the goods number is set, so it is the one field both lines share.
        MaterialItemBean goods = new MaterialItemBean();
        goods.goodsno = "2002001";
        MaterialFormBean line = new MaterialFormBean();
        line.copyFromGoodItem(goods);
        MaterialFormBean again = new MaterialFormBean();
        again.copyFromGoodItem(goods);
        // indexOf compares with equals, so index 0 means the second line equals the first when
        // both come from the same goods.
        assertEquals(0, java.util.Collections.singletonList(line).indexOf(again));
    }

    /** 添加 → 是 (scan) → the code read. */
    private void scan(DemandInfoActivity form, String code) throws Exception {
        // The add layout asks whether to scan; the positive button chooses scanning, and the code
        // then comes back as the scanner's result under "return_result".
        form.findViewById(R.id.add_demand_plan_layout).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        answer(form, new Intent().putExtra("return_result", code));
    }
}
