/*
 * Tests the sign-in and check situation flow. Scanning a task's code signs the user in, and the
 * situation written for that task is submitted and sent to 李四. The first test then finds it in the
 * 检查情况 list and its read-only detail. Both tests start from sentToLisi, which leaves the store
 * holding one tasksign row and one checkevent row. The second test then signs in as lisi and
 * approves the situation on to 王五.
 */
package net.telvonix.mdzhaj.ui.checksituation;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.MainActivity;
import net.telvonix.mdzhaj.ui.checksituation.info.CheckSituationInfoActivity;
import net.telvonix.mdzhaj.ui.checksituation.list.CheckSituationListActivity;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static net.telvonix.mdzhaj.ui.operate.Steps.popup;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.tap;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CheckSituationTest extends ServerTestCase {

    @Before
    public void letIn() {
        // Runs before each test, ahead of the module lookups that open the scanner and the list.
        Modules.init(context);
    }

    @Test
    public void aScannedTaskSignsInAndItsCheckSituationGoesIntoItsFlow() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        sentToLisi(home);
        JSONObject sign = server.getStore().table("tasksign").get(0);
        assertEquals("T01", sign.getString("taskno"));
        JSONObject event = server.getStore().table("checkevent").get(0);
        // The situation is tied to the sign-in by the shared scanno.
        assertEquals(sign.getString("scanno"), event.getString("scanno"));
        // The stored state holds both 01 and 审批中, while the list and the detail show only 审批中.
        assertEquals("01|审批中", event.getString("state"));

        // 检查情况 lists it; its row opens it read only
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBMCG00042"));
        CheckSituationListActivity list = next(home, CheckSituationListActivity.class);
        ListView events = (ListView) list.findViewById(R.id.listview);
        await(() -> rows(events).size() == 1 && texts(rows(events).get(0)).contains("1号炉本体安全检查"));
        List<String> row = texts(rows(events).get(0));
        assertTrue(row.toString(), row.contains("1号炉本体安全检查") && row.contains("审批中") && row.contains("张三"));
        tap(events, 0);
        // Opened from its row, the detail loads the situation, and the state and content it shows
        // match what was submitted.
        CheckSituationInfoActivity detail = next(list, CheckSituationInfoActivity.class);
        TextView state = (TextView) detail.findViewById(R.id.tv_state);
        await(() -> "审批中".equals(state.getText().toString()));
        assertEquals("炉本体平台护栏完好，通道畅通", ((TextView) detail.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void theReviewersAgreementClosesTheApprovalScreenOntoTheList() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This is the same setup as the first test, so the situation is already waiting on 李四.
        sentToLisi(home);

        // 李四 opens it from 检查情况: 操作, 同意, on to 王五; the approval screen closes onto the list
        signIn("lisi", "李四");
        // After signIn as lisi, the list is opened from the same home activity and must still hold
        // the one situation.
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBMCG00042"));
        CheckSituationListActivity list = next(home, CheckSituationListActivity.class);
        ListView events = (ListView) list.findViewById(R.id.listview);
        await(() -> rows(events).size() == 1 && texts(rows(events).get(0)).contains("1号炉本体安全检查"));
        tap(events, 0);
        CheckSituationInfoActivity detail = next(list, CheckSituationInfoActivity.class);
        TextView operate = (TextView) detail.findViewById(R.id.pick_operate_text);
        await(() -> "操作".equals(operate.getText().toString()));
        operate.performClick();
        popup("同意");
        sendTo("王五");
        assertEquals("同意成功", ShadowToast.getTextOfLatestToast());
        // The return to the list is checked only through this started intent, the last step of the
        // test.
        startedIntent(CheckSituationListActivity.class);
    }

    /** 任务签到: the task's code scanned signs zhangsan in; its check situation, written and submitted, goes to 李四. */
    private void sentToLisi(MainActivity home) throws Exception {
        // Opens the scanner from its module and reads the task's code. The scanner finishing and
        // the 签到成功 toast together show the sign-in.
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBMCG00041"));
        ZXingScanActivity scan = next(home, ZXingScanActivity.class);
        scan.onQRCodeRead("JCRW-0001", null);
        await(scan::isFinishing);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // After the sign-in, the popup offers 生成检查情况, which opens the form for the signed task
        // with the task's name filled in.
        popup("生成检查情况");
        CheckSituationInfoActivity form = next(scan, CheckSituationInfoActivity.class);
        assertEquals("1号炉本体安全检查", ((TextView) form.findViewById(R.id.tv_task)).getText().toString());
        ((EditText) form.findViewById(R.id.et_content)).setText("炉本体平台护栏完好，通道畅通");
        // Submitting the written content leads to the send step, where 李四 is chosen.
        form.findViewById(R.id.right_sure_text).performClick();
        sendTo("李四");
    }
}
