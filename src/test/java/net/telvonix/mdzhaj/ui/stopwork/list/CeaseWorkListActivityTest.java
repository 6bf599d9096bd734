/*
 * Tests the stop-work order screens of module MBSEP00008. The first test creates an order, starts
 * its approval, finds it in the list and detail screens and moves on to a rework application. The
 * others reopen one's own draft and search by contractor. Form fields are found by tag, and each
 * tag matches a field name of the stored ceasework record, so values set on screen can be compared
 * with the store by name. Seeded orders give the list and the search known rows.
 */
package net.telvonix.mdzhaj.ui.stopwork.list;

import net.telvonix.mdzhaj.ui.stopwork.search.CeaseWorkSearchResultActivity;
import net.telvonix.mdzhaj.ui.stopwork.search.CeaseWorkSearchActivity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SafetyTestCase;
import net.telvonix.mdzhaj.ui.rework.add.WorkApplyAddActivity;
import net.telvonix.mdzhaj.ui.stopwork.add.CeaseWorkAddActivity;
import net.telvonix.mdzhaj.ui.stopwork.detail.CeaseWorkDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CeaseWorkListActivityTest extends SafetyTestCase {

    @Test
    public void aNewOrderIsKeptStartedAndLeadsToTheReworkApplication() throws Exception {
        CeaseWorkListActivity list = openModule("MBSEP00008", CeaseWorkListActivity.class).get();
        CeaseWorkAddActivity add = addForm(list, CeaseWorkAddActivity.class);
        View form = add.findViewById(R.id.cease_work_add_container);
        // The creator field is filled in before the user touches the form.
        assertEquals("张三", text(form.findViewWithTag("createusername")));
        // The contractor is chosen from a picker. The contractor's person comes back from a
        // chooser as two parallel lists, userids and usernames.
        form.findViewWithTag("contractorno").performClick();
        choose(add, "华建安装公司");
        form.findViewWithTag("contractoruserid").performClick();
        answer(add, new Intent().putStringArrayListExtra("userids", new ArrayList<String>(Arrays.asList("wangwu")))
                .putStringArrayListExtra("usernames", new ArrayList<String>(Arrays.asList("王五"))));
        ((EditText) form.findViewWithTag("area")).setText("一号炉脚手架区域");
        ((EditText) form.findViewWithTag("reason")).setText("脚手架未经验收即使用");

        // Saving also starts the order's flow: sendTo hands it to 李四, and the state becomes 02|审核.
        add.findViewById(R.id.right_sure_text).performClick();
        sendTo("李四");
        JSONObject order = server.getStore().table("ceasework").get(0);
        assertEquals("02|审核", order.getString("state"));
        assertEquals("华建安装公司", order.getString("contractorname"));
        assertEquals("王五", order.getString("contractorusername"));
        assertEquals("zhangsan", order.getString("createuserid"));
        // The order id is generated with a TGL prefix.
        assertTrue(order.getString("ceaseworkid").startsWith("TGL"));

        // The new order should show on tab 1 with the state 审核.
        ListView all = tab(list, R.id.cease_work_tabview, 1, R.id.base_fragment_listview);
        await(() -> showsOne(all, R.id.cease_work_state, "审核"));
        clickRow(all, 0);
        CeaseWorkDetailActivity detail = next(list, CeaseWorkDetailActivity.class);
        View shown = detail.findViewById(R.id.cease_work_detail_container);
        // The detail screen shows names for its tagged fields: the contractor's name under
        // contractorno and the person's name under contractoruserid.
        await(() -> order.getString("ceaseworkid").equals(text(shown.findViewWithTag("ceaseworkid"))));
        assertEquals("华建安装公司", text(shown.findViewWithTag("contractorno")));
        assertEquals("王五", text(shown.findViewWithTag("contractoruserid")));

        // an order given out may lead to its rework application
        View rework = detail.findViewById(R.id.cease_work_detail_rework);
        // An order that has been given out shows the rework button.
        assertEquals(View.VISIBLE, rework.getVisibility());
        rework.performClick();
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertEquals(WorkApplyAddActivity.class.getName(), apply.getComponent().getClassName());
        // The rework application receives the whole order as JSON in its cease extra, and
        // ceaseworkno links the two.
        assertEquals(order.getString("ceaseworkno"), JSON.parseObject(apply.getStringExtra("cease")).getString("ceaseworkno"));
    }

    @Test
    public void myDraftReopensToBeFinishedAndNeedsItsReason() throws Exception {
        // A draft, 00|待提交, made by zhangsan, with its area and contractor set but no reason.
        server.getStore().insert("ceasework", new JSONObject(true).fluentPut("ceaseworkno", "400").fluentPut("state", "00|待提交")
                .fluentPut("ceaseworkid", "TGL400").fluentPut("orgno", "ORG01").fluentPut("contractorno", "CT02")
                .fluentPut("contractorname", "远航保温公司").fluentPut("area", "汽机房").fluentPut("ceasedate", "2030-01-02 08:00")
                .fluentPut("createuserid", "zhangsan").fluentPut("createusername", "张三"));
        CeaseWorkListActivity list = openModule("MBSEP00008", CeaseWorkListActivity.class).get();
        ListView todo = tab(list, R.id.cease_work_tabview, 0, R.id.base_fragment_listview);
        // openOnly opens the single row on tab 0, and one's own draft opens for editing.
        CeaseWorkAddActivity draft = openOnly(list, todo, CeaseWorkAddActivity.class);
        View form = draft.findViewById(R.id.cease_work_add_container);
        await(() -> "汽机房".equals(text(form.findViewWithTag("area"))));
        assertEquals("远航保温公司", text(form.findViewWithTag("contractorno")));
        // Saving without a reason is stopped with a toast that names 停工原因, and no addCeaseWork
        // request is sent.
        draft.findViewById(R.id.right_sure_text).performClick();
        assertTrue(toast().contains("停工原因"));
        assertTrue(server.getRequests("addCeaseWork").isEmpty());
    }

    @Test
    public void aSearchListsAContractorsOrders() throws Exception {
        // Two orders from different contractors give the search one order to leave out.
        server.getStore().insert("ceasework", new JSONObject(true).fluentPut("ceaseworkno", "410").fluentPut("state", "02|审核")
                .fluentPut("ceaseworkid", "TGL410").fluentPut("orgno", "ORG01").fluentPut("contractorno", "CT01")
                .fluentPut("contractorname", "华建安装公司").fluentPut("ceasedate", "2024-05-06 08:00"));
        server.getStore().insert("ceasework", new JSONObject(true).fluentPut("ceaseworkno", "411").fluentPut("state", "02|审核")
                .fluentPut("ceaseworkid", "TGL411").fluentPut("orgno", "ORG01").fluentPut("contractorno", "CT02")
                .fluentPut("contractorname", "远航保温公司").fluentPut("ceasedate", "2024-05-07 08:00"));
        CeaseWorkListActivity list = openModule("MBSEP00008", CeaseWorkListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_seach).performClick();
        CeaseWorkSearchActivity search = next(list, CeaseWorkSearchActivity.class);
        search.findViewById(R.id.cease_work_contractor).performClick();
        choose(search, "华建安装公司");
        // The search sets only the contractor, so the result list should hold just TGL410.
        search.findViewById(R.id.cease_work_search).performClick();
        CeaseWorkSearchResultActivity found = next(search, CeaseWorkSearchResultActivity.class);
        ListView orders = (ListView) found.findViewById(R.id.base_fragment_listview);
        await(() -> rows(orders) == 1);
        // Position 1 is the first data row.
        assertEquals("TGL410", text(orders.getAdapter().getView(1, null, orders).findViewById(R.id.cease_work_id)));
    }

}
