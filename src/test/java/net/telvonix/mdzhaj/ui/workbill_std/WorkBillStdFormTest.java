/*
 * Saves a new standard work ticket through its form against the test server. The form definition
 * (FIELDS) and the ticket-type options are put into the server's store, and the form is opened as
 * the bill list's add button opens it. Saving is tried three times: it is refused for empty
 * content, refused again for a missing type, and then accepted. The test checks the saved row in
 * the store and checks that the form reloads it under the key the server gave. Saving sets a
 * static import flag, which is reset after each test.
 */
package net.telvonix.mdzhaj.ui.workbill_std;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;
import net.telvonix.mdzhaj.ui.workbill_std.info.WorkBillInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkBillStdFormTest extends ServerTestCase {

    /** The work ticket's form: node "00" is a new bill, "01" a saved one not yet in its flow. */
    private static final String FIELDS = "["
            + "{\"fldid\":\"TTK_NO\",\"fldlabel\":\"工作票号\",\"fldtyp\":\"input\",\"parentlabel\":\"基本信息\","
            + "\"visibleNode\":\"00,01\",\"editNode\":\"\",\"notNullNode\":\"00\"},"
            + "{\"fldid\":\"WORK_CONTENT\",\"fldlabel\":\"工作内容\",\"fldtyp\":\"area\",\"parentlabel\":\"基本信息\","
            + "\"visibleNode\":\"00,01\",\"editNode\":\"00,01\",\"notNullNode\":\"00,01\"},"
            + "{\"fldid\":\"WORK_ADDR\",\"fldlabel\":\"工作地点\",\"fldtyp\":\"input\","
            + "\"visibleNode\":\"00,01\",\"editNode\":\"00,01\",\"notNullNode\":\"\"},"
            + "{\"fldid\":\"TTK_TYP\",\"fldlabel\":\"票种\",\"fldtyp\":\"reference\","
            + "\"visibleNode\":\"00,01\",\"editNode\":\"00,01\",\"notNullNode\":\"00,01\"},"
            + "{\"fldid\":\"APPROVE_OPN\",\"fldlabel\":\"审批意见\",\"fldtyp\":\"area\","
            + "\"visibleNode\":\"02\",\"editNode\":\"02\",\"notNullNode\":\"00,02\"}]";

    @Test
    public void fillsChecksAndSavesANewBill() throws Exception {
        // billform tells the form its table, the nodes at which it may be saved, its key field and
        // its fields.
        server.getStore().insert("billform", new JSONObject(true).fluentPut("tblNam", IBillConstants.WORK_BILL_TBLNAM)
                .fluentPut("saveNode", "00,01").fluentPut("pkField", "TTK_NO").fluentPut("fields", JSON.parseArray(FIELDS)));
        // fieldoption rows give the reference field TTK_TYP two choices, so the popup list below
        // holds 2 rows.
        for (String[] option : new String[][]{{"1", "第一种工作票"}, {"2", "第二种工作票"}}) {
            server.getStore().insert("fieldoption", new JSONObject(true).fluentPut("tblNam", IBillConstants.WORK_BILL_TBLNAM)
                    .fluentPut("field", "TTK_TYP").fluentPut("value", option[0]).fluentPut("label", option[1]));
        }

        // as the bill list's add button opens it (tblNam, pgmId and name from the module grid)
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // No key is passed, so the form opens as a new bill at node 00.
        WorkBillInfoActivity.jumpWorkBillStdInfoActivity(list, IBillConstants.WORK_BILL_TBLNAM, "B1WOM52020",
                BillUtil.getWorkBillName("B1WOM52020"), null);
        Intent open = shadowOf(list).getNextStartedActivity();
        WorkBillInfoActivity screen = Robolectric.buildActivity(WorkBillInfoActivity.class, open).setup().get();
        final FormContainer form = (FormContainer) screen.findViewById(R.id.formContainer);
        await(() -> form.getChildCount() > 0);
        assertEquals("新建电气第一种工作票(煤炭)", ((TextView) screen.findViewById(R.id.titleView)).getText().toString());
        // Child 0 is the header built from the fields' parentlabel.
        assertEquals("基本信息", ((TextView) form.getChildAt(0).findViewById(R.id.label)).getText().toString());
        // findAdapterView counts fields and skips headers: 0 is TTK_NO, 1 WORK_CONTENT, 2
        // WORK_ADDR, 3 TTK_TYP and 4 APPROVE_OPN.
        FormItemView content = (FormItemView) form.findAdapterView(1);
        final FormItemView type = (FormItemView) form.findAdapterView(3);
        // APPROVE_OPN is visible only at node 02.
        assertEquals(View.GONE, form.findAdapterView(4).getVisibility());

        // the read-only key and the opinion hidden at this node are not asked for; the empty content is
        save(screen);
        assertEquals("请输入工作内容", ShadowToast.getTextOfLatestToast());
        // The field left empty is marked with the error background.
        assertEquals(R.drawable.error_bg, shadowOf(content.getBackground()).getCreatedFromResId());
        // No save request leaves the app while a required field is empty.
        assertTrue(server.getRequests("saveWorkBillInfo").isEmpty());

        ((TextView) content.getChildAt(1)).setText("更换1号给水泵机械密封");
        // Typing clears the mark back to a plain white background.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) content.getBackground()).getColor());
        save(screen);
        // The next required field in order, TTK_TYP, is now the one reported.
        assertEquals("请选择票种", ShadowToast.getTextOfLatestToast());

        // the ticket types come from the server once the form is up
        await(() -> {
            // The tap is retried until the popup shows both options.
            type.getChildAt(1).performClick();
            return popupList().getCount() == 2;
        });
        // Position 1 picks the second option.
        pick(1);
        assertEquals("第二种工作票", type.getValue());

        save(screen);
        // saved, then shown again from the server under the key it was given
        await(() -> !((FormItemView) form.findAdapterView(0)).getValue().isEmpty());
        // Exactly one row of this program has reached the table.
        List<JSONObject> bills = server.getStore().findAll(IBillConstants.WORK_BILL_TBLNAM, "pgmId", "B1WOM52020");
        assertEquals(1, bills.size());
        JSONObject bill = bills.get(0);
        assertEquals("更换1号给水泵机械密封", value(bill, "WORK_CONTENT"));
        assertEquals("2", value(bill, "TTK_TYP"));
        // The optional address, left empty, is kept as an empty list rather than dropped.
        assertTrue(bill.getJSONArray("WORK_ADDR").isEmpty());
        assertEquals("zhangsan", bill.getString("userid"));
        // The stored state is 01, the node of a saved bill.
        assertEquals("01", bill.getString("TTK_STANO"));

        // the saved bill is shown again from the server, at node "01", under its new key
        String key = value(bill, "TTK_NO");
        // The first getWorkBillInfo request loaded the empty form; the second reloads the bill by
        // its new key.
        assertEquals(key, server.getRequests("getWorkBillInfo").get(1).param("pkvalue"));
        assertEquals(key, ((FormItemView) form.findAdapterView(0)).getValue());
        assertEquals("第二种工作票", ((FormItemView) form.findAdapterView(3)).getValue());
    }

    /** 保存 marks the app as importing a standard ticket (AppConfig.importStangard) for good. */
    @After
    public void clearImportFlag() {
        // The flag is static, so without this reset it would carry into later tests.
        AppConfig.importStangard = false;
    }

    /** 操作 → 保存, as a user saves a new bill of these programs. */
    private static void save(WorkBillInfoActivity screen) {
        // The right button opens the operation popup, and position 1 in that popup is 保存.
        screen.findViewById(R.id.right_sure_text).performClick();
        pick(1);
    }

    private static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Reads the list inside the most recent popup the application showed.
        return (ListView) popup.getContentView().findViewById(R.id.view_bottom_pop_listView);
    }

    private static String value(JSONObject bill, String fldid) {
        // A field is stored as a list of name/value entries, and this reads the value of the first
        // entry.
        JSONArray values = bill.getJSONArray(fldid);
        return values.getJSONObject(0).getString("value");
    }
}
