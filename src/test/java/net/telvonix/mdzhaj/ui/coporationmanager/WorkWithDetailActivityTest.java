package net.telvonix.mdzhaj.ui.coporationmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalHomeActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static net.telvonix.mdzhaj.ui.approval.ApprovalHomeActivityTest.approvalModule;
import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A work-with item (工作协同) among the approval to-dos: its own detail, handled from there. */
public class WorkWithDetailActivityTest extends ServerTestCase {

    @Test
    public void aWorkWithToDoOpensItsDetailAndLeavesTheListOnceHandled() throws Exception {
        signIn("wangwu", "王五");
        ActivityController<ApprovalListActivity> todo = toDoList();
        ListView list = (ListView) todo.get().findViewById(R.id.approval_list);
        // The list fills from an asynchronous server answer, so a row is clicked only after one is
        // counted.
        await(() -> rows(list) == 1);
        // getView with no convertView builds a fresh row view, and its click starts the detail
        // activity.
        list.getAdapter().getView(1, null, list).performClick();
        // Robolectric only records started activities, so the detail is built from the recorded
        // Intent and taken through setup (create, start, resume).
        WorkWithDetailActivity detail = Robolectric.buildActivity(WorkWithDetailActivity.class,
                shadowOf(todo.get()).getNextStartedActivity()).setup().get();
        // Title, user and content arrive with one server answer, so only the title is awaited and
        // the other two are then read at once.
        await(() -> "关于开展夏季安全大检查的协同".equals(text(detail, R.id.workwith_detail_title)));
        assertEquals("赵六", text(detail, R.id.workwith_detail_username));
        assertEquals("请各部门于6月10日前完成自查并反馈。", text(detail, R.id.workwith_detail_content));
        TextView operate = (TextView) detail.findViewById(R.id.right_sure_text);
        // The click is made only once the button reads 操作 and is visible.
        await(() -> "操作".equals(operate.getText().toString()) && operate.getVisibility() == View.VISIBLE);
        ((EditText) detail.findViewById(R.id.workwith_detail_opinion)).setText("已安排自查");
        operate.performClick();
        // pick(0) takes the first operation offered, which matches the commandId of 1 asserted on
        // the kept record.
        pick(0);
        // Finishing the detail marks a successful submission, so the store is read only after it.
        await(detail::isFinishing);
        JSONObject record = server.getStore().find("workwithrecord", "pkValue", "W-101");
        assertEquals("已安排自查", record.getString("text"));
        assertEquals("1", record.getString("commandId"));

        // Pausing and resuming the list makes it ask for its to-dos again, which is why a second
        // getWorkFlowTaskList request is awaited with the empty list.
        todo.pause().resume();
        await(() -> rows(list) == 0 && server.getRequests("getWorkFlowTaskList").size() == 2);
    }

    @Test
    public void aWorkWithThatTellsOthersAsksWhomBeforeItIsSent() throws Exception {
        // The seeded to-do is for zhangsan, has isaviso set to 1 and carries a single 同意
        // operation, so the detail shows the row of people to notify.
        server.getStore().insert("workwith", new JSONObject(true).fluentPut("pkValue", "W-102").fluentPut("tblNam", "OAWORKWITH")
                .fluentPut("title", "迎峰度夏保电方案").fluentPut("username", "赵六").fluentPut("creatdate", "2024-06-04 10:00:00")
                .fluentPut("content", "请审阅并知会相关班组。"));
        server.getStore().insert("workwithtodo", new JSONObject(true).fluentPut("todoNo", "WT-102").fluentPut("pkValue", "W-102")
                .fluentPut("userid", "zhangsan").fluentPut("instNo", "WI-102").fluentPut("isaviso", "1").fluentPut("cpteNo", "C-1")
                .fluentPut("operations", JSON.parseArray("[{\"operIdx\":\"1\",\"operName\":\"同意\",\"operTyp\":\"00\"}]")));
        ActivityController<ApprovalListActivity> todo = toDoList();
        ListView list = (ListView) todo.get().findViewById(R.id.approval_list);
        await(() -> rows(list) == 1);
        list.getAdapter().getView(1, null, list).performClick();
        WorkWithDetailActivity detail = Robolectric.buildActivity(WorkWithDetailActivity.class,
                shadowOf(todo.get()).getNextStartedActivity()).setup().get();
        View told = detail.findViewById(R.id.workwith_detail_cpteuser_lnr);
        await(() -> told.getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.right_sure_text).performClick();
        pick(0);
        // Submitting with no one to notify is refused with a toast: the detail stays open and no
        // submitWorkWith request reaches the server.
        assertEquals("请选择知会人", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals(0, server.getRequests("submitWorkWith").size());

        told.performClick();
        Intent people = shadowOf(detail).getNextStartedActivity();
        // The picker's result holds ids and names as two parallel lists in the same order.
        shadowOf(detail).receiveResult(people, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("userids", new java.util.ArrayList<>(java.util.Arrays.asList("lisi", "wangwu")))
                .putStringArrayListExtra("usernames", new java.util.ArrayList<>(java.util.Arrays.asList("李四", "王五"))));
        // Names are shown joined by a full-width comma, while the kept record below holds the ids
        // joined by a plain comma.
        assertEquals("李四，王五", text(detail, R.id.workwith_detail_cpteuser));
        detail.findViewById(R.id.right_sure_text).performClick();
        pick(0);
        await(detail::isFinishing);
        assertEquals("lisi,wangwu", server.getStore().find("workwithrecord", "pkValue", "W-102").getString("cpteUser"));
    }

    /** The approval module's to-do list of all business types, as the home grid leads to it. */
    private ActivityController<ApprovalListActivity> toDoList() throws Exception {
        ApprovalHomeActivity home = approvalModule();
        ListView types = (ListView) home.findViewById(R.id.approvalhome_list);
        // Waiting for more than one entry ensures the types have arrived before position 0 is
        // tapped.
        await(() -> types.getCount() > 1);
        types.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(ApprovalListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /**
     * A view of another type under that id would throw ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
