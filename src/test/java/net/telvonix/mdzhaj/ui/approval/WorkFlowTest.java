/*
 * Takes work tickets through their approval flow using the real screens and the test server's flow
 * store. The first test defines a two-field ticket form and a two-node flow (01 申请, 02 审批).
 * zhangsan submits a new ticket from its form, and the flow is sent to lisi. As lisi, the test
 * reaches the ticket through the approval module's type list, to-do list and detail screen.
 * Approving at node 02 ends the flow, and reopening the to-do list empties it. The second test
 * opens ApprovalActivity directly for ticket T1 with chosen operation types. It checks that a
 * forced end is refused, that a send-back returns the ticket to its starter and status 01, and
 * that agreeing is then refused. flow and ticket read the stored rows the assertions check.
 */
package net.telvonix.mdzhaj.ui.approval;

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
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;
import net.telvonix.mdzhaj.ui.workbill_std.BillUtil;
import net.telvonix.mdzhaj.ui.workbill_std.IBillConstants;
import net.telvonix.mdzhaj.ui.workbill_std.info.WorkBillInfoActivity;
import net.telvonix.mdzhaj.workflow.OperationCmd;
import net.telvonix.mdzhaj.workflow.WorkflowImpl;
import net.telvonix.mdzhaj.workflow.WorkflowParseCallback;
import net.telvonix.mdzhaj.workflow.WorkflowReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A work ticket through its approval flow, as its form and the approval screens take it. */
public class WorkFlowTest extends ServerTestCase {

    /**
     * This one table name is used for the form definition, the flow nodes, the stored tickets and
     * the approval intents.
     */
    private static final String TICKETS = IBillConstants.WORK_BILL_TBLNAM;

    @Test
    public void aSavedTicketIsStartedSentOnApprovedAndEnded() throws Exception {
        // The key field is visible at nodes 00 to 02 but never editable, since its editNode is
        // empty. WORK_CONTENT is editable and required at 00 and 01, so submitting needs it
        // filled.
        server.getStore().insert("billform", new JSONObject(true).fluentPut("tblNam", TICKETS).fluentPut("saveNode", "00,01")
                .fluentPut("pkField", "TTK_NO").fluentPut("fields", JSON.parseArray("["
                        + "{\"fldid\":\"TTK_NO\",\"fldlabel\":\"工作票号\",\"fldtyp\":\"input\",\"parentlabel\":\"基本信息\","
                        + "\"visibleNode\":\"00,01,02\",\"editNode\":\"\",\"notNullNode\":\"\"},"
                        + "{\"fldid\":\"WORK_CONTENT\",\"fldlabel\":\"工作内容\",\"fldtyp\":\"area\",\"parentlabel\":\"基本信息\","
                        + "\"visibleNode\":\"00,01,02\",\"editNode\":\"00,01\",\"notNullNode\":\"00,01\"}]")));
        // the tickets' own flow: 申请, then 审批
        server.getStore().insert("flownode", new JSONObject(true).fluentPut("tblNam", TICKETS).fluentPut("nodeNo", "01").fluentPut("nodeSht", "申请"));
        // Node 02 is the last node defined, which is why approving there ends the flow.
        server.getStore().insert("flownode", new JSONObject(true).fluentPut("tblNam", TICKETS).fluentPut("nodeNo", "02").fluentPut("nodeSht", "审批"));

        // zhangsan submits a new ticket (操作 → 提交): it is saved and its flow started
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host activity serves only as the context that starts the ticket form; no record key
        // is passed.
        WorkBillInfoActivity.jumpWorkBillStdInfoActivity(host, TICKETS, "B1WOM52020", BillUtil.getWorkBillName("B1WOM52020"), null);
        WorkBillInfoActivity ticket = started(WorkBillInfoActivity.class);
        FormContainer form = (FormContainer) ticket.findViewById(R.id.formContainer);
        // The form's items are added asynchronously after the definition loads.
        await(() -> form.getChildCount() > 0);
        ((TextView) ((FormItemView) form.findAdapterView(1)).getChildAt(1)).setText("更换1号给水泵机械密封");
        // The confirm text opens the operation menu, and pick(2) takes its submit entry.
        ticket.findViewById(R.id.right_sure_text).performClick();
        pick(2);
        // The key field (item 0) stays empty until the save returns the ticket's key, which is
        // then read for the later checks.
        await(() -> !((FormItemView) form.findAdapterView(0)).getValue().isEmpty());
        String key = ((FormItemView) form.findAdapterView(0)).getValue();

        // sent on to 李四, chosen among the people of the next node
        ApprovalActivity start = started(ApprovalActivity.class);
        tick(start, "李四");
        confirm(start);
        // The flow now waits on lisi, and the stored ticket's status moved to node 02.
        assertEquals("lisi", flow(key).getString("userId"));
        assertEquals("02", ticket(key).getString("TTK_STANO"));

        // 李四 finds it in the to-do list of the approval module and approves it
        signIn("lisi", "李四");
        // The module map must be loaded before a module can be looked up by its id and opened by
        // its URL.
        Modules.init(host);
        Modules.startActivityWithUrl(host, Modules.map_id_modules.get("MBSEP00001"));
        ApprovalHomeActivity home = started(ApprovalHomeActivity.class);
        ListView types = (ListView) home.findViewById(R.id.approvalhome_list);
        // the tickets' type first (it has flows), then the types other endpoints classes register
        await(() -> types.getCount() >= 2);
        // Position 0 is the tickets' type, per the ordering noted above.
        types.performItemClick(null, 0, 0);
        ActivityController<ApprovalListActivity> todo = Robolectric.buildActivity(ApprovalListActivity.class,
                startedIntent(ApprovalListActivity.class)).setup();
        ListView list = (ListView) todo.get().findViewById(R.id.approval_list);
        await(() -> rows(list) == 1);
        // Position 1 is the first to-do, because position 0 is the list's header.
        list.getAdapter().getView(1, null, list).performClick();
        ApprovalDetailActivity_new detail = started(ApprovalDetailActivity_new.class);
        TextView operate = (TextView) detail.findViewById(R.id.approval_rightcontainer_operate);
        // The operate button stays hidden until the detail has loaded.
        await(() -> operate.getVisibility() == View.VISIBLE);
        operate.performClick();
        pick(0);
        ApprovalActivity approve = started(ApprovalActivity.class);
        // The operation name is filled in asynchronously, so waiting for 审批 shows the screen is
        // ready.
        await(() -> "审批".equals(((TextView) approve.findViewById(R.id.approval_operName)).getText().toString()));
        ((EditText) approve.findViewById(R.id.approval_comm)).setText("同意开工");
        confirm(approve);

        // the last node: the flow ends and the ticket leaves 李四's to-do list
        assertEquals("ended", flow(key).getString("status"));
        // Pause and resume make the list query again; the second task-list request must return no
        // rows.
        todo.pause().resume();
        await(() -> rows(list) == 0 && server.getRequests("getWorkFlowTaskList").size() == 2);
    }

    @Test
    public void refusesWhatTheNodeDoesNotAllowAndSendsBackToTheEarlierPerson() throws Exception {
        // TTK_NO is stored as an array of name/value pairs, the shape ticket() reads; status 01 is
        // the 申请 node.
        server.getStore().insert(TICKETS, new JSONObject(true).fluentPut("TTK_NO", JSON.parseArray("[{\"name\":\"T1\",\"value\":\"T1\"}]"))
                .fluentPut("TTK_STANO", "01"));
        // Operation type 10, named 启动流程, starts T1's flow as zhangsan.
        ApprovalActivity start = approval("10", "启动流程");
        tick(start, "李四");
        confirm(start);

        // the starter may not force it to an end at 李四's node: refused as the screens read a failure
        WorkflowReq stop = new WorkflowReq();
        stop.pgmId = "B1WOM52020";
        stop.tblNam = TICKETS;
        stop.pkValue = "T1";
        stop.operTyp = "12";
        // A one-element array carries the response out of the anonymous callback, and the wait
        // polls until it is filled.
        String[] answer = new String[1];
        // operTyp 12 is sent through WorkflowImpl directly, bypassing the screens, to see what the
        // server answers.
        new WorkflowImpl().operateWorkflow(stop, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String res) {
                answer[0] = res;
            }
        });
        await(() -> answer[0] != null);
        assertFalse(answer[0].contains("true"));
        // The refused request leaves the flow running.
        assertEquals("running", flow("T1").getString("status"));

        // 李四 sends it back to 申请, with a reason: it waits on 张三 again, as saved
        signIn("lisi", "李四");
        // Operation type 04, named 退回, shows a list of earlier nodes to send the ticket back to.
        ApprovalActivity back = approval("04", "退回");
        ListView nodes = (ListView) back.findViewById(R.id.approval_backnode_listview);
        // The test waits for exactly one node to be offered and picks it.
        await(() -> nodes.getCount() == 1);
        nodes.performItemClick(null, 0, 0);
        ((EditText) back.findViewById(R.id.approval_comm)).setText("安全措施不全");
        confirm(back);
        // The flow waits on zhangsan again, and the ticket's status is back to 01.
        assertEquals("zhangsan", flow("T1").getString("userId"));
        assertEquals("01", ticket("T1").getString("TTK_STANO"));

        // and 李四, no longer asked, is refused
        ApprovalActivity again = approval("00", "同意");
        tick(again, "王五");
        again.findViewById(R.id.right_sure_text).performClick();
        // The refusal arrives as a toast, and the screen stays open.
        await(() -> "当前环节不能同意".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    /** ApprovalActivity for an operation on ticket T1, as BaseControlActivity opens it. */
    private ApprovalActivity approval(String operTyp, String operName) {
        // The command fields are filled as an operation menu entry would supply them; operIdx is
        // always "1" here.
        OperationCmd cmd = new OperationCmd();
        cmd.operTyp = operTyp;
        cmd.operName = operName;
        cmd.operIdx = "1";
        Intent intent = new Intent(context, ApprovalActivity.class).putExtra("pgmId", "B1WOM52020").putExtra("tblNam", TICKETS)
                .putExtra("pkValue", "T1").putExtra("OperationCmd", cmd).putExtra("approveNode", "").putExtra("module", "")
                .putExtra("toDoListNo", "-1");
        return Robolectric.buildActivity(ApprovalActivity.class, intent).setup().get();
    }

    private JSONObject flow(String key) {
        // Returns the flow row stored under the given pkValue.
        return server.getStore().find("flow", "pkValue", key);
    }

    private JSONObject ticket(String key) {
        // TTK_NO is an array, so a plain field lookup cannot match it. Rows are scanned, and the
        // first whose first pair's value equals key is returned, or null if none does.
        for (JSONObject row : server.getStore().table(TICKETS)) {
            if (key.equals(row.getJSONArray("TTK_NO").getJSONObject(0).getString("value"))) {
                return row;
            }
        }
        return null;
    }
}
