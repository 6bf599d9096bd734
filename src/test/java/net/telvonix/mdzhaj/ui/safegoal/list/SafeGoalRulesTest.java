/*
 * Checks the rules of the safe-goal screens against records seeded into the server store. It
 * covers which missing fields block adding a row or submitting, and how an ended goal still takes
 * a new monitoring record. It also shows a draft reopening in the edit screen, where rows can be
 * deleted, and the search filtering by level and department. The goal helper builds every seeded
 * record with the same field layout. Each test inserts its records before opening the module, so
 * the first list load sees them.
 */
package net.telvonix.mdzhaj.ui.safegoal.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.IsolationTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.safegoal.add.SafeGoalAddActivity;
import net.telvonix.mdzhaj.ui.safegoal.detail.SafeGoalDetailActivity;
import net.telvonix.mdzhaj.ui.safegoal.search.SafeGoalSearchActivity;
import net.telvonix.mdzhaj.ui.safegoal.search.SafeGoalSearchResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SafeGoalRulesTest extends IsolationTestCase {

    @Test
    public void aGoalNeedsItsLevelAndFrequencyAndEachTargetRowItsType() throws Exception {
        SafeGoalListActivity list = openModule("MBSEP00073", SafeGoalListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_add).performClick();
        SafeGoalAddActivity add = next(list, SafeGoalAddActivity.class);
        add.findViewById(R.id.additemview).performClick();
        // Adding a row is refused until a level is chosen, and the toast says so.
        assertEquals("请选择目标级别！", toast());
        pick(add.findViewById(R.id.add_level), "班组级");
        // With a level but no frequency, submitting is refused with its own message.
        add.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请选择检查频率！", toast());
        // Neither refusal reached the server.
        assertTrue(server.getRequests("addSafeGoal").isEmpty());

        // a frequency other than each day, month or year gives the first monitoring no dates
        pick(add.findViewById(R.id.add_frequency), "每年");
        add.findViewById(R.id.additemview).performClick();
        RecyclerView rows = (RecyclerView) add.findViewById(R.id.recyclerview);
        await(() -> row(rows, 0) != null);
        add.findViewById(R.id.right_sure_text).performClick();
        // Row validation counts from 1, so the first row's missing type is reported as 第1条.
        assertEquals("请选择第1条目标明细的目标类型", toast());
        pick(row(rows, 0).findViewById(R.id.item_type), "班组安全");
        pick(row(rows, 0).findViewById(R.id.item_content), "违章次数");
        add.findViewById(R.id.right_sure_text).performClick();
        // Monitoring records are checked after the target rows: the first monitoring still lacks
        // its result.
        assertEquals("请填写第1条监测记录的监测结果", toast());
        // Exactly one addSafeGoal request arrived across the row add and both refused submits.
        assertEquals(1, server.getRequests("addSafeGoal").size());
    }

    @Test
    public void thePersonResponsibleAddsAMonitoringToAnEndedGoal() throws Exception {
        // The builder is changed from the helper's default while the duty person stays, and the
        // goal is marked 已完成 with statusno 99.
        JSONObject goal = goal("951", "2024", "02", "部门级", "D20", "检修部").fluentPut("builderid", "lisi")
                .fluentPut("statusno", "99").fluentPut("status", "已完成");
        // One existing monitoring record, M951, which must survive the save below.
        goal.put("monitor", JSONArray.parseArray("[{\"monitorno\":\"M951\",\"date\":\"2024-01-01\",\"consequent\":\"无事故\","
                + "\"conclusionno\":\"01\",\"conclusion\":\"达标\",\"monitornerid\":\"lisi\",\"monitorner\":\"李四\","
                + "\"nextdate\":\"2024-02-01\"}]"));
        server.getStore().insert("safegoal", goal);
        // The flow record points at the goal through pkValue 951 and is ended, with no current
        // user or to-do.
        server.getStore().insert("flow", new JSONObject(true).fluentPut("instNo", "I951").fluentPut("tblNam", "SFAQMBMST")
                .fluentPut("pkValue", "951").fluentPut("status", "ended").fluentPut("node", "03").fluentPut("nodeName", "批准")
                .fluentPut("userId", "").fluentPut("todoNo", "").fluentPut("starter", "lisi"));
        SafeGoalListActivity list = openModule("MBSEP00073", SafeGoalListActivity.class).get();
        ListView mine = page(list, 0, R.id.safe_vision_listview);
        await(() -> rows(mine) == 1);
        clickRow(mine, 0);
        SafeGoalDetailActivity detail = next(list, SafeGoalDetailActivity.class);
        // Waiting for exactly one getWorkFlowOperationList call makes sure the button label
        // checked next reflects the loaded operations.
        await(() -> "检修部".equals(text(detail, R.id.detail_dept)) && server.getRequests("getWorkFlowOperationList").size() == 1);
        // With the flow ended, the right button offers 保存 rather than flow operations.
        assertEquals("保存", text(detail, R.id.right_sure_text));
        ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.additemview).performClick();
        RecyclerView records = (RecyclerView) detail.findViewById(R.id.recyclerview);
        // The new record appears at index 1, after the existing one.
        await(() -> row(records, 1) != null);
        View added = row(records, 1);
        added.findViewById(R.id.item_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date dialog is confirmed with the value it opens with.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_choose_ok).performClick();
        ((EditText) added.findViewById(R.id.item_consequent)).setText("二月无事故");
        pick(added.findViewById(R.id.item_conclusion), "达标");
        row(records, 1).findViewById(R.id.item_monitorner).performClick();
        answer(detail, new Intent().putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList("zhangsan")))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList("张三"))));
        detail.findViewById(R.id.right_sure_text).performClick();
        // A successful save finishes the detail screen, so isFinishing marks that the request is
        // done.
        await(detail::isFinishing);
        JSONArray monitor = server.getStore().find("safegoal", "goalno", "951").getJSONArray("monitor");
        assertEquals(2, monitor.size());
        // The saved array keeps the old record first and appends the new one.
        assertEquals("M951", monitor.getJSONObject(0).getString("monitorno"));
        assertEquals("张三", monitor.getJSONObject(1).getString("monitorner"));
    }

    @Test
    public void aGoalNotYetSubmittedReopensForEditingAndARowDeletedThereGoes() throws Exception {
        // Statusno 01 with 新建 makes this a draft, which the list opens in the add screen rather
        // than the detail.
        JSONObject draft = goal("971", "2024", "02", "部门级", "D20", "检修部").fluentPut("statusno", "01").fluentPut("status", "新建");
        // Two target rows, X1 and X2; the test deletes X1.
        draft.put("rows", JSONArray.parseArray("[{\"mxno\":\"X1\",\"typeno\":\"T01\",\"typename\":\"事故控制\","
                + "\"contentno\":\"C01\",\"content\":\"轻伤及以上人身事故\",\"symbolno\":\"03\",\"symbol\":\"=\",\"target\":\"0\"},"
                + "{\"mxno\":\"X2\",\"typeno\":\"T02\",\"typename\":\"隐患治理\",\"contentno\":\"C03\",\"content\":\"隐患整改率\","
                + "\"symbolno\":\"02\",\"symbol\":\"≥\",\"target\":\"95%\"}]"));
        server.getStore().insert("safegoal", draft);
        SafeGoalListActivity list = openModule("MBSEP00073", SafeGoalListActivity.class).get();
        ListView mine = page(list, 0, R.id.safe_vision_listview);
        await(() -> rows(mine) == 1);
        clickRow(mine, 0);
        SafeGoalAddActivity edit = next(list, SafeGoalAddActivity.class);
        RecyclerView rows = (RecyclerView) edit.findViewById(R.id.recyclerview);
        // Both rows and the level field must be shown before editing starts.
        await(() -> row(rows, 1) != null && "部门级".equals(text(edit, R.id.add_level)));
        assertEquals("隐患整改率", text(row(rows, 1).findViewById(R.id.item_content)));
        // Deleting asks for confirmation; the positive button commits it, and idling the looper
        // lets the adapter shift X2 up to index 0.
        row(rows, 0).findViewById(R.id.item_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) row(rows, 0).findViewById(R.id.item_target)).setText("98%");
        edit.findViewById(R.id.right_sure_text).performClick();
        sendTo("李四");
        JSONObject kept = server.getStore().find("safegoal", "goalno", "971");
        // Only X2 remains and keeps its mxno, so the remaining row was kept and edited.
        assertEquals(1, kept.getJSONArray("rows").size());
        assertEquals("X2", kept.getJSONArray("rows").getJSONObject(0).getString("mxno"));
        assertEquals("98%", kept.getJSONArray("rows").getJSONObject(0).getString("target"));
        // Submitting sends the draft on to 审核.
        assertEquals("审核", kept.getString("status"));
    }

    @Test
    public void aSearchListsTheGoalsOfALevelAndDepartment() throws Exception {
        // The three goals each differ in a filter: 962 in level, and 963 in department and year;
        // only 961 matches 部门级 with D20.
        server.getStore().insert("safegoal", goal("961", "2024", "02", "部门级", "D20", "检修部"));
        server.getStore().insert("safegoal", goal("962", "2024", "01", "公司级", "D20", "检修部"));
        server.getStore().insert("safegoal", goal("963", "2023", "02", "部门级", "D10", "运行部"));
        SafeGoalListActivity list = openModule("MBSEP00073", SafeGoalListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_seach).performClick();
        SafeGoalSearchActivity search = next(list, SafeGoalSearchActivity.class);
        pick(search.findViewById(R.id.level), "部门级");
        search.findViewById(R.id.dept).performClick();
        answer(search, new Intent().putExtra("deptno", "D20").putExtra("deptname", "检修部"));
        search.findViewById(R.id.search).performClick();
        SafeGoalSearchResultActivity found = next(search, SafeGoalSearchResultActivity.class);
        ListView goals = (ListView) found.findViewById(R.id.safe_vision_listview);
        await(() -> rows(goals) == 1);
        // The result row shows goalname as the helper built it from year, department and level.
        assertEquals("2024年检修部部门级安全目标", text(goals.getAdapter().getView(1, null, goals).findViewById(R.id.name)));
    }

    /**
     * Builds a goal record that keeps insertion order, because JSONObject(true) is ordered. goalid
     * joins MB, the year and the key, and goalname joins year, 年, department, level and 安全目标. For
     * 961 in 2024 at 检修部 with 部门级, that gives MB2024961 and 2024年检修部部门级安全目标. Each goal defaults to
     * statusno 02 with 审核, a monthly frequency, the same user as builder and duty person, and
     * empty rows and monitor arrays that tests may replace.
     */
    private static JSONObject goal(String key, String year, String levelno, String level, String deptno, String dept) {
        return new JSONObject(true).fluentPut("goalno", key).fluentPut("goalid", "MB" + year + key)
                .fluentPut("goalname", year + "年" + dept + level + "安全目标").fluentPut("statusno", "02").fluentPut("status", "审核")
                .fluentPut("builderid", "zhangsan").fluentPut("orgno", "ORG01").fluentPut("orgname", "一号电厂").fluentPut("year", year)
                .fluentPut("levelno", levelno).fluentPut("levelname", level).fluentPut("deptno", deptno).fluentPut("deptname", dept)
                .fluentPut("frequencyno", "02").fluentPut("frequency", "每月").fluentPut("dutyerid", "zhangsan").fluentPut("dutyer", "张三")
                .fluentPut("rows", new JSONArray()).fluentPut("monitor", new JSONArray());
    }
}
