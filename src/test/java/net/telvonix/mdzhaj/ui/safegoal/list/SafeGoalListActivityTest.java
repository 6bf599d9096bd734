/*
 * Drives the safe-goal module end to end against the test server. A goal is created in the add
 * screen and given one target row and a first monitoring record. It is then submitted into its
 * approval flow, and the next approver finds it and agrees. State passes between screens only
 * through the server's store, which is read back by the goal number captured once the first row
 * exists. The steps must run in this order, because each screen is reached from the one before and
 * each store check depends on the earlier saves.
 */
package net.telvonix.mdzhaj.ui.safegoal.list;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.IsolationTestCase;
import net.telvonix.mdzhaj.ui.safegoal.add.SafeGoalAddActivity;
import net.telvonix.mdzhaj.ui.safegoal.detail.SafeGoalDetailActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SafeGoalListActivityTest extends IsolationTestCase {

    @Test
    public void aNewGoalWithItsTargetAndFirstMonitoringIsKeptStartedAndApproved() throws Exception {
        SafeGoalListActivity list = openModule("MBSEP00073", SafeGoalListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_add).performClick();
        SafeGoalAddActivity add = next(list, SafeGoalAddActivity.class);
        assertEquals("张三", text(add, R.id.add_duty));
        // The year field starts at the current calendar year, so a run in 2025 expects "2025".
        assertEquals(String.valueOf(LocalDate.now().getYear()), text(add, R.id.add_year));
        add.findViewById(R.id.add_dept).performClick();
        // answer feeds the department back as the result of the picker the click started; deptname
        // is what ends up stored on the goal.
        answer(add, new Intent().putExtra("deptno", "D20").putExtra("deptname", "检修部"));
        pick(add.findViewById(R.id.add_level), "部门级");
        pick(add.findViewById(R.id.add_frequency), "每月");

        // the first row saves the goal's head, then brings a target row and a first monitoring
        add.findViewById(R.id.additemview).performClick();
        RecyclerView rows = (RecyclerView) add.findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter().getItemCount() == 1 && row(rows, 0) != null);
        // The key must be read here, after the first row exists and the goal head has been saved;
        // every later lookup in this test uses this goalno.
        String key = server.getStore().table("safegoal").get(0).getString("goalno");
        pick(row(rows, 0).findViewById(R.id.item_type), "事故控制");
        pick(row(rows, 0).findViewById(R.id.item_content), "轻伤及以上人身事故");
        // Choosing the content fills in the comparison symbol and target value with no further
        // input.
        assertEquals("=", text(row(rows, 0).findViewById(R.id.item_symbol)));
        assertEquals("0", text(row(rows, 0).findViewById(R.id.item_target)));

        ((TabLayout) add.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Idling the main looper runs the work posted by the tab switch, so the recycler shows
        // monitoring rows instead of target rows before the await below.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> row(rows, 0) != null && row(rows, 0).findViewById(R.id.item_consequent) != null);
        View monitoring = row(rows, 0);
        // For a monthly frequency the first monitoring date is the first day of the current year,
        // so a run in 2025 expects 2025-01-01.
        assertEquals(LocalDate.now().withDayOfYear(1).toString(), text(monitoring.findViewById(R.id.item_date)));
        ((EditText) monitoring.findViewById(R.id.item_consequent)).setText("本月无人身事故");
        pick(monitoring.findViewById(R.id.item_conclusion), "达标");
        row(rows, 0).findViewById(R.id.item_monitorner).performClick();
        // The monitoring person comes back as parallel id and name lists with one entry each.
        answer(add, new Intent().putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList("wangwu")))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList("王五"))));

        // 提交: kept with its row and monitoring, its flow started and sent to 李四 for 审核
        add.findViewById(R.id.right_sure_text).performClick();
        sendTo("李四");
        // This snapshot is reused later for the generated goalname that the detail screen must
        // show.
        JSONObject goal = server.getStore().find("safegoal", "goalno", key);
        assertEquals("02", goal.getString("statusno"));
        assertEquals("检修部", goal.getString("deptname"));
        assertEquals("部门级", goal.getString("levelname"));
        JSONArray targets = goal.getJSONArray("rows");
        assertEquals(1, targets.size());
        assertEquals("轻伤及以上人身事故", targets.getJSONObject(0).getString("content"));
        assertEquals("王五", goal.getJSONArray("monitor").getJSONObject(0).getString("monitorner"));
        assertEquals("达标", goal.getJSONArray("monitor").getJSONObject(0).getString("conclusion"));

        // 李四 finds it among all goals, sees it and agrees: on to 王五 for 批准
        signIn("lisi", "李四");
        SafeGoalListActivity lisi = openModule("MBSEP00073", SafeGoalListActivity.class).get();
        ListView all = page(lisi, 1, R.id.safe_vision_listview);
        await(() -> rows(all) == 1);
        // Adapter position 1 holds the single goal, one past the index that clickRow below takes.
        View shown = all.getAdapter().getView(1, null, all);
        assertEquals("审核", text(shown.findViewById(R.id.status)));
        assertEquals("张三", text(shown.findViewById(R.id.dutyer)));
        clickRow(all, 0);
        SafeGoalDetailActivity detail = next(lisi, SafeGoalDetailActivity.class);
        await(() -> "部门级".equals(text(detail, R.id.detail_level)));
        assertEquals(goal.getString("goalname"), text(detail, R.id.detail_goalname));
        TextView operate = (TextView) detail.findViewById(R.id.right_sure_text);
        // The await holds the click until the button reads 操作, which shows the flow operations
        // have loaded.
        await(() -> "操作".equals(operate.getText().toString()));
        operate.performClick();
        ListView commands = popupList();
        // The 同意 command is located by its text, so the test does not depend on the order of the
        // popup's commands.
        commands.performItemClick(null, indexOf(commands, "同意"), 0);
        sendTo("王五");
        // Agreeing moves the stored status text on to 批准.
        assertEquals("批准", server.getStore().find("safegoal", "goalno", key).getString("status"));
    }
}
