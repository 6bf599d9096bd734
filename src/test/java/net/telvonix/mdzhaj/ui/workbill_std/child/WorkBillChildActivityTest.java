/*
 * Robolectric tests that drive the work-bill screens against the test server and then read what it
 * stored. newBill opens a module's list, taps add and builds the bill form from the intent that
 * tap started. child taps a child-table entry of that form and builds the rows screen, keeping its
 * intent in rowsOpened so the form can later be sent that screen's result. importRows takes the
 * rows screen through add and import to a danger list. Each screen is built by hand from the
 * previous one's started intent, so every result is passed back with receiveResult, in the order
 * the screens were opened.
 */
package net.telvonix.mdzhaj.ui.workbill_std.child;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.entity.SelectInfo;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillListActivity;
import net.telvonix.mdzhaj.ui.workbill_std.danger.DangerListActivity;
import net.telvonix.mdzhaj.ui.workbill_std.danger.XnyDangerListActivity;
import net.telvonix.mdzhaj.ui.workbill_std.info.WorkBillInfoActivity;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillListActivityTest.item;
import static net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillListActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hot-work, operation and wind turbine bills of the home grid, with their danger points taken from the plant's lists. */
public class WorkBillChildActivityTest extends ServerTestCase {

    /** How the bill's form opened the child table's rows. */
    private Intent rowsOpened;

    /**
     * AppConfig.importStangard is static, so any value set while a test runs would outlive that
     * test's activities and reach the next test; resetting it after each test makes every test
     * start from false.
     */
    @After
    public void clearImportFlag() {
        AppConfig.importStangard = false;
    }

    @Test
    public void aNewHotWorkBillIsSubmittedAndItsFlowStarted() throws Exception {
        WorkBillInfoActivity info = newBill("MBSEP00095", "新建一级动火工作票");
        FormContainer form = (FormContainer) info.findViewById(R.id.formContainer);
        ((TextView) item(form, 2).getChildAt(1)).setText("切割1号炉检修平台护栏");
        // Tapping the second child of form item 4 starts a person picker. getNextStartedActivity
        // takes that intent off the queue, and receiveResult answers it with one chosen person,
        // whose id wangwu is what the saved bill's TTKPER_NO holds at the end.
        item(form, 4).getChildAt(1).performClick();
        Intent people = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(people, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList("wangwu")))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList("王五"))));
        // A new bill's confirm label reads 提交; tapping it saves the bill and starts the approval
        // screen, whose intent startedIntent fetches below.
        assertEquals("提交", ((TextView) info.findViewById(R.id.right_sure_text)).getText().toString());
        info.findViewById(R.id.right_sure_text).performClick();

        // saved, then its flow is started, to 签发 by 李四
        ApprovalActivity start = Robolectric.buildActivity(ApprovalActivity.class, startedIntent(info, ApprovalActivity.class))
                .setup().get();
        LinearLayout nodes = (LinearLayout) start.findViewById(R.id.approval_multinexthandler_lnr);
        // The next-step nodes fill in from a server reply, so the test waits for the single 签发
        // node before reading it.
        await(() -> nodes.getChildCount() == 1);
        assertEquals("签发", ((TextView) nodes.getChildAt(0).findViewById(R.id.approval_multinext_operName)).getText().toString());
        ListView users = (ListView) nodes.getChildAt(0).findViewById(R.id.approval_multinext_listview);
        // Users are matched by name rather than by position, so the order the server returns them
        // in does not matter; only 李四's row is clicked.
        for (int i = 0; i < users.getCount(); i++) {
            if ("李四".equals(((SelectInfo) users.getItemAtPosition(i)).name)) {
                users.performItemClick(null, i, i);
            }
        }
        start.findViewById(R.id.right_sure_text).performClick();
        // The approval screen finishes once the flow has been started, so the store is read only
        // after that.
        await(start::isFinishing);
        JSONObject bill = server.getStore().table("WOFIREAJMST").get(0);
        // The bill's status must read 02, and the flow record for WOFIREAJMST must name lisi, the
        // person chosen on the approval screen.
        assertEquals("02", bill.getString("TTK_STANO"));
        assertEquals("wangwu", bill.getJSONArray("TTKPER_NO").getJSONObject(0).getString("value"));
        assertEquals("lisi", server.getStore().find("flow", "tblNam", "WOFIREAJMST").getString("userId"));
    }

    @Test
    public void anOperationBillTakesItsDangerPointsFromThePlantsList() throws Exception {
        WorkBillInfoActivity info = newBill("MBSEP00097", "新建电气倒闸操作票");
        FormContainer form = (FormContainer) info.findViewById(R.id.formContainer);
        ((TextView) item(form, 2).getChildAt(1)).setText("1号主变由运行转检修");
        // Position 5 of the operation bill's form is its danger-point table; the same position is
        // read back below for the 2个 count.
        WorkBillChildActivity child = child(info, form, 5);
        DangerListActivity dangers = Robolectric.buildActivity(DangerListActivity.class, importRows(child)).setup().get();
        ListView rows = (ListView) dangers.findViewById(R.id.defect_listview);
        await(() -> rows(rows) == 3);
        // Confirming with nothing selected shows a toast and keeps the list open, so at least one
        // row must be selected before any rows come back.
        dangers.findViewById(R.id.right_sure_text).performClick();
        assertEquals("至少选择一项数据", ShadowToast.getTextOfLatestToast());
        assertFalse(dangers.isFinishing());
        // Two rows are selected; they become the two imported rows, the 2个 count and the two saved
        // RMOPERAJDGR records.
        rows.performItemClick(null, 1, 0);
        rows.performItemClick(null, 3, 0);
        dangers.findViewById(R.id.right_sure_text).performClick();
        // The child's import intent, left queued by importRows' peek, is taken here and answered
        // with the danger list's own result intent, as the system would deliver it.
        shadowOf(child).receiveResult(shadowOf(child).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(dangers).getResultIntent());
        // With five items per row, the first imported row spans items 0 to 4 and the second 5 to
        // 9, so item 7 is the second row's 编号 and item 8 its 危险点.
        FormContainer points = (FormContainer) child.findViewById(R.id.formContainer);
        // each row: its header, 序号, 危险点编号, 危险点, 控制措施
        assertEquals("DG-03", item(points, 7).getValue());
        assertEquals("带电挂地线", item(points, 8).getValue());
        // Confirming closes the rows screen; the form recounts only once it is sent a result for
        // rowsOpened, here with no data.
        child.findViewById(R.id.right_sure_text).performClick();
        shadowOf(info).receiveResult(rowsOpened, Activity.RESULT_OK, null);
        assertEquals("2个", ((TextView) form.findAdapterView(5).findViewById(R.id.num)).getText().toString());

        // Submitting saves the master record and the danger rows; the approval screen's intent is
        // fetched before the tables are read.
        info.findViewById(R.id.right_sure_text).performClick();
        startedIntent(info, ApprovalActivity.class);
        List<JSONObject> kept = server.getStore().table("RMOPERAJDGR");
        assertEquals(2, kept.size());
        assertEquals("操作前核对开关确已断开", kept.get(0).getJSONArray("DGR_DSC").getJSONObject(0).getString("value"));
        // The second danger row carries the same OPERMST_NO array as the single master record,
        // which is what ties each row to its bill.
        assertEquals(server.getStore().table("RMOPERAJMST").get(0).getJSONArray("OPERMST_NO"), kept.get(1).getJSONArray("OPERMST_NO"));
    }

    @Test
    public void aWindTurbineTicketTakesItsDangerPointsFromTheNewEnergyList() throws Exception {
        WorkBillInfoActivity info = newBill("MBSEP00089", "新建风机检修工作票");
        FormContainer form = (FormContainer) info.findViewById(R.id.formContainer);
        // Position 7 of the wind turbine ticket's form is its danger-point table. importRows
        // checks the class name by substring, so the new-energy list passes the same check.
        WorkBillChildActivity child = child(info, form, 7);
        XnyDangerListActivity dangers = Robolectric.buildActivity(XnyDangerListActivity.class, importRows(child)).setup().get();
        ListView rows = (ListView) dangers.findViewById(R.id.defect_listview);
        await(() -> rows(rows) == 2);
        // Picking one row imports one row, so its 编号, 危险点 and 控制措施 sit at items 2 to 4, right
        // after that row's header and 序号.
        rows.performItemClick(null, 2, 0);
        dangers.findViewById(R.id.right_sure_text).performClick();
        shadowOf(child).receiveResult(shadowOf(child).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(dangers).getResultIntent());
        FormContainer points = (FormContainer) child.findViewById(R.id.formContainer);
        assertEquals("ZY-02", item(points, 2).getValue());
        assertEquals("叶轮锁定", item(points, 3).getValue());
        assertEquals("检修前锁定叶轮并挂牌", item(points, 4).getValue());
    }

    @Test
    public void theRowsOpenAgainWhenTheScreenIsRecreated() throws Exception {
        WorkBillInfoActivity info = newBill("MBSEP00097", "新建电气倒闸操作票");
        FormContainer form = (FormContainer) info.findViewById(R.id.formContainer);
        form.findAdapterView(5).performClick();
        ActivityController<WorkBillChildActivity> child = Robolectric.buildActivity(WorkBillChildActivity.class,
                shadowOf(info).getNextStartedActivity()).setup();
        String title = ((TextView) child.get().findViewById(R.id.titleView)).getText().toString();
        // recreate destroys the activity and rebuilds it through its saved state; the title must
        // come back unchanged.
        child.recreate();
        assertEquals(title, ((TextView) child.get().findViewById(R.id.titleView)).getText().toString());
    }

    @Test
    public void thePowerCutContactsHaveTheirOwnList() {
        // Module MBSEP00098 opens the shared bill list screen, which must carry this module's own
        // title.
        ActivityController<WorkNewBillListActivity> list = open("MBSEP00098");
        assertEquals("停送电联系单列表", ((TextView) list.get().findViewById(R.id.titleView)).getText().toString());
    }

    /** The module's list, then its add button: the new bill's form, loaded. */
    private WorkBillInfoActivity newBill(String moduleId, String title) throws Exception {
        ActivityController<WorkNewBillListActivity> list = open(moduleId);
        list.get().findViewById(R.id.right_im).performClick();
        WorkBillInfoActivity info = Robolectric.buildActivity(WorkBillInfoActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        FormContainer form = (FormContainer) info.findViewById(R.id.formContainer);
        // The form is filled from a server reply, so callers would otherwise get an empty
        // container; the title check confirms that the right module's add form opened.
        await(() -> form.getChildCount() > 0);
        assertEquals(title, ((TextView) info.findViewById(R.id.titleView)).getText().toString());
        return info;
    }

    /** The child table's rows at this position of the form, opened. */
    private WorkBillChildActivity child(WorkBillInfoActivity info, FormContainer form, int position) {
        form.findAdapterView(position).performClick();
        // Kept in the field so a test can later answer this exact request from the form with
        // receiveResult once the rows screen is done.
        rowsOpened = shadowOf(info).getNextStartedActivity();
        return Robolectric.buildActivity(WorkBillChildActivity.class, rowsOpened).setup().get();
    }

    /** 新增 → 导入: the danger list it opens. */
    private static Intent importRows(WorkBillChildActivity child) {
        child.findViewById(R.id.add_button).performClick();
        pick(1);
        // Peeking leaves the intent queued, so the caller can still take it with
        // getNextStartedActivity and use it as the request that the danger list's result answers.
        Intent open = shadowOf(child).peekNextStartedActivity();
        // The check is by substring, so both DangerListActivity and XnyDangerListActivity pass.
        assertTrue(open.getComponent().getClassName().contains("DangerListActivity"));
        return open;
    }

}
