package net.telvonix.mdzhaj.ui.demand;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 需求计划 from the home grid: a new demand with a project task and a goods, saved and started. */
public class DemandHomeActivityTest extends MaterialTestCase {

    @Test
    public void aNewDemandIsSavedWithItsGoodsAndSentForApproval() throws Exception {
        // 张三's department comes from the server; the options from their lookups
        DemandInfoActivity form = newDemand();
        pick(form.findViewById(R.id.demand_info_purchaseorg_text), "物资采购部");
        pick(form.findViewById(R.id.demand_info_type_text), "检修物资");
        pick(form.findViewById(R.id.demand_info_plan_text), "月度计划");
        pick(form.findViewById(R.id.demand_info_expendtyp_text), "大修费用");
        pick(form.findViewById(R.id.demand_info_major_text), "热机");
        ((TextView) form.findViewById(R.id.demand_info_date_text)).setText("2024-06-30");
        ((TextView) form.findViewById(R.id.demand_info_desc_text)).setText("日常维护用轴承");

        // the project task, picked among the company's; its budget left follows
        pickProjectTask(form);
        await(() -> "80000".equals(text(form, R.id.demand_info_leftmoney_text)));

        // a goods chosen from the list (not scanned), then its quantity
        addGoods(form);
        ListView formList = (ListView) form.findViewById(R.id.good_form_listview);
        await(() -> rows(formList) == 1);
        ((EditText) row(formList, 0).findViewById(R.id.form_good_demand_text)).setText("5");
        assertEquals("2100.0", text(form, R.id.demand_info_applymoney_text));

        // 保存, then the flow started and sent on to 李四
        form.findViewById(R.id.pick_operate_text).performClick();
        sendTo("李四");
        JSONObject demand = server.getStore().find("demand", "demanddesc", "日常维护用轴承");
        assertEquals("日常维护", demand.getString("projectnam"));
        assertEquals("物资采购部", demand.getString("purchaseorgnam"));
        assertEquals("5", demand.getJSONArray("rows").getJSONObject(0).getString("demand"));
        assertEquals("审核", demand.getString("flowstanam"));

        // 李四 finds it in his list, waiting on him
        signIn("lisi", "李四");
        DemandHomeActivity again = openModule("MBMCG00022", DemandHomeActivity.class).get();
        ListView mine = pageList(again, R.id.pick_viewpager, 0, R.id.common_demand_listview);
        await(() -> rows(mine) == 1);
        clickRow(mine, 0);
        DemandInfoActivity detail = next(again, DemandInfoActivity.class);
        await(() -> "日常维护用轴承".equals(text(detail, R.id.demand_info_desc_text)));
        await(() -> "操作".equals(text(detail, R.id.pick_operate_text)));
    }
}
