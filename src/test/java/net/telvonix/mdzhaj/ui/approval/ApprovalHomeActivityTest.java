/*
 * Drives the approval module as the home grid opens it. home builds the module through Modules and
 * waits for its business types. A tab button followed by types or startedOf opens the list of one
 * type. From a list row the tests follow a record into its detail, files, history and opinion
 * screens, and in the second test into signing and agreeing. hotWork seeds a hot-work bill and
 * starts its flow, and further posts move it on. Screens started by other screens are built from
 * their intents and, where a result matters, that result is fed back so the caller continues.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.gcacace.signaturepad.views.SignaturePad;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.entity.SelectInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillListActivityTest.pair;
import static net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillListActivityTest.post;
import static net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillListActivityTest.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The approval module (流程审批) of the home grid: its tabs and lists, a record's detail tabs, signing and agreeing. */
public class ApprovalHomeActivityTest extends ServerTestCase {

    @Test
    public void theStarterFollowsARecordFromTheStartedTabThroughItsDetailFilesAndOpinions() throws Exception {
        // The bill is sent to lisi and lisi agrees, so the starter sees it waiting at the next
        // node with that opinion in its history.
        hotWork("F-1");
        post(server, "executeWorkFlowBranch", "userId", "lisi", "pgmId", "B1FIM52001", "tblNam", "WOFIREAJMST",
                "pkValue", "F-1", "operTyp", "00", "comm", "同意动火，注意监护", "todoUser", "wangwu");
        // An attachment row keyed to the bill and its stored bytes give the detail one file to
        // count and list.
        server.getStore().insert("attachment", new JSONObject(true).fluentPut("fileno", "A-1").fluentPut("filename", "动火区域.jpg")
                .fluentPut("fileext", "jpg").fluentPut("filesize", "3").fluentPut("modifytime", "2024-06-03 10:00:00")
                .fluentPut("tabNam", "WOFIREAJMST").fluentPut("keyNo", "F-1"));
        server.getStore().putBlob("A-1", "jpg".getBytes(StandardCharsets.UTF_8));

        ApprovalHomeActivity home = home();
        // The create tab selects the records this user started, which the last request confirms as
        // getWorkFlowTaskStartList.
        home.findViewById(R.id.approvalhome_create).performClick();
        ApprovalListActivity started = types(home, 0);
        ListView list = (ListView) started.findViewById(R.id.approval_list);
        // rows counts a list's data rows, and the one record's row is read at position 1.
        await(() -> rows(list) == 1);
        assertEquals("getWorkFlowTaskStartList", server.getRequests().get(server.getRequests().size() - 1).endpoint());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("动火工作票 F-1", ((TextView) row.findViewById(R.id.approvallist_item_descript)).getText().toString());
        // The row shows the node the record is now at, not the one the starter sent it to.
        assertEquals("许可", ((TextView) row.findViewById(R.id.approvallist_item_nodeSht)).getText().toString());
        row.performClick();

        ApprovalDetailActivity_new detail = started(ApprovalDetailActivity_new.class);
        ListView fields = (ListView) detail.findViewById(R.id.approvaldetail_xq_listview);
        // The fields load asynchronously, so the test waits until more than 7 rows are shown
        // before checking them.
        await(() -> fields.getCount() > 7);
        assertEquals("业务类型：", text(fields.getAdapter().getView(0, null, fields), R.id.approvaldetail_xq_label));
        assertEquals("动火工作票", text(fields.getAdapter().getView(0, null, fields), R.id.approvaldetail_xq_value));
        assertTrue(shown(fields, "动火内容：", "切割1号炉检修平台护栏"));
        assertTrue(shown(fields, "待处理人：", "王五"));

        // its files, counted on the header
        View files = detail.findViewById(R.id.approval_rightcontainer_fujian);
        await(() -> files.getVisibility() == View.VISIBLE);
        // The header's tip shows 1, the number of attachment rows for the bill.
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.approval_rightcontainer_fujian_tip));
        files.performClick();
        ApprovalDetailFJActivity attachments = started(ApprovalDetailFJActivity.class);
        ListView fileList = (ListView) attachments.findViewById(R.id.documentfrgment_listview);
        await(() -> fileList.getCount() == 1);
        assertEquals("动火区域.jpg", text(fileList.getAdapter().getView(0, null, fileList), R.id.documentfragment_file_name));

        // its history: 王五 at 许可, then the steps, newest first, each with its opinions
        detail.findViewById(R.id.approval_rightcontainer_approval).performClick();
        ApprovalDetailSPActivity history = started(ApprovalDetailSPActivity.class);
        ListView steps = (ListView) history.findViewById(R.id.approvaldetail_sp_listview);
        // Three rows are expected: the current node first, then the steps taken.
        await(() -> steps.getCount() == 3);
        View current = steps.getAdapter().getView(0, null, steps);
        assertEquals("许可", text(current, R.id.approvaldetail_current_node));
        assertEquals("王五", text(current, R.id.approvaldetail_current_handler));
        View agreed = steps.getAdapter().getView(1, null, steps);
        assertEquals("李四", text(agreed, R.id.approvaldetail_sp_handler));
        assertEquals("同意动火，注意监护", text(agreed, R.id.approvaldetail_sp_handlemessage));
        agreed.findViewById(R.id.comm_icon).performClick();
        HistoryOpinionListActivity opinions = started(HistoryOpinionListActivity.class);
        ListView opinionList = (ListView) opinions.findViewById(R.id.history_opinion_listview);
        // an empty list shows one row too, without the opinion's views
        await(() -> opinionList.getAdapter().getView(0, null, opinionList).findViewById(R.id.history_opinion_message) != null);
        // Once the view is there, the single row is the agreed step's opinion.
        assertEquals(1, opinionList.getAdapter().getCount());
        assertEquals("同意动火，注意监护", text(opinionList.getAdapter().getView(0, null, opinionList), R.id.history_opinion_message));

        // the starter acted on it too: it is among the done ones
        home.findViewById(R.id.approvalhome_done).performClick();
        ListView done = (ListView) types(home, 0).findViewById(R.id.approval_list);
        await(() -> rows(done) == 1);
    }

    @Test
    public void theApproverSignsAtTheSigningNodeAgreesAndTheRecordLeavesTheirToDo() throws Exception {
        hotWork("F-2");
        signIn("lisi", "李四");
        ApprovalHomeActivity home = home();
        // The to-do list is built from the home's first type under the default tab, and the
        // controller is kept so the list can be reloaded later.
        ActivityController<ApprovalListActivity> todo = Robolectric.buildActivity(ApprovalListActivity.class,
                startedOf(home, 0)).setup();
        ListView list = (ListView) todo.get().findViewById(R.id.approval_list);
        await(() -> rows(list) == 1);
        list.getAdapter().getView(1, null, list).performClick();
        ApprovalDetailActivity_new detail = started(ApprovalDetailActivity_new.class);
        TextView operate = (TextView) detail.findViewById(R.id.approval_rightcontainer_operate);
        await(() -> operate.getVisibility() == View.VISIBLE);
        operate.performClick();
        // pick(0) chooses the first operation, which is agreeing.
        pick(0);

        // 同意 at 签发 is signed first
        Intent signing = startedIntent(ApprovalDesignSignActivity.class);
        // Agreeing at 签发 starts the signing screen before the approval screen, and that screen is
        // built from the intent the detail started.
        ApprovalDesignSignActivity pad = Robolectric.buildActivity(ApprovalDesignSignActivity.class, signing).setup().get();
        stroke((SignaturePad) pad.findViewById(R.id.signaturepad));
        pad.findViewById(R.id.right_sure_text).performClick();
        await(pad::isFinishing);
        // Confirming the pad stores a sign row for the bill that records the signer and the
        // program id.
        JSONObject sign = server.getStore().find("sign", "pkValue", "F-2");
        assertEquals("lisi", sign.getString("userid"));
        assertEquals("B1FIM52001", sign.getString("pgmId"));
        // Feeding the pad's result back to the detail is what lets it go on to the approval
        // screen.
        shadowOf(detail).receiveResult(signing, Activity.RESULT_OK, shadowOf(pad).getResultIntent());

        Intent approve = startedIntent(ApprovalActivity.class);
        ApprovalActivity approval = Robolectric.buildActivity(ApprovalActivity.class, approve).setup().get();
        LinearLayout nodes = (LinearLayout) approval.findViewById(R.id.approval_multinexthandler_lnr);
        await(() -> nodes.getChildCount() == 1);
        assertEquals("签发", ((TextView) approval.findViewById(R.id.approval_operName)).getText().toString());
        ListView people = (ListView) nodes.getChildAt(0).findViewById(R.id.approval_multinext_listview);
        // Ticks the next handler by the name in each row's SelectInfo.
        for (int i = 0; i < people.getCount(); i++) {
            if ("王五".equals(((SelectInfo) people.getItemAtPosition(i)).name)) {
                people.performItemClick(null, i, i);
            }
        }
        approval.findViewById(R.id.right_sure_text).performClick();
        await(approval::isFinishing);
        // Handing the approval screen's result back makes the detail finish, and the bill's status
        // has moved to 03.
        shadowOf(detail).receiveResult(approve, Activity.RESULT_OK, shadowOf(approval).getResultIntent());
        assertTrue(detail.isFinishing());
        assertEquals("03", server.getStore().table("WOFIREAJMST").get(0).getString("TTK_STANO"));

        todo.pause().resume();
        // The resume triggers a second to-do request, and the record is no longer in the list.
        await(() -> rows(list) == 0 && server.getRequests("getWorkFlowTaskList").size() == 2);
    }

    /** A hot-work bill that 张三 saved and sent to 李四 at 签发. */
    private void hotWork(String key) throws Exception {
        // The bill starts at status 01 under FIR_NO. startWorkFlow is posted as the starter with
        // lisi as the first handler.
        server.getStore().insert("WOFIREAJMST", new JSONObject(true).fluentPut("TTK_STANO", "01").fluentPut("pgmId", "B1FIM52001")
                .fluentPut("userid", "zhangsan").fluentPut("orgno", "ORG01").fluentPut("FIR_NO", pair(key))
                .fluentPut("TTK_ADR", pair("切割1号炉检修平台护栏")));
        post(server, "startWorkFlow", "userId", "zhangsan", "pgmId", "B1FIM52001", "tblNam", "WOFIREAJMST", "pkValue", key,
                "todoUser", "lisi");
    }

    /** The approval module, as the home grid opens it (its first screen, built). */
    public static ApprovalHomeActivity approvalModule() {
        // A plain activity stands in for the grid. Modules is initialised with it and then starts
        // module MBSEP00001, and the intent that call started is built into the home.
        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        Modules.init(grid);
        Modules.startActivityWithUrl(grid, Modules.map_id_modules.get("MBSEP00001"));
        ApprovalHomeActivity home = Robolectric.buildActivity(ApprovalHomeActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        return home;
    }

    /** The approval module, as the home grid opens it, once its business types have come. */
    private ApprovalHomeActivity home() throws Exception {
        ApprovalHomeActivity home = approvalModule();
        ListView types = (ListView) home.findViewById(R.id.approvalhome_list);
        // The business types arrive asynchronously, and the test waits until more than one row is
        // shown.
        await(() -> types.getCount() > 1);
        return home;
    }

    /** The list of the business type at this position, under the tab chosen. */
    private ApprovalListActivity types(ApprovalHomeActivity home, int position) {
        // Builds the list activity the clicked type started, returning only the activity.
        return Robolectric.buildActivity(ApprovalListActivity.class, startedOf(home, position)).setup().get();
    }

    /**
     * Returns the started intent unbuilt, so a caller can keep the controller, as the to-do test
     * does.
     */
    private static Intent startedOf(ApprovalHomeActivity home, int position) {
        ListView types = (ListView) home.findViewById(R.id.approvalhome_list);
        types.performItemClick(null, position, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * True only when one row carries both the label and the value, scanning every row.
     */
    private static boolean shown(ListView fields, String label, String value) {
        for (int i = 0; i < fields.getCount(); i++) {
            View row = fields.getAdapter().getView(i, null, fields);
            if (label.equals(text(row, R.id.approvaldetail_xq_label)) && value.equals(text(row, R.id.approvaldetail_xq_value))) {
                return true;
            }
        }
        return false;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
