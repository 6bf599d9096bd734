/*
 * Robolectric tests of the leave screens: the list, the new-request form with its stretches, the
 * detail screen, and the approval screen that carries a request through its flow. The first test
 * creates a request, starts its flow, and opens it from the refreshed list. The second seeds
 * request L1 and switches the signed-in user to move it through start, send-back, restart and
 * final approval; each step is read back from the store's hrleave and flow rows. The third checks
 * the form's validation order. approval() builds the approval screen's intent for L1 directly.
 */
package net.telvonix.mdzhaj.ui.hr_vaction.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.TrainingTestCase;
import net.telvonix.mdzhaj.ui.selfhelp.EmployeeActivityTest;
import net.telvonix.mdzhaj.workflow.OperationCmd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VacationListActivityTest extends TrainingTestCase {

    @Test
    public void aNewRequestIsSavedListedAndOpened() throws Exception {
        VacationListActivity list = EmployeeActivityTest.open(VacationListActivity.class, 1);
        ListView leaves = (ListView) list.findViewById(R.id.leave_list);
        // The user has no leave rows, so the test waits for the list request itself; a wait on
        // zero rows would pass before any load.
        await(() -> !server.getRequests("getMyLeaveList").isEmpty());
        assertEquals(0, rows(leaves));

        // 新建: 年休假 of 2026, one stretch of three days
        NewVacationActivity form = newRequest(list);
        ((EditText) form.findViewById(R.id.hr_new_vac_app_name)).setText("年底休假");
        // Type position 0 is 年休假, saved as code NXJ, and period position 1 is the year stored in
        // vac_year, as the asserts below show.
        pick(form, R.id.hr_new_vac_type, 0);
        pick(form, R.id.hr_new_vac_year, 1);
        assertEquals("年休假", text(form, R.id.hr_new_vac_type));
        // One stretch of three days is added; the form lists it at once, before anything is sent.
        addLeave(form, "2026-12-21 08:00", "2026-12-23 17:00", "3");
        assertEquals(1, ((ListView) form.findViewById(R.id.hr_new_vac_leaves)).getAdapter().getCount());
        form.findViewById(R.id.right_sure_text).performClick();
        // The save is asynchronous, so the test waits until hrleave holds the row.
        await(() -> !server.getStore().table("hrleave").isEmpty());
        JSONObject kept = server.getStore().table("hrleave").get(0);
        String key = kept.getString("app_no");
        assertEquals("年底休假", kept.getString("app_name"));
        assertEquals("NXJ", kept.getString("vac_typ"));
        assertEquals("2026", kept.getString("vac_year"));
        assertEquals("zhangsan", kept.getString("userid"));
        // The stretches are kept as a JSON array inside the request row, one object per stretch.
        assertEquals("3", kept.getJSONArray("leaves").getJSONObject(0).getString("leave_days"));
        // its flow started at once (启动流程), sent on to 李四
        ApprovalActivity start = started(ApprovalActivity.class);
        // The form closes itself once it has handed the request to the approval screen.
        assertTrue(form.isFinishing());
        // The approver is ticked and confirmed, which moves the flow on to that user.
        tick(start, "李四");
        confirm(start);
        // The request's app_no is the flow's pkValue, which is how the flow row is found.
        assertEquals("lisi", flow(key).getString("userId"));

        // back on the list
        list.onRefresh();
        // The refresh shows the one new request.
        await(() -> rows(leaves) == 1);
        // Position 1 is the first row after the list's header.
        View row = leaves.getAdapter().getView(1, null, leaves);
        assertEquals("年底休假", ((TextView) row.findViewById(R.id.hr_leave_item_name)).getText().toString());
        assertEquals("2026年度", ((TextView) row.findViewById(R.id.hr_leave_item_year)).getText().toString());
        assertEquals("审批中", ((TextView) row.findViewById(R.id.hr_leave_item_wf_sta)).getText().toString());

        leaves.performItemClick(row, 1, 0);
        VacationDetailActivity detail = Robolectric.buildActivity(VacationDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The detail loads asynchronously, so the test waits for the type label first.
        await(() -> "年休假".equals(text(detail, R.id.hr_vac_detail_type)));
        assertEquals("2026年度", text(detail, R.id.hr_vac_detail_year));
        assertEquals("年底休假", text(detail, R.id.hr_vac_detail_app_name));
        assertEquals("张三", text(detail, R.id.hr_vac_detail_app_person));
        // zhangsan's 年休假 of 2026: 10 days, 3 taken, 7 left
        assertEquals("10", text(detail, R.id.hr_total_day));
        assertEquals("3", text(detail, R.id.hr_used_day));
        assertEquals("7", text(detail, R.id.hr_left_day));
        ListView stretches = (ListView) detail.findViewById(R.id.leave_detail_list);
        assertEquals(1, stretches.getAdapter().getCount());
        // The request has no attachments, so the image area stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.hr_vaction_imagelayout).getVisibility());
    }

    @Test
    public void aRequestSentBackIsStartedAgainFromItsDetailAndApproved() throws Exception {
        // L1 starts in 未提交 with one stretch, so the 启动流程 operation (type "10") can start its flow
        // directly.
        server.getStore().insert("hrleave", new JSONObject(true).fluentPut("app_no", "L1").fluentPut("app_name", "探亲")
                .fluentPut("userid", "zhangsan").fluentPut("app_date", "2026-12-01 09:00:00").fluentPut("vac_typ", "NXJ")
                .fluentPut("vac_year", "2026").fluentPut("wf_sta", "未提交").fluentPut("leaves",
                        JSON.parseArray("[{\"begin_dtm\":\"2026-12-28 08:00\",\"end_dtm\":\"2026-12-30 17:00\",\"leave_days\":\"3\"}]")));
        ApprovalActivity start = approval("10", "启动流程");
        tick(start, "李四");
        confirm(start);

        // 李四 sends it back (退回, to 申请): it is 张三's to start again
        signIn("lisi", "李四");
        // Operation type "04" is the send-back, and its screen lists the nodes the request can
        // return to.
        ApprovalActivity back = approval("04", "退回");
        ListView nodes = (ListView) back.findViewById(R.id.approval_backnode_listview);
        // The single node offered is the applicant's; it is picked before confirming.
        await(() -> nodes.getCount() == 1);
        nodes.performItemClick(null, 0, 0);
        ((EditText) back.findViewById(R.id.approval_comm)).setText("假期冲突");
        confirm(back);
        // A request sent back to the applicant returns to 未提交, which is what lets it be started
        // again.
        assertEquals("未提交", server.getStore().find("hrleave", "app_no", "L1").getString("wf_sta"));

        // 张三's list, its row, its detail: 启动流程 in the header
        signIn("zhangsan", "张三");
        VacationListActivity list = EmployeeActivityTest.open(VacationListActivity.class, 1);
        ListView leaves = (ListView) list.findViewById(R.id.leave_list);
        await(() -> rows(leaves) == 1);
        // Position 1 skips the header row.
        leaves.performItemClick(null, 1, 0);
        VacationDetailActivity detail = Robolectric.buildActivity(VacationDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView operate = (TextView) detail.findViewById(R.id.right_sure_text);
        // The header button appears, labelled 启动流程, only after the detail has loaded the request's
        // state.
        await(() -> operate.getVisibility() == View.VISIBLE && "启动流程".equals(operate.getText().toString()));
        assertEquals("未提交", text(detail, R.id.hr_vac_detail_wf_sta));
        operate.performClick();
        ApprovalActivity again = started(ApprovalActivity.class);
        tick(again, "李四");
        confirm(again);
        // Starting the flow again puts the request back into 审批中.
        assertEquals("审批中", server.getStore().find("hrleave", "app_no", "L1").getString("wf_sta"));

        // 李四 agrees at the last node: done
        signIn("lisi", "李四");
        // Operation type "00" is the agreement; the node name loads asynchronously before
        // confirming.
        ApprovalActivity agree = approval("00", "同意");
        await(() -> "部门审批".equals(text(agree, R.id.approval_operName)));
        confirm(agree);
        // Agreeing at the last node ends the flow and marks the request 已完成.
        assertEquals("ended", flow("L1").getString("status"));
        assertEquals("已完成", server.getStore().find("hrleave", "app_no", "L1").getString("wf_sta"));
    }

    @Test
    public void aRequestLackingAFieldOrWithAStretchEndingFirstIsNotSent() throws Exception {
        VacationListActivity list = EmployeeActivityTest.open(VacationListActivity.class, 1);
        NewVacationActivity form = newRequest(list);
        View submit = form.findViewById(R.id.right_sure_text);
        submit.performClick();
        assertEquals("请填写申请名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.hr_new_vac_app_name)).setText("事假");
        submit.performClick();
        assertEquals("请选择休假类型", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.hr_new_vac_type, 1);
        submit.performClick();
        assertEquals("请选择考勤期间", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.hr_new_vac_year, 1);
        submit.performClick();
        assertEquals("请添加休假明细", ShadowToast.getTextOfLatestToast());

        // The stretch checks run when 添加 is pressed: an end before its begin is refused there.
        addLeave(form, "2026-12-21 17:00", "2026-12-21 08:00", "1");
        assertEquals("结束时间应大于开始时间", ShadowToast.getTextOfLatestToast());
        // Empty days are refused too, so after both attempts the form holds no stretch.
        addLeave(form, "2026-12-21 08:00", "2026-12-21 17:00", "");
        assertEquals("请填写休假天数", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) form.findViewById(R.id.hr_new_vac_leaves)).getAdapter().getCount());
        // The main looper is idled so that any posted save would have shown; no addNewLeave
        // request was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.getRequests("addNewLeave").isEmpty());
    }

    /** The list's 新建, once the form has its leave types and periods. */
    private NewVacationActivity newRequest(VacationListActivity list) throws Exception {
        // right_im is the list's button that starts the form.
        list.findViewById(R.id.right_im).performClick();
        NewVacationActivity form = Robolectric.buildActivity(NewVacationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The latest dialog is the form's loading dialog, and it closes once the leave types and
        // periods have arrived.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    /** Taps the field and picks the option at position from its popup. */
    private static void pick(NewVacationActivity form, int field, int position) {
        form.findViewById(field).performClick();
        pick(position);
    }

    /** A stretch as the date-time pickers fill it in, then 添加. */
    private static void addLeave(NewVacationActivity form, String begin, String end, String days) {
        ((TextView) form.findViewById(R.id.hr_new_vac_begin)).setText(begin);
        ((TextView) form.findViewById(R.id.hr_new_vac_end)).setText(end);
        ((EditText) form.findViewById(R.id.hr_new_vac_days)).setText(days);
        // The times are written straight into the fields, as the pickers would leave them, and
        // only then is the stretch added.
        form.findViewById(R.id.hr_new_vac_add).performClick();
    }

    /** ApprovalActivity for an operation on leave request L1, as BaseControlActivity opens it. */
    private ApprovalActivity approval(String operTyp, String operName) {
        OperationCmd cmd = new OperationCmd();
        cmd.operTyp = operTyp;
        cmd.operName = operName;
        cmd.operIdx = "1";
        Intent intent = new Intent(context, ApprovalActivity.class).putExtra("pgmId", "MBHRG00003")
                .putExtra("tblNam", "HRLEAVEMST").putExtra("pkValue", "L1").putExtra("OperationCmd", cmd)
                .putExtra("approveNode", "").putExtra("module", "").putExtra("toDoListNo", "-1");
        return Robolectric.buildActivity(ApprovalActivity.class, intent).setup().get();
    }

    private JSONObject flow(String key) {
        // The flow row whose pkValue is the request's key.
        return server.getStore().find("flow", "pkValue", key);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
