/*
 * Executes an approved electrical ticket through all of its stages. approvedTicket seeds the store
 * with ticket T9 in state "03" and its child rows. The test opens T9 from the to-do tab and shows
 * that the check is refused before the before-checks are done. It then answers the before-checks,
 * confirms the danger points and then the items, each only after the previous one. The operate
 * screen's result is handed back so the detail shows the start time, and the after-check answer
 * moves the ticket to "04". The helpers tab, text, next, option, rows, tap and texts come from
 * OperateTicketTest and team_meeting.Screens.
 */
package net.telvonix.mdzhaj.ui.operate;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.operate.afteroperate.AfterOperateListActivity;
import net.telvonix.mdzhaj.ui.operate.beforecheck.BeforeCheckListActivity;
import net.telvonix.mdzhaj.ui.operate.check.CheckListActivity;
import net.telvonix.mdzhaj.ui.operate.detail.OperateDetailActivity;
import net.telvonix.mdzhaj.ui.operate.list.OperateListActivity;
import net.telvonix.mdzhaj.ui.operate.operate.SafeListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import plantserver.Store;

import static net.telvonix.mdzhaj.ui.operate.OperateTicketTest.tab;
import static net.telvonix.mdzhaj.ui.operate.OperateTicketTest.text;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.option;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.tap;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** An approved electrical ticket executed from its detail: checks before, danger points, items, checks after. */
public class OperateExecuteTest extends ServerTestCase {

    /** An electrical ticket of zhangsan's whose flow has ended (执行中), with two danger points and two items. */
    static JSONObject approvedTicket(Store store) {
        // JSONObject(true) keeps fastjson's insertion order. The test later reads statesNo and
        // START_DTM from the object returned here, so it relies on insert handing back the stored
        // row that the server updates.
        JSONObject ticket = store.insert("operate", new JSONObject(true).fluentPut("pkvalue", "T9").fluentPut("id", "DQ-009")
                .fluentPut("type", "0").fluentPut("ttkType", "00").fluentPut("orgno", "ORG01").fluentPut("unitno", "U1")
                .fluentPut("operateName", "1号主变由检修转运行").fluentPut("statesNo", "03").fluentPut("creator", "zhangsan")
                .fluentPut("accepter", "zhaoliu").fluentPut("createTime", "2024-05-01 08:00:00"));
        // Both before-checks point at T9 through operateNo. The test answers B1 (FLG_1) by picking
        // an option and B2 (FLG_10) by typing text.
        String[][] befores = {{"B1", "FLG_1", "核对设备名称"}, {"B2", "FLG_10", "其他检查事项"}};
        for (String[] b : befores) {
            store.insert("operatebefore", new JSONObject(true).fluentPut("checkNo", b[0]).fluentPut("operateNo", "T9")
                    .fluentPut("Flg", b[1]).fluentPut("checkContent", b[2]).fluentPut("execStatus", "0"));
        }
        // This single after-check is what the final stage answers with 已恢复.
        store.insert("operateafter", new JSONObject(true).fluentPut("finishNo", "A1").fluentPut("operateNo", "T9")
                .fluentPut("Flg", "FLG1_1").fluentPut("content", "拆除临时接地线").fluentPut("execStatus", "0"));
        // Two passes make D1/D2 and P1/P2 with ids "1" and "2", all unexecuted, so the ordering
        // rule has two rows to check.
        for (int i = 1; i <= 2; i++) {
            store.insert("operatedanger", new JSONObject(true).fluentPut("dangerNo", "D" + i).fluentPut("operateNo", "T9")
                    .fluentPut("id", String.valueOf(i)).fluentPut("dangePoint", "危险点" + i).fluentPut("handlerOperate", "措施" + i)
                    .fluentPut("execStatus", "0"));
            store.insert("operateproject", new JSONObject(true).fluentPut("safeNo", "P" + i).fluentPut("operateNo", "T9")
                    .fluentPut("id", String.valueOf(i)).fluentPut("handlerOperate", "操作项" + i).fluentPut("groundTypeid", "")
                    .fluentPut("execStatus", "0"));
        }
        return ticket;
    }

    @Test
    public void anApprovedTicketIsCheckedExecutedInOrderAndCompleted() throws Exception {
        JSONObject ticket = approvedTicket(server.getStore());

        // the ticket to execute waits among zhangsan's to-do tickets
        OperateListActivity list = Robolectric.buildActivity(OperateListActivity.class).setup().get();
        ListView todo = tab(list, 0);
        // The row appears before its state text may be filled, so both are awaited together.
        await(() -> rows(todo).size() == 1 && texts(rows(todo).get(0)).contains("执行中"));
        tap(todo, 0);
        OperateDetailActivity detail = next(list, OperateDetailActivity.class);
        await(() -> "执行中".equals(text(detail, R.id.text_status)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.before_check_Lyt).getVisibility());

        // 执行检查 first asks for the checks before the operation
        detail.findViewById(R.id.button_check).performClick();
        // The check is refused with a toast while the before-checks are still unanswered, and no
        // check screen is started.
        await(() -> "请先进行操作前检查项目！".equals(ShadowToast.getTextOfLatestToast()));

        // 安措前检查: one answer picked, one written, saved
        detail.findViewById(R.id.button_before_check).performClick();
        BeforeCheckListActivity before = next(detail, BeforeCheckListActivity.class);
        ListView checks = (ListView) before.findViewById(R.id.listView);
        await(() -> rows(checks).size() == 2);
        option(rows(checks).get(0).findViewById(R.id.text_flg), "是");
        ((EditText) rows(checks).get(1).findViewById(R.id.edit_flg)).setText("现场已清理");
        before.findViewById(R.id.right_sure_text).performClick();
        // The save is asynchronous, so the wait is on B2's execStatus; B1's picked answer is then
        // stored as checkName.
        await(() -> "1".equals(server.getStore().find("operatebefore", "checkNo", "B2").getString("execStatus")));
        assertEquals("是", server.getStore().find("operatebefore", "checkNo", "B1").getString("checkName"));

        // 执行检查: the danger points confirmed one after the other
        detail.findViewById(R.id.button_check).performClick();
        CheckListActivity check = started(CheckListActivity.class);
        ListView dangers = (ListView) check.findViewById(R.id.listView);
        await(() -> rows(dangers).size() == 2);
        // The second danger point stays disabled until the first is confirmed, which keeps the
        // points in order.
        assertFalse(rows(dangers).get(1).findViewById(R.id.danger_is_exec).isEnabled());
        rows(dangers).get(0).findViewById(R.id.danger_is_exec).performClick();
        await(() -> rows(dangers).get(1).findViewById(R.id.danger_is_exec).isEnabled());
        rows(dangers).get(1).findViewById(R.id.danger_is_exec).performClick();
        await(() -> "执行完毕！".equals(ShadowToast.getTextOfLatestToast()));

        // 执行操作: the items, in order; the times go back to the detail
        detail.findViewById(R.id.button_operate).performClick();
        SafeListActivity operate = started(SafeListActivity.class);
        ListView items = (ListView) operate.findViewById(R.id.listView);
        await(() -> rows(items).size() == 2);
        rows(items).get(0).findViewById(R.id.danger_is_exec).performClick();
        await(() -> rows(items).get(1).findViewById(R.id.danger_is_exec).isEnabled());
        rows(items).get(1).findViewById(R.id.danger_is_exec).performClick();
        await(() -> "1".equals(server.getStore().find("operateproject", "safeNo", "P2").getString("execStatus")));
        // Executing every item still leaves the ticket at "03"; only the after-check completes it.
        assertEquals("03", ticket.getString("statesNo"));
        operate.findViewById(R.id.backBtn).performClick();
        // The operate screen's result code and intent are delivered to the detail by hand, against
        // the request the detail started. The start time shown next comes from that result.
        org.robolectric.Shadows.shadowOf(detail).receiveResult(org.robolectric.Shadows.shadowOf(detail)
                .getNextStartedActivityForResult().intent, org.robolectric.Shadows.shadowOf(operate).getResultCode(),
                org.robolectric.Shadows.shadowOf(operate).getResultIntent());
        assertFalse(text(detail, R.id.text_START_DTM).isEmpty());

        // 安措后检查 answered: the ticket is complete
        detail.findViewById(R.id.button_after_operate).performClick();
        AfterOperateListActivity after = next(detail, AfterOperateListActivity.class);
        ListView finishes = (ListView) after.findViewById(R.id.listView);
        await(() -> rows(finishes).size() == 1);
        option(rows(finishes).get(0).findViewById(R.id.text_flg), "已恢复");
        after.findViewById(R.id.right_sure_text).performClick();
        // State "04" marks the ticket complete. The START_DTM stored on it must equal the time the
        // detail displayed.
        await(() -> "04".equals(ticket.getString("statesNo")));
        assertEquals(((TextView) detail.findViewById(R.id.text_START_DTM)).getText().toString(), ticket.getString("START_DTM"));
    }
}
