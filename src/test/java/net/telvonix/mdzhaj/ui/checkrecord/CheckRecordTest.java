/*
 * Walks a check record through its module. A device is picked from the ledger, and the first save
 * creates the record and brings in its type's check items. The items are filled in, one of them
 * abnormal with a handler and a note, and 启动流程 sends the record on to 王五. The store is then read
 * to check the record's status and the item's fields, and the home screen's 全部 tab is reloaded to
 * show the record. Picker screens are answered back to the form with answer, so each pick must be
 * answered before the form is read.
 */
package net.telvonix.mdzhaj.ui.checkrecord;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.operate.Steps;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static net.telvonix.mdzhaj.ui.operate.Steps.popup;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.answer;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.option;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.people;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.tap;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckRecordTest extends ServerTestCase {

    @Before
    public void letIn() {
        Modules.init(context);
    }

    @Test
    public void aNewRecordOfAPickedDeviceIsFilledInAndStartedIntoItsFlow() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBSEP00116"));
        CheckRecordHomeActivity records = next(home, CheckRecordHomeActivity.class);

        // 新建: the device picked from the ledger; 保存 brings its type's check items
        records.findViewById(R.id.right_im).performClick();
        CheckRecordInfoActivity form = next(records, CheckRecordInfoActivity.class);
        form.findViewById(R.id.elcname_text).performClick();
        SafeElcSelectListActivity devices = next(form, SafeElcSelectListActivity.class);
        ListView deviceList = (ListView) devices.findViewById(R.id.listview);
        await(() -> rows(deviceList).size() == 2);
        tap(deviceList, 0);
        // The device list's result intent is handed back to the form by hand. The form then shows
        // the device's type, 电梯.
        answer(form, SafeElcSelectListActivity.class, shadowOf(devices).getResultIntent());
        assertEquals("电梯", ((TextView) form.findViewById(R.id.type_text)).getText().toString());
        form.findViewById(R.id.right_sure_text).performClick();
        ListView items = (ListView) form.findViewById(R.id.form_listview);
        // Two item rows appear only after the first save, when the items of the device's type
        // load. The record is then the store's first checkrecord row, with elcno E01 from the
        // tapped device.
        await(() -> rows(items).size() == 2);
        JSONObject record = server.getStore().table("checkrecord").get(0);
        assertEquals("E01", record.getString("elcno"));

        // the first item normal; the second not, with its handler and a note
        option(rows(items).get(0).findViewById(R.id.normal_text), "正常");
        option(rows(items).get(1).findViewById(R.id.normal_text), "异常");
        View second = rows(items).get(1);
        // Choosing 异常 shows normal_Lyt, which holds the handler and note fields used next.
        assertEquals(View.VISIBLE, second.findViewById(R.id.normal_Lyt).getVisibility());
        second.findViewById(R.id.handler_text).performClick();
        // The person picker is never built. Its answer for lisi, 李四, is handed to the form
        // directly.
        answer(form, SelectPersonActivity.class, people("lisi", "李四"));
        ((EditText) rows(items).get(1).findViewById(R.id.note_text)).setText("限速器校验过期");

        // 操作 → 启动流程 saves it and sends it to 王五
        TextView operate = (TextView) form.findViewById(R.id.right_sure_text);
        // The button reads 操作 only once the record is saved, so the popup is opened after that.
        await(() -> "操作".equals(operate.getText().toString()));
        operate.performClick();
        popup("启动流程");
        // sendTo picks 王五 on the started approval screen and waits with this test's own await.
        Steps.sendTo(started(ApprovalActivity.class), "王五", this::await);
        assertEquals("01", record.getString("status"));
        // Items are found by the record's pkValue used as recordNo, and index 1 is the second,
        // abnormal item. Its normalno 00 is how 异常 is stored, next to the handler's id and the
        // typed note.
        JSONObject item = server.getStore().findAll("checkrecorditem", "recordNo", record.getString("pkValue")).get(1);
        assertEquals("00", item.getString("normalno"));
        assertEquals("lisi", item.getString("handlerid"));
        assertEquals("限速器校验过期", item.getString("note"));

        // 全部 lists it
        ListView all = (ListView) records.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listview);
        records.getSupportFragmentManager().getFragments().get(1).onResume();
        await(() -> rows(all).size() == 1 && texts(rows(all).get(0)).contains("1号炉电梯"));
        List<String> row = texts(rows(all).get(0));
        // The row must show both the state 审批中 and 张三. If it does not, the row's texts become the
        // failure message.
        assertTrue(row.toString(), row.contains("审批中") && row.contains("张三"));
    }
}
