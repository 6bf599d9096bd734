/*
 * Follows a risk point's task from a scan into its flow. The scanned code opens that point's task
 * list, and the first task's contents are given results. 操作 → 启动流程 then saves the task and sends
 * it to a chosen person, after which the list's second tab shows it as under review. Each screen
 * is built through next from the Intent the previous one started, and the server's store is read
 * back to check what was kept. The tasks helper reaches a tab's list through the fragment manager
 * by index.
 */
package net.telvonix.mdzhaj.ui.dangertask;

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
import net.telvonix.mdzhaj.ui.dangertask.info.DangerCheckTaskInfoActivity;
import net.telvonix.mdzhaj.ui.dangertask.list.DangerCheckTaskListActivity;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static net.telvonix.mdzhaj.ui.operate.Steps.popup;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.option;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.tap;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DangerCheckTaskTest extends ServerTestCase {

    @Before
    public void letIn() {
        // Modules are registered before each test so their ids can be looked up with
        // map_id_modules.
        Modules.init(context);
    }

    @Test
    public void aScannedRiskPointsTaskIsCheckedAndSentIntoItsFlow() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // 风险排查扫描: the risk point's code opens its tasks to check
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBMCG00060"));
        ZXingScanActivity scan = next(home, ZXingScanActivity.class);
        // The lpk query names risk point FX01, whose list then shows two tasks.
        scan.onQRCodeRead("http://plant/risk?lpk=FX01", null);
        DangerCheckTaskListActivity list = next(scan, DangerCheckTaskListActivity.class);
        ListView tasks = tasks(list, 0);
        await(() -> rows(tasks).size() == 2);
        List<String> row = texts(rows(tasks).get(0));
        assertTrue(row.toString(), row.contains("1号炉磨煤机区域") && row.contains("待排查"));

        // the first one: each content's result chosen, 操作 → 启动流程 saves it and starts its flow
        tap(tasks, 0);
        DangerCheckTaskInfoActivity task = next(list, DangerCheckTaskInfoActivity.class);
        ListView contents = (ListView) task.findViewById(R.id.dng_task_listview);
        await(() -> rows(contents).size() == 2 && !server.getRequests("getFieldOption").isEmpty());
        assertEquals("煤粉爆燃", ((TextView) task.findViewById(R.id.text_harm)).getText().toString());
        option(rows(contents).get(0).findViewById(R.id.tv_controlresult), "符合");
        option(rows(contents).get(1).findViewById(R.id.tv_controlresult), "不符合");
        // Choosing 不符合 makes that row's rule-break field visible.
        assertEquals(View.VISIBLE, rows(contents).get(1).findViewById(R.id.tv_rulebreak).getVisibility());
        ((EditText) task.findViewById(R.id.text_checkdec)).setText("积粉未清理");
        TextView operate = (TextView) task.findViewById(R.id.pick_operate_text);
        await(() -> "操作".equals(operate.getText().toString()));
        operate.performClick();
        popup("启动流程");
        // The started approval screen is where the next handler is picked; await is passed in so
        // the helper can wait on the server's answers.
        Steps.sendTo(started(ApprovalActivity.class), "李四", this::await);
        JSONObject kept = server.getStore().find("dangertask", "pkvalue", "DT01");
        // Once the flow starts, the task's status moves from 01 to 02 and zhangsan is kept as its
        // checker, while the second content keeps its N result.
        assertEquals("02", kept.getString("status"));
        assertEquals("zhangsan", kept.getString("checkerid"));
        assertEquals("N", server.getStore().find("dangertaskitem", "problemno", "DI012").getString("controlresultid"));

        // it leaves the tasks to check for zhangsan's records
        ListView mine = tasks(list, 1);
        // The first tab is resumed and the second refreshed by hand, because the list activity
        // itself is never brought back to the foreground.
        list.getSupportFragmentManager().getFragments().get(0).onResume();
        ((net.telvonix.mdzhaj.ui.dangertask.list.DangerCheckTaskListFragment) list.getSupportFragmentManager().getFragments()
                .get(1)).onRefresh();
        await(() -> rows(mine).size() == 1 && texts(rows(mine).get(0)).contains("审核中"));
    }

    /**
     * Tab indexes follow the fragment manager's list order: a missing index throws
     * IndexOutOfBoundsException, and a fragment without a view throws NullPointerException.
     */
    static ListView tasks(FragmentActivity screen, int tab) {
        return (ListView) screen.getSupportFragmentManager().getFragments().get(tab).getView()
                .findViewById(R.id.danger_check_task_listview);
    }
}
