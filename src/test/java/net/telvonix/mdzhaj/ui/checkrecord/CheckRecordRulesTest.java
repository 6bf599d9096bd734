/*
 * Checks the check record form's refusals and, in each case, confirms that no save request reaches
 * the server. A new record cannot be saved without a device. A stored record whose item is marked
 * abnormal cannot be started into its flow without a handler. The test then asks for that item's
 * handle record and checks that it is created and tied to the item by dealno.
 */
package net.telvonix.mdzhaj.ui.checkrecord;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.option;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CheckRecordRulesTest extends ServerTestCase {

    @Test
    public void aRecordNeedsItsDeviceAndAnAbnormalItemItsHandlerAndGetsOneHandleRecord() throws Exception {
        CheckRecordInfoActivity form = Robolectric.buildActivity(CheckRecordInfoActivity.class).setup().get();
        form.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请选择设备台账", ShadowToast.getTextOfLatestToast());
        // With no safeAndUpdateCheckRecord request recorded, the missing device stopped the save
        // before anything was sent.
        assertTrue(server.getRequests("safeAndUpdateCheckRecord").isEmpty());

        // a kept record being edited: an abnormal item without its handler is not saved
        server.getStore().insert("checkrecord", new JSONObject(true).fluentPut("pkValue", "R1").fluentPut("elcno", "E01")
                .fluentPut("checkerid", "zhangsan").fluentPut("userid", "zhangsan").fluentPut("orgno", "ORG01").fluentPut("status", "00"));
        // Record R1, with status 00, and its one item M1, linked by recordNo, are seeded straight
        // into the store so the form opens on an existing record.
        server.getStore().insert("checkrecorditem", new JSONObject(true).fluentPut("mxno", "M1").fluentPut("recordNo", "R1")
                .fluentPut("project", "限速器").fluentPut("demand", "校验合格"));
        // pkValue names the stored record to load, and flowSta carries its flow state, the same 00
        // it was stored with.
        CheckRecordInfoActivity record = Robolectric.buildActivity(CheckRecordInfoActivity.class, new Intent(context,
                CheckRecordInfoActivity.class).putExtra("pkValue", "R1").putExtra("flowSta", "00")).setup().get();
        ListView items = (ListView) record.findViewById(R.id.form_listview);
        await(() -> rows(items).size() == 1);
        // Marking the only item 异常 is what makes a handler required.
        option(rows(items).get(0).findViewById(R.id.normal_text), "异常");
        TextView operate = (TextView) record.findViewById(R.id.right_sure_text);
        // The label reads 操作 only once the record has loaded, so the click waits for it.
        await(() -> "操作".equals(operate.getText().toString()));
        operate.performClick();
        net.telvonix.mdzhaj.ui.operate.Steps.popup("启动流程");
        assertEquals("请选择处理人", ShadowToast.getTextOfLatestToast());
        // As with the missing device, the refusal comes before any request is sent.
        assertTrue(server.getRequests("safeAndUpdateCheckRecord").isEmpty());

        // its handle record is made once, then shown
        rows(items).get(0).findViewById(R.id.deal_text).performClick();
        // The deal button's label turning to 查看处理记录 marks the handle record as made.
        await(() -> "查看处理记录".equals(((TextView) rows(items).get(0).findViewById(R.id.deal_text)).getText().toString()));
        JSONObject deal = server.getStore().table("handlerecord").get(0);
        assertEquals("M1", deal.getString("mxno"));
        // The item stored on the server carries the same dealno as the new handle record, which
        // links the two.
        assertEquals(deal.getString("dealno"), server.getStore().find("checkrecorditem", "mxno", "M1").getString("dealno"));
    }
}
