/*
 * Walks one electrical switching ticket from the module grid through creation, danger points,
 * operation items and a two-step approval, checking the server's store after each stage. The
 * ticket row read right after the first save is asserted again later, as state 01, then 02 after
 * submission and 03 after the flow ends, so those checks rely on that row reflecting the server's
 * later updates. The approval steps use Steps, with signIn switching the acting user between
 * stages. tab and text are package-visible and are shared with the sibling operate tests.
 */
package net.telvonix.mdzhaj.ui.operate;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.operate.add.AddDangerListActivity;
import net.telvonix.mdzhaj.ui.operate.add.AddOperateActivity;
import net.telvonix.mdzhaj.ui.operate.add.AddOperateTaskListActivity;
import net.telvonix.mdzhaj.ui.operate.detail.OperateDetailActivity;
import net.telvonix.mdzhaj.ui.operate.list.OperateListActivity;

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

public class OperateTicketTest extends ServerTestCase {

    @Before
    public void letIn() {
        // Loads the module table before each test, so map_id_modules can resolve the grid entry
        // the test starts from.
        Modules.init(context);
    }

    @Test
    public void aNewTicketWithItsDangersAndItemsGoesThroughItsFlow() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBMCG00030"));
        // startActivityWithUrl only records the intent; next builds the screen the home activity
        // started.
        OperateListActivity list = next(home, OperateListActivity.class);

        // 新建 → 生成电气倒闸操作票: the unit picked, the task written, 操作 → 提交 keeps it
        list.findViewById(R.id.right_im).performClick();
        popup("生成电气倒闸操作票");
        AddOperateActivity add = next(list, AddOperateActivity.class);
        assertEquals("电气倒闸操作票", text(add, R.id.text_operateType));
        add.findViewById(R.id.text_crw).performClick();
        SelectForeignActivity units = next(add, SelectForeignActivity.class);
        ListView unitList = (ListView) units.findViewById(R.id.foreign_listview);
        await(() -> rows(unitList).size() == 2);
        // Clicks list position 2 in the unit picker, then hands the picker's result intent back to
        // the form as finishing it would; the form must then show the second unit.
        unitList.performItemClick(null, 2, 0);
        net.telvonix.mdzhaj.ui.team_meeting.Screens.answer(add, SelectForeignActivity.class,
                org.robolectric.Shadows.shadowOf(units).getResultIntent());
        assertEquals("2号机组", text(add, R.id.text_crw));
        ((EditText) add.findViewById(R.id.text_operateDesc)).setText("6kV IA段母线由运行转检修");
        add.findViewById(R.id.right_sure_text).performClick();
        popup("提交");
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject ticket = server.getStore().table("operate").get(0);
        // The saved ticket carries unit code U2, type 00 for an electrical ticket, and state 01.
        assertEquals("U2", ticket.getString("unitno"));
        assertEquals("00", ticket.getString("ttkType"));
        assertEquals("01", ticket.getString("statesNo"));

        // 危险点: two rows written and saved
        add.findViewById(R.id.button_check).performClick();
        AddDangerListActivity dangers = next(add, AddDangerListActivity.class);
        ListView dangerList = (ListView) dangers.findViewById(R.id.listView);
        // The danger list starts with one blank row; text_add on that row appends the second one,
        // which is filled next.
        await(() -> rows(dangerList).size() == 1);
        fillDanger(dangerList, 0, "带负荷拉刀闸", "核对断路器位置");
        rows(dangerList).get(0).findViewById(R.id.text_add).performClick();
        fillDanger(dangerList, 1, "误入带电间隔", "核对设备双重名称");
        dangers.findViewById(R.id.right_sure_text).performClick();
        await(() -> server.getStore().table("operatedanger").size() == 2);
        // Danger ids follow row order, so the second row written is stored with id 2.
        assertEquals("误入带电间隔", server.getStore().find("operatedanger", "id", "2").getString("dangePoint"));

        // 操作项: one item
        add.findViewById(R.id.button_operate).performClick();
        AddOperateTaskListActivity items = next(add, AddOperateTaskListActivity.class);
        ListView itemList = (ListView) items.findViewById(R.id.listView);
        // The item list also opens with a single blank row to fill.
        await(() -> rows(itemList).size() == 1);
        ((EditText) rows(itemList).get(0).findViewById(R.id.text_handlerOperate)).setText("拉开6kV IA段工作电源开关");
        items.findViewById(R.id.right_sure_text).performClick();
        await(() -> server.getStore().table("operateproject").size() == 1);

        // 提交 again: the form gives way to its flow's start, sent to 李四
        add.findViewById(R.id.right_sure_text).performClick();
        popup("提交");
        // A second submit of a ticket with danger points and items closes the form and opens the
        // approval screen; choosing the next handler there moves the ticket to state 02.
        await(add::isFinishing);
        Steps.sendTo(started(ApprovalActivity.class), "李四", this::await);
        assertEquals("02", ticket.getString("statesNo"));

        // 李四 finds it among his to-do tickets, opens its detail and agrees, sending it to 王五
        signIn("lisi", "李四");
        OperateListActivity lisi = Robolectric.buildActivity(OperateListActivity.class).setup().get();
        // Tab 0 is the to-do list, where the submitted ticket must be the only row, in the
        // approving state with its description.
        ListView todo = tab(lisi, 0);
        await(() -> rows(todo).size() == 1 && texts(rows(todo).get(0)).contains("审批中"));
        List<String> row = texts(rows(todo).get(0));
        assertTrue(row.toString(), row.contains("审批中") && row.contains("6kV IA段母线由运行转检修"));
        tap(todo, 0);
        OperateDetailActivity detail = next(lisi, OperateDetailActivity.class);
        TextView operate = (TextView) detail.findViewById(R.id.right_sure_text);
        // The operate button is only used once the detail has loaded and shown it, so the test
        // waits on both text and visibility.
        await(() -> "操作".equals(operate.getText().toString()) && operate.getVisibility() == View.VISIBLE);
        assertEquals("2号机组", text(detail, R.id.text_crw));
        operate.performClick();
        popup("同意");
        Steps.sendTo(started(ApprovalActivity.class), "王五", this::await);

        // 王五 ends the flow from the detail: the ticket is to be executed
        signIn("wangwu", "王五");
        // Rebuilds the same detail from its original intent under the third user, since the
        // screen's actions depend on who is signed in.
        OperateDetailActivity last = Robolectric.buildActivity(OperateDetailActivity.class, detail.getIntent()).setup().get();
        TextView end = (TextView) last.findViewById(R.id.right_sure_text);
        await(() -> "操作".equals(end.getText().toString()) && end.getVisibility() == View.VISIBLE);
        end.performClick();
        popup("结束流程");
        await(last::isFinishing);
        // Ending the flow closes the detail and leaves the ticket in state 03, ready to execute.
        assertEquals("03", ticket.getString("statesNo"));
    }

    private static void fillDanger(ListView list, int position, String point, String control) {
        View row = rows(list).get(position);
        ((EditText) row.findViewById(R.id.text_dangePoint)).setText(point);
        ((EditText) row.findViewById(R.id.text_handlerOperate)).setText(control);
    }

    /** The list of the tab (0 待办, 1 已办, 2 新建), brought forward. */
    static ListView tab(OperateListActivity screen, int index) {
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(index);
        // Selecting a page only queues the change; idling the looper lets the pager attach that
        // page's fragment before the fragments are searched.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            // Tabs are matched by their "type" argument rather than by position in the fragment
            // manager, whose order is not the tab order.
            if (String.valueOf(index).equals(tab.getArguments().getString("type"))) {
                return (ListView) tab.getView().findViewById(R.id.listView);
            }
        }
        // Fails the test rather than returning null when no fragment carries the index.
        throw new AssertionError("no tab " + index);
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
