/*
 * Follows one maintenance record from its form to the next person's to-do list. The first user
 * fills in the form, picks a device in the safety ledger picker, saves the record and sends it on;
 * the test then reads the store directly. It then signs in as the recipient and opens the module
 * again, and the record shows on the first page's list.
 */
package net.telvonix.mdzhaj.ui.maintain;

import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.checkrecord.SafeElcSelectListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 维修保养 from the home grid: a record of a device's maintenance kept, started, and in the next person's to-do. */
public class MaintainHomeActivityTest extends MaterialTestCase {

    @Test
    public void aMaintenanceRecordIsKeptStartedAndWaitsOnTheNextPerson() throws Exception {
        MaintainHomeActivity home = openModule("MBSEP00117", MaintainHomeActivity.class).get();
        home.findViewById(R.id.right_im).performClick();
        MaintainInfoActivity form = next(home, MaintainInfoActivity.class);
        // The maintainer is already filled in before any input.
        assertEquals("张三", text(form, R.id.maintainer_text));
        // the device, from the safety ledger (the check records' picker)
        form.findViewById(R.id.elcname_text).performClick();
        SafeElcSelectListActivity devices = picker(form, SafeElcSelectListActivity.class);
        ListView deviceList = (ListView) devices.findViewById(R.id.listview);
        await(() -> rows(deviceList) == 2);
        clickRow(deviceList, 1);
        handBack(form, devices);
        // The type, and the location checked below, come from the picked device rather than from
        // typing.
        assertEquals("起重机械", text(form, R.id.type_text));
        ((EditText) form.findViewById(R.id.content_text)).setText("更换钢丝绳");
        form.findViewById(R.id.right_sure_text).performClick();
        sendTo("李四");
        JSONObject kept = server.getStore().find("maintain", "content", "更换钢丝绳");
        assertEquals("汽机房", kept.getString("location"));
        // The status is kept as its code and its name joined by a bar.
        assertEquals("02|审核", kept.getString("status"));

        // 李四 finds it waiting on him and opens it
        signIn("lisi", "李四");
        MaintainHomeActivity his = openModule("MBSEP00117", MaintainHomeActivity.class).get();
        ListView todo = pageList(his, R.id.viewpager, 0, R.id.listview);
        await(() -> rows(todo) == 1);
        clickRow(todo, 0);
        MaintainInfoActivity detail = next(his, MaintainInfoActivity.class);
        // The detail loads asynchronously, so the device name is awaited before the rest is read.
        await(() -> "检修起重机".equals(text(detail, R.id.elcname_text)));
        assertEquals("更换钢丝绳", text(detail, R.id.content_text));
        // The button text changes after loading, so it is awaited rather than asserted at once.
        await(() -> "操作".equals(text(detail, R.id.right_sure_text)));
    }
}
