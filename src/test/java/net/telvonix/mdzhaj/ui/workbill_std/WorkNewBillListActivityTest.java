/*
 * Runs the standard work ticket module against the test server through its screens: the tabbed
 * list, the ticket form, and the pickers, child table, standard-ticket chooser, signature pad and
 * approval screen that the form opens. Robolectric only records each screen that is started, so
 * the test builds it from its intent and hands its result back with receiveResult. bill() seeds
 * tickets into the RMTTKAJMST and RMTTKAJSAF tables, and post() sends another user's step over
 * HTTP. The checks read the server's store.
 */
package net.telvonix.mdzhaj.ui.workbill_std;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.gcacace.signaturepad.views.SignaturePad;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;
import net.telvonix.mdzhaj.ui.workbill_std.child.WorkBillChildActivity;
import net.telvonix.mdzhaj.ui.workbill_std.foreign.ForeignActivity;
import net.telvonix.mdzhaj.ui.workbill_std.info.WorkBillInfoActivity;
import net.telvonix.mdzhaj.ui.workbill_std.pla.PlaCrwListActivity;
import net.telvonix.mdzhaj.ui.workbill_std.standard.WorkStandardListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import plantserver.PlantServer;

import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The standard work tickets (标准工作票) of the home grid: their list and a new ticket through its pickers. */
public class WorkNewBillListActivityTest extends ServerTestCase {

    /** The positions of the ticket form's fields (seed/approval.json). */
    private static final int KEY = 0, CONTENT = 2, PLACE = 3, DEVICE = 4, DEPT = 5, TEAM = 6, LEADER = 7, SIGN = 12, SAFETY = 13;

    /**
     * The flag is cleared on both sides, so neither an earlier test nor this one leaves it set.
     */
    @Before
    @After
    public void clearImportFlag() {
        AppConfig.importStangard = false;
    }

    @Test
    public void aNewTicketIsFilledThroughItsPickersAndSafetyMeasuresAndListedAsTheUsers() throws Exception {
        ActivityController<WorkNewBillListActivity> list = open("MBSEP00083");
        assertEquals("电气第一种工作票(煤炭)列表", ((TextView) list.get().findViewById(R.id.titleView)).getText().toString());
        // Three list requests, one for each tab, show that the screen has finished loading.
        await(() -> server.getRequests("getWorkbillList").size() == 3);

        // The header's add button opens a new ticket form.
        list.get().findViewById(R.id.right_im).performClick();
        WorkBillInfoActivity info = Robolectric.buildActivity(WorkBillInfoActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        FormContainer form = (FormContainer) info.findViewById(R.id.formContainer);
        await(() -> form.getChildCount() > 0);
        assertEquals("新建电气第一种工作票(煤炭)", ((TextView) info.findViewById(R.id.titleView)).getText().toString());
        ((TextView) item(form, CONTENT).getChildAt(1)).setText("更换1号给水泵机械密封");
        ((TextView) item(form, PLACE).getChildAt(1)).setText("汽机房零米");

        // the leader is chosen within a team of a department
        item(form, LEADER).getChildAt(1).performClick();
        // No department is chosen yet, so the leader picker stays shut.
        assertEquals("请先选择工作部门", ShadowToast.getTextOfLatestToast());
        // The three pickers are filled in this order, because the leader picker needs the choices
        // made before it.
        pickRow(info, form, DEPT, "运行部");
        pickRow(info, form, TEAM, "运行一值");
        pickRow(info, form, LEADER, "王五");
        assertEquals("王五", item(form, LEADER).getValue());

        item(form, DEVICE).getChildAt(1).performClick();
        // The device field opens the ForeignActivity picker.
        Intent devices = shadowOf(info).getNextStartedActivity();
        ForeignActivity foreign = Robolectric.buildActivity(ForeignActivity.class, devices).setup().get();
        ListView rows = (ListView) foreign.findViewById(R.id.defect_listview);
        await(() -> rows(rows) == 3);
        // Position 3 picks the last of the three devices.
        rows.performItemClick(null, 3, 0);
        // The picker's own result code and data are passed back unchanged.
        shadowOf(info).receiveResult(devices, shadowOf(foreign).getResultCode(), shadowOf(foreign).getResultIntent());
        assertEquals("1号引风机", item(form, DEVICE).getValue());

        // the safety measures are required
        submit(info);
        assertEquals("安全措施子表记录不能为空", ShadowToast.getTextOfLatestToast());
        // The safety measures row opens the child table screen.
        form.findAdapterView(SAFETY).performClick();
        Intent measures = shadowOf(info).getNextStartedActivity();
        WorkBillChildActivity child = Robolectric.buildActivity(WorkBillChildActivity.class, measures).setup().get();
        // Add appends a new row, and its field at position 2 is filled below.
        child.findViewById(R.id.add_button).performClick();
        FormContainer rowsForm = (FormContainer) child.findViewById(R.id.formContainer);
        ((TextView) item(rowsForm, 2).getChildAt(1)).setText("断开1号给水泵电源并挂禁止合闸牌");
        child.findViewById(R.id.right_sure_text).performClick();
        assertTrue(child.isFinishing());
        // The result carries no data, yet the count below shows the one measure.
        shadowOf(info).receiveResult(measures, Activity.RESULT_OK, null);
        assertEquals("1个", ((TextView) form.findAdapterView(SAFETY).findViewById(R.id.num)).getText().toString());

        submit(info);
        // The test waits until the key field is filled, which marks the save as done.
        await(() -> !item(form, KEY).getValue().isEmpty());
        JSONObject bill = server.getStore().find("RMTTKAJMST", "pgmId", "B1WOM52020");
        String key = item(form, KEY).getValue();
        assertEquals("更换1号给水泵机械密封", name(bill, "TTK_ADR"));
        // The stored leader and device values are ids, while the form showed their names.
        assertEquals("wangwu", bill.getJSONArray("TTKPER_NO").getJSONObject(0).getString("value"));
        assertEquals("E-2001", bill.getJSONArray("TTK_DEV").getJSONObject(0).getString("value"));
        // Counts the safety rows whose TTK_NO entry matches the new key.
        assertEquals(1, server.getStore().select("RMTTKAJSAF", r -> key.equals(r.getJSONArray("TTK_NO")
                .getJSONObject(0).getString("value"))).size());

        // back in the list: the user's own ticket, waiting on them to start its flow
        list.pause().resume();
        // Tab 0 is the to-do tab and tab 2 holds the user's own tickets; both must show the one
        // new ticket.
        for (String tab : new String[]{"0", "2"}) {
            ListView bills = list(list.get(), tab);
            await(() -> rows(bills) == 1);
            View row = bills.getAdapter().getView(1, null, bills);
            assertEquals("工作内容：更换1号给水泵机械密封", ((TextView) row.findViewById(R.id.lim_sht)).getText().toString());
            assertEquals("工作负责人：王五", ((TextView) row.findViewById(R.id.lim_typ)).getText().toString());
            assertEquals("已保存", ((TextView) row.findViewById(R.id.lim_sta)).getText().toString());
        }
        assertEquals(0, rows(list(list.get(), "1")));
    }

    @Test
    public void aSavedTicketTakesItsContentAndSafetyMeasuresFromAStandardTicket() throws Exception {
        // This is a saved, unsent ticket with one safety measure row, and the import below
        // replaces its content.
        bill("B-1", "zhangsan", "待导入");
        ActivityController<WorkNewBillListActivity> list = open("MBSEP00083");
        ListView todo = list(list.get(), "0");
        await(() -> rows(todo) == 1);
        // a day range after the ticket was made shows none
        View range = page(list.get(), "0");
        ((TextView) range.findViewById(R.id.beginText)).setText("2999-01-01");
        // Searching with that begin date empties the tab; clearing the date and searching again
        // brings the ticket back.
        range.findViewById(R.id.search_button).performClick();
        await(() -> rows(todo) == 0);
        ((TextView) range.findViewById(R.id.beginText)).setText("");
        range.findViewById(R.id.search_button).performClick();
        await(() -> rows(todo) == 1);

        todo.performItemClick(null, 1, 0);
        WorkBillInfoActivity info = Robolectric.buildActivity(WorkBillInfoActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        FormContainer form = (FormContainer) info.findViewById(R.id.formContainer);
        await(() -> form.getChildCount() > 0);
        assertEquals("待导入", item(form, CONTENT).getValue());
        info.findViewById(R.id.right_sure_text).performClick();
        // On a saved ticket, position 0 of the operation popup opens the standard ticket chooser.
        pick(0);
        Intent choose = shadowOf(info).getNextStartedActivity();
        WorkStandardListActivity standards = Robolectric.buildActivity(WorkStandardListActivity.class, choose).setup().get();
        ListView rows = (ListView) standards.findViewById(R.id.goods_listview);
        await(() -> rows(rows) == 2);
        // The row view itself is clicked, which picks the standard and sets the chooser's result.
        rows.getAdapter().getView(1, null, rows).performClick();
        shadowOf(info).receiveResult(choose, Activity.RESULT_OK, shadowOf(standards).getResultIntent());
        await(() -> "更换给水泵机械密封".equals(item(form, CONTENT).getValue()));
        assertEquals("汽机房零米", item(form, PLACE).getValue());
        assertEquals("3个", ((TextView) form.findAdapterView(SAFETY).findViewById(R.id.num)).getText().toString());
        // The import request names the chosen standard by its number.
        assertEquals("STD-01", server.getRequests("importWork").get(0).param("importNo"));
    }

    @Test
    public void theApproverSignsTheTicketOnItsOwnScreenBeforeAgreeing() throws Exception {
        bill("B-2", "zhangsan", "检修2号引风机");
        // The flow is started as the ticket's owner and handed to the approver, as the owner's app
        // would do it.
        post("startWorkFlow", "userId", "zhangsan", "pgmId", "B1WOM52020", "tblNam", "RMTTKAJMST", "pkValue", "B-2",
                "todoUser", "lisi");
        // From here on, the app acts as the approver.
        signIn("lisi", "李四");
        ActivityController<WorkNewBillListActivity> list = open("MBSEP00083");
        ListView todo = list(list.get(), "0");
        await(() -> rows(todo) == 1);
        // For the approver, the ticket shows in the to-do tab at its review step.
        assertEquals("审核", ((TextView) todo.getAdapter().getView(1, null, todo).findViewById(R.id.lim_sta)).getText().toString());
        todo.performItemClick(null, 1, 0);
        WorkBillInfoActivity info = Robolectric.buildActivity(WorkBillInfoActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        TextView operate = (TextView) info.findViewById(R.id.right_sure_text);
        await(() -> "操作".equals(operate.getText().toString()) && operate.getVisibility() == View.VISIBLE);
        // An existing ticket opens under the detail title.
        assertEquals("电气第一种工作票(煤炭)详情", ((TextView) info.findViewById(R.id.titleView)).getText().toString());
        FormContainer form = (FormContainer) info.findViewById(R.id.formContainer);

        // 同意 asks for the signature first
        operate.performClick();
        // Here, position 0 of the popup is 同意.
        pick(0);
        assertEquals("请选择签发人签名", ShadowToast.getTextOfLatestToast());
        // The signature field opens the pad screen.
        item(form, SIGN).getChildAt(1).performClick();
        Intent signing = shadowOf(info).getNextStartedActivity();
        DesignSignActivity pad = Robolectric.buildActivity(DesignSignActivity.class, signing).setup().get();
        // A drawn stroke gives the pad something to save.
        stroke((SignaturePad) pad.findViewById(R.id.signaturepad));
        pad.findViewById(R.id.right_sure_text).performClick();
        shadowOf(info).receiveResult(signing, Activity.RESULT_OK, shadowOf(pad).getResultIntent());

        operate.performClick();
        pick(0);
        // The second try opens the approval screen, because the signature is now set.
        Intent approve = startedIntent(info, ApprovalActivity.class);
        ApprovalActivity approval = Robolectric.buildActivity(ApprovalActivity.class, approve).setup().get();
        // The next handler is ticked and then confirmed.
        tick(approval, "王五");
        confirm(approval);
        JSONObject bill = server.getStore().find("RMTTKAJMST", "pgmId", "B1WOM52020");
        // After agreeing, the stored state moves to 03.
        assertEquals("03", bill.getString("TTK_STANO"));
        // The signature is stored as a long text in the name part, over 100 characters.
        assertTrue(name(bill, "QFR_SIGN").length() > 100);
        // The flow row of B-2 now waits on the next user who was ticked.
        assertEquals("wangwu", server.getStore().find("flow", "pkValue", "B-2").getString("userId"));
    }

    @Test
    public void aTicketSavedByAnotherMeanwhileIsNotOverwrittenNorSent() throws Exception {
        bill("B-3", "zhangsan", "检修3号给水泵");
        ActivityController<WorkNewBillListActivity> list = open("MBSEP00083");
        ListView todo = list(list.get(), "0");
        await(() -> rows(todo) == 1);
        todo.performItemClick(null, 1, 0);
        WorkBillInfoActivity info = Robolectric.buildActivity(WorkBillInfoActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        FormContainer form = (FormContainer) info.findViewById(R.id.formContainer);
        await(() -> form.getChildCount() > 0);
        ((TextView) item(form, CONTENT).getChildAt(1)).setText("检修3号给水泵及其电机");
        // Moving the stored lstusrDtm past the form's copy makes the server see a save by someone
        // else since the form was loaded.
        server.getStore().find("RMTTKAJMST", "pgmId", "B1WOM52020").put("lstusrDtm", "2024-06-02 09:00:00.000");
        // 操作 → 启动流程 saves first
        info.findViewById(R.id.right_sure_text).performClick();
        // On a saved ticket, position 1 of the popup starts the flow.
        pick(1);
        await(() -> "单据已被他人修改，请刷新后再保存".equals(ShadowToast.getTextOfLatestToast()));
        // The stored content keeps its old text.
        assertEquals("检修3号给水泵", name(server.getStore().find("RMTTKAJMST", "pgmId", "B1WOM52020"), "TTK_ADR"));
        // No flow options were asked for, so the flow was never sent.
        assertEquals(0, server.getRequests("getWorkFlowOperationList").size());
    }

    /** The module's list, as the home grid opens it. */
    public static ActivityController<WorkNewBillListActivity> open(String moduleId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Modules.init(home);
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get(moduleId));
        // Returns the controller so that a test can pause and resume the list.
        return Robolectric.buildActivity(WorkNewBillListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** The list of one tab (queryTyp "0" to-do, "1" done, "2" mine). */
    public static ListView list(WorkNewBillListActivity screen, String queryTyp) {
        return (ListView) page(screen, queryTyp).findViewById(R.id.defect_listview);
    }

    private static View page(WorkNewBillListActivity screen, String queryTyp) {
        // Finds the tab's fragment by the queryTyp in its arguments, and every fragment of the
        // screen is expected to carry arguments. The first match wins. The result is null when no
        // tab has that queryTyp, and list() then fails on it.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (queryTyp.equals(page.getArguments().getString("queryTyp"))) {
                return page.getView();
            }
        }
        return null;
    }

    public static FormItemView item(FormContainer form, int position) {
        // Fields are found by their adapter position, as in the constants above.
        return (FormItemView) form.findAdapterView(position);
    }

    /** 操作 → 提交, as a new ticket of these programs is sent. */
    public static void submit(WorkBillInfoActivity info) {
        info.findViewById(R.id.right_sure_text).performClick();
        // On a new ticket, position 2 of the operation popup is 提交.
        pick(2);
    }

    /** Opens the department, team or person picker of a field and picks the row shown as name. */
    private void pickRow(WorkBillInfoActivity info, FormContainer form, int field, String name) throws Exception {
        item(form, field).getChildAt(1).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        PlaCrwListActivity picker = Robolectric.buildActivity(PlaCrwListActivity.class, open).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.defect_listview);
        // Waits for at least one row, then scans them all: rows start at position 1, and a row's
        // name is the first child of its viewContainer.
        await(() -> rows(rows) > 0);
        for (int i = 1; i <= rows(rows); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (name.equals(((TextView) ((android.view.ViewGroup) row.findViewById(R.id.viewContainer)).getChildAt(0)).getText().toString())) {
                // Clicking the matching row picks it and finishes the picker, which the assertion
                // below checks.
                rows.performItemClick(null, i, 0);
            }
        }
        assertTrue(picker.isFinishing());
        // Passes the picker's result back to the form for the field it was opened from.
        shadowOf(info).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** A ticket the user saved and has not sent yet, as the bill form keeps it. */
    private void bill(String key, String userid, String content) {
        // The main row sits at node 01 for program B1WOM52020 of ORG01, with a leader id.
        // lstusrDtm is the stamp that a save is compared against.
        server.getStore().insert("RMTTKAJMST", new JSONObject(true).fluentPut("TTK_STANO", "01").fluentPut("pgmId", "B1WOM52020")
                .fluentPut("userid", userid).fluentPut("orgno", "ORG01").fluentPut("crtDtm", "2024-06-01 08:00:00")
                .fluentPut("TTK_NO", pair(key)).fluentPut("TTK_ADR", pair(content)).fluentPut("TTKPER_NO", pair("wangwu"))
                .fluentPut("lstusrDtm", "2024-06-01 08:00:00.000"));
        // One safety measure row, numbered key-1, is tied to the ticket through its TTK_NO pair.
        server.getStore().insert("RMTTKAJSAF", new JSONObject(true).fluentPut("LIN_NO", pair(key + "-1"))
                .fluentPut("SAF_DSC", pair("断开电源")).fluentPut("TTK_NO", pair(key)));
    }

    /**
     * Builds the same shape as a picked reference: one entry whose name and value are the same
     * text.
     */
    public static JSONArray pair(String value) {
        JSONArray list = new JSONArray();
        list.add(new JSONObject(true).fluentPut("name", value).fluentPut("value", value));
        return list;
    }

    /** A step as another user's app sends it (name, value, ...). */
    public static void post(PlantServer server, String endpoint, String... params) throws Exception {
        // params must hold names and values in turn, so their count must be even.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            // Values are URL-encoded as UTF-8 and joined with &, while names are not encoded. For
            // example, ("a","x y","b","1") gives a=x+y&b=1.
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/liems/" + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // Any status other than 200 fails the test, and the response body is opened only to be
        // closed.
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    private void post(String endpoint, String... params) throws Exception {
        // Sends the step through this test's server.
        post(server, endpoint, params);
    }

    /** A horizontal line across the middle of the pad, drawn with a finger. */
    public static void stroke(SignaturePad pad) {
        // The pad must already be laid out, because a zero width or height puts every point at the
        // edge.
        float y = pad.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pad.getWidth() * 0.2f, y, 0));
        // Twelve moves, 20 ms apart, step x by 5% of the width each time. Move 12 lands at 0.2 +
        // 0.6 = 80% of the width at t + 240, just before the up event at t + 260.
        for (int i = 1; i <= 12; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, pad.getWidth() * (0.2f + 0.05f * i), y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 260, MotionEvent.ACTION_UP, pad.getWidth() * 0.8f, y, 0));
    }

    public static String name(JSONObject bill, String fldid) {
        JSONArray values = bill.getJSONArray(fldid);
        // Reads the name of the field's first entry, where a reference keeps the text it shows.
        return values.getJSONObject(0).getString("name");
    }
}
