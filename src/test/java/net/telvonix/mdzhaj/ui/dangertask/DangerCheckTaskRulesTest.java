/*
 * Checks two refusals of the risk-check module. First, a scanned code that is not a risk point's
 * gives a toast and leaves the scanner open. Second, a task whose second content has no control
 * result is neither saved nor started. The scanner is reached through the module registered under
 * MBMCG00060, while the task screen is built directly from an Intent carrying the task's pkvalue
 * and a status of 01.
 */
package net.telvonix.mdzhaj.ui.dangertask;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.dangertask.info.DangerCheckTaskInfoActivity;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static net.telvonix.mdzhaj.ui.operate.Steps.popup;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.option;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DangerCheckTaskRulesTest extends ServerTestCase {

    /** The scanner's callback, left waiting for another code, is not the next test's. */
    @After
    public void leaveTheScanner() {
        // The holder is static and outlives the test instance, so a callback left in it would
        // reach the next test.
        cn.leancloud.chatkit.kit.KitUtil.getInstance().methodPoint = null;
    }

    @Test
    public void aCodeWithoutARiskPointOpensNothingAndEveryContentNeedsItsResult() throws Exception {
        Modules.init(context);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBMCG00060"));
        ZXingScanActivity scan = next(home, ZXingScanActivity.class);
        // This code carries no lpk query, unlike the code the flow test scans.
        scan.onQRCodeRead("JCRW-0001", null);
        assertEquals("不是风险点二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());

        // the second content left without its result: nothing is saved, nothing started
        DangerCheckTaskInfoActivity task = Robolectric.buildActivity(DangerCheckTaskInfoActivity.class,
                new Intent(context, DangerCheckTaskInfoActivity.class).putExtra("pkvalue", "DT01").putExtra("status", "01")).setup().get();
        ListView contents = (ListView) task.findViewById(R.id.dng_task_listview);
        // The field options must be loaded before a result can be chosen from them.
        await(() -> rows(contents).size() == 2 && !server.getRequests("getFieldOption").isEmpty());
        option(rows(contents).get(0).findViewById(R.id.tv_controlresult), "符合");
        TextView operate = (TextView) task.findViewById(R.id.pick_operate_text);
        await(() -> "操作".equals(operate.getText().toString()));
        operate.performClick();
        popup("启动流程");
        // Only the first content was given 符合, so the message names content 2, no
        // saveDangerCheckTask request is sent and the stored status stays 01.
        assertEquals("请选择排查内容(2)的管控结果！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRequests("saveDangerCheckTask").isEmpty());
        assertEquals("01", server.getStore().find("dangertask", "pkvalue", "DT01").getString("status"));
    }
}
