/*
 * Takes a preventive maintenance item through filtering by department, creating its work sheet and
 * entering its execution. Each action starts with a click on the row, then item chooses an action
 * and the test waits on the toast before reading the store.
 */
package net.telvonix.mdzhaj.ui.maintainceexecute;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** 预防性维护 from the home grid: a department's items, a work sheet made once, an item's execution kept. */
public class MaintainExecuteListActivityTest extends MaterialTestCase {

    @Test
    public void aDepartmentsItemGetsItsWorkSheetOnceAndItsExecution() throws Exception {
        MaintainExecuteListActivity list = openModule("MBMEG00014", MaintainExecuteListActivity.class).get();
        ListView items = (ListView) list.findViewById(R.id.execute_listview);
        // Items of both departments show before filtering.
        await(() -> rows(items) == 2);
        pick(list.findViewById(R.id.execute_dept_text), "运行部");
        list.findViewById(R.id.execute_search_text).performClick();
        await(() -> rows(items) == 1);
        // The department cell joins the department and its group with a space.
        assertEquals("运行部 运行一值", text(row(items, 0).findViewById(R.id.item_execute_dept)));

        // 创建工单, twice: the second is refused
        for (String answer : new String[]{"工单创建成功", "该维护项目已创建工单"}) {
            clickRow(items, 0);
            item(0);
            await(() -> answer.equals(toast()));
        }
        // After the sheet is created, the item's status is 02.
        assertEquals("02", server.getStore().find("pmexecute", "pkValue", "401").getString("statusId"));

        // 填写执行情况 → 已执行: kept with its date, the list shows it done
        clickRow(items, 0);
        item(1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.execute_oprnot_text)).setText("切换正常");
        button(DialogInterface.BUTTON_POSITIVE);
        await(() -> "提交成功".equals(toast()));
        JSONObject item = server.getStore().find("pmexecute", "pkValue", "401");
        assertEquals("03", item.getString("statusId"));
        assertEquals("切换正常", item.getString("oprNot"));
        // The list refreshes without further input to show the item as done.
        await(() -> rows(items) == 1 && "已执行".equals(text(row(items, 0).findViewById(R.id.item_execute_status))));
    }
}
