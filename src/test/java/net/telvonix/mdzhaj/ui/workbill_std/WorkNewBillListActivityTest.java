package net.telvonix.mdzhaj.ui.workbill_std;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;
import net.telvonix.mdzhaj.ui.workbill_std.child.WorkBillChildActivity;
import net.telvonix.mdzhaj.ui.workbill_std.foreign.ForeignActivity;
import net.telvonix.mdzhaj.ui.workbill_std.info.WorkBillInfoActivity;
import net.telvonix.mdzhaj.ui.workbill_std.pla.PlaCrwListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The standard work tickets (标准工作票) of the home grid: their list and a new ticket through its pickers. */
public class WorkNewBillListActivityTest extends ServerTestCase {

    /** The positions of the ticket form's fields (seed/approval.json). */
    private static final int KEY = 0, CONTENT = 2, PLACE = 3, DEVICE = 4, DEPT = 5, TEAM = 6, LEADER = 7, SAFETY = 13;

    @Before
    @After
    public void clearImportFlag() {
        AppConfig.importStangard = false;
    }

    @Test
    public void aNewTicketIsFilledThroughItsPickersAndSafetyMeasuresAndListedAsTheUsers() throws Exception {
        ActivityController<WorkNewBillListActivity> list = open("MBSEP00083");
        assertEquals("电气第一种工作票(煤炭)列表", ((TextView) list.get().findViewById(R.id.titleView)).getText().toString());
        await(() -> server.getRequests("getWorkbillList").size() == 3);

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
        assertEquals("请先选择工作部门", ShadowToast.getTextOfLatestToast());
        pickRow(info, form, DEPT, "运行部");
        pickRow(info, form, TEAM, "运行一值");
        pickRow(info, form, LEADER, "王五");
        assertEquals("王五", item(form, LEADER).getValue());

        item(form, DEVICE).getChildAt(1).performClick();
        Intent devices = shadowOf(info).getNextStartedActivity();
        ForeignActivity foreign = Robolectric.buildActivity(ForeignActivity.class, devices).setup().get();
        ListView rows = (ListView) foreign.findViewById(R.id.defect_listview);
        await(() -> rows(rows) == 3);
        rows.performItemClick(null, 3, 0);
        shadowOf(info).receiveResult(devices, shadowOf(foreign).getResultCode(), shadowOf(foreign).getResultIntent());
        assertEquals("1号引风机", item(form, DEVICE).getValue());

        // the safety measures are required
        submit(info);
        assertEquals("安全措施子表记录不能为空", ShadowToast.getTextOfLatestToast());
        form.findAdapterView(SAFETY).performClick();
        Intent measures = shadowOf(info).getNextStartedActivity();
        WorkBillChildActivity child = Robolectric.buildActivity(WorkBillChildActivity.class, measures).setup().get();
        child.findViewById(R.id.add_button).performClick();
        FormContainer rowsForm = (FormContainer) child.findViewById(R.id.formContainer);
        ((TextView) item(rowsForm, 2).getChildAt(1)).setText("断开1号给水泵电源并挂禁止合闸牌");
        child.findViewById(R.id.right_sure_text).performClick();
        assertTrue(child.isFinishing());
        shadowOf(info).receiveResult(measures, Activity.RESULT_OK, null);
        assertEquals("1个", ((TextView) form.findAdapterView(SAFETY).findViewById(R.id.num)).getText().toString());

        submit(info);
        await(() -> !item(form, KEY).getValue().isEmpty());
        JSONObject bill = server.getStore().table("RMTTKAJMST").get(0);
        String key = item(form, KEY).getValue();
        assertEquals("更换1号给水泵机械密封", name(bill, "TTK_ADR"));
        assertEquals("wangwu", bill.getJSONArray("TTKPER_NO").getJSONObject(0).getString("value"));
        assertEquals("E-2001", bill.getJSONArray("TTK_DEV").getJSONObject(0).getString("value"));
        assertEquals(1, server.getStore().select("RMTTKAJSAF", r -> key.equals(r.getJSONArray("TTK_NO")
                .getJSONObject(0).getString("value"))).size());

        // back in the list: the user's own ticket, waiting on them to start its flow
        list.pause().resume();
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

    /** The module's list, as the home grid opens it. */
    static ActivityController<WorkNewBillListActivity> open(String moduleId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Modules.init(home);
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get(moduleId));
        return Robolectric.buildActivity(WorkNewBillListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** The list page of one tab (queryTyp "0" to-do, "1" done, "2" mine). */
    static ListView list(WorkNewBillListActivity screen, String queryTyp) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (queryTyp.equals(page.getArguments().getString("queryTyp"))) {
                return (ListView) page.getView().findViewById(R.id.defect_listview);
            }
        }
        return null;
    }

    static FormItemView item(FormContainer form, int position) {
        return (FormItemView) form.findAdapterView(position);
    }

    /** 操作 → 提交, as a new ticket of these programs is sent. */
    static void submit(WorkBillInfoActivity info) {
        info.findViewById(R.id.right_sure_text).performClick();
        popup(2);
    }

    static void popup(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.view_bottom_pop_listView)).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the department, team or person picker of a field and picks the row shown as name. */
    private void pickRow(WorkBillInfoActivity info, FormContainer form, int field, String name) throws Exception {
        item(form, field).getChildAt(1).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        PlaCrwListActivity picker = Robolectric.buildActivity(PlaCrwListActivity.class, open).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.defect_listview);
        await(() -> rows(rows) > 0);
        for (int i = 1; i <= rows(rows); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (name.equals(((TextView) ((android.view.ViewGroup) row.findViewById(R.id.viewContainer)).getChildAt(0)).getText().toString())) {
                rows.performItemClick(null, i, 0);
            }
        }
        assertTrue(picker.isFinishing());
        shadowOf(info).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    static String name(JSONObject bill, String fldid) {
        JSONArray values = bill.getJSONArray(fldid);
        return values.getJSONObject(0).getString("name");
    }
}
