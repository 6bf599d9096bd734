/*
 * Covers the maintenance form's required fields and the start of a draft's flow. The first test
 * submits an empty form, then one with only the device, and reads the toast after each submit. The
 * second test puts a draft straight into the store and opens it from the to-do list. It then
 * starts the draft's flow from the action menu.
 */
package net.telvonix.mdzhaj.ui.maintain;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a maintenance record's form and its draft's flow rest on. */
public class MaintainRulesTest extends MaterialTestCase {

    @Test
    public void aRecordWithoutItsDeviceOrContentIsNotSent() throws Exception {
        MaintainHomeActivity home = openModule("MBSEP00117", MaintainHomeActivity.class).get();
        home.findViewById(R.id.right_im).performClick();
        MaintainInfoActivity form = next(home, MaintainInfoActivity.class);
        form.findViewById(R.id.right_sure_text).performClick();
        // The device is checked before the content: with both missing, only the device message
        // shows.
        assertEquals("请选择设备台账", toast());
        ((TextView) form.findViewById(R.id.elcname_text)).setText("检修起重机");
        form.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请输入维修保养内容", toast());
        // Neither of the refused submits reached the server.
        assertTrue(server.getRequests("saveAndUpdateMaintain").isEmpty());
    }

    @Test
    public void aDraftKeepsItsDeviceWhenItsFlowIsStarted() throws Exception {
        // The draft is in edit state 00, and it must appear on the first page's list for the test
        // to open it.
        server.getStore().insert("maintain", new JSONObject(true).fluentPut("pkValue", "M9").fluentPut("orgno", "ORG01")
                .fluentPut("creator", "zhangsan").fluentPut("pgmId", "MBSEP00117").fluentPut("tabNam", "EQWHBYMST")
                .fluentPut("flowsta", "00").fluentPut("flowstanam", "编辑中").fluentPut("status", "00|编辑中")
                .fluentPut("elcno", "E02").fluentPut("elcname", "检修起重机").fluentPut("recorderid", "zhangsan")
                .fluentPut("maintainerid", "zhangsan").fluentPut("content", "润滑保养"));
        MaintainHomeActivity home = openModule("MBSEP00117", MaintainHomeActivity.class).get();
        ListView todo = pageList(home, R.id.viewpager, 0, R.id.listview);
        await(() -> rows(todo) == 1);
        clickRow(todo, 0);
        MaintainInfoActivity draft = next(home, MaintainInfoActivity.class);
        await(() -> "操作".equals(text(draft, R.id.right_sure_text)));
        // Starting the flow is one entry of the menu behind the action button.
        pick(draft.findViewById(R.id.right_sure_text), "启动流程");
        sendTo("王五");
        JSONObject kept = server.getStore().find("maintain", "pkValue", "M9");
        // The device number survives the flow start unchanged.
        assertEquals("E02", kept.getString("elcno"));
        assertEquals("02|审核", kept.getString("status"));
    }
}
