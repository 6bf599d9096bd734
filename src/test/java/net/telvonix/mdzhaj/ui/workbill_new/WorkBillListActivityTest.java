/*
 * Checks the ticket list against the test server. ticket() puts tickets straight into its
 * RMTTKAJMST table, a module is opened the way the home grid opens it, and the list's rows, paging
 * and titles are read off the adapter. A long press on a ticket opens the check card picker, and
 * the list sends the picker's result to the server. The tests then check what the server keeps,
 * including the cases where one chosen type is unknown and where the list is recreated while the
 * picker is open.
 */
package net.telvonix.mdzhaj.ui.workbill_new;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work ticket list of the ticket modules (工作票 and the electric, thermal and contact bills). */
public class WorkBillListActivityTest extends ServerTestCase {

    @Test
    public void listsTheCompanysTicketsPagedAndKeepsTheCheckCardsChosenForOne() throws Exception {
        for (int i = 1; i <= 25; i++) {
            // Twenty-five tickets of ORG01 is more than one page, and the first page holds 20
            // rows.
            ticket("T" + i, "ORG01", "检修" + i + "号给水泵");
        }
        // This ticket belongs to another company, so it never appears, even after both pages are
        // in.
        ticket("X1", "ORG02", "二号电厂的票");
        WorkBillListActivity screen = open("MBSEP00007");
        ListView list = (ListView) screen.findViewById(R.id.workbill_listview);
        await(() -> rows(list) == 20);
        // newest first
        View first = list.getAdapter().getView(1, null, list);
        // Row views are built fresh from the adapter. The description, sheet number and place come
        // from the name part of each field's pair.
        assertEquals("检修25号给水泵", ((TextView) first.findViewById(R.id.ticket_dsc_text)).getText().toString());
        assertEquals("WP-T25", ((TextView) first.findViewById(R.id.ticket_id_text)).getText().toString());
        assertEquals("汽机房", ((TextView) first.findViewById(R.id.ticket_place_text)).getText().toString());
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Clicking the last adapter row asks the server for page 2.
        footer.performClick();
        // and the two seeded ones
        await(() -> rows(list) == 27);
        assertEquals("2", server.getRequests("getWorkTicketList").get(1).param("page"));

        // a long press on T24 picks its check card types
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectForeignActivity.class.getName(), pick.getComponent().getClassName());
        SelectForeignActivity types = Robolectric.buildActivity(SelectForeignActivity.class, pick).setup().get();
        ListView typeList = (ListView) types.findViewById(R.id.foreign_listview);
        await(() -> rows(typeList) >= 2);
        // The first two types are ticked, then confirmed.
        typeList.performItemClick(null, 1, 0);
        typeList.performItemClick(null, 2, 0);
        types.findViewById(R.id.right_sure_text).performClick();
        assertTrue(types.isFinishing());
        // The picker's result is handed back to the list by hand, because Robolectric does not
        // return it by itself.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both ticks are kept as separate rows for T24, each under the user who sent them.
        List<JSONObject> kept = server.getStore().findAll("ticketcardtype", "workticketno", "T24");
        assertEquals(2, kept.size());
        assertEquals("zhangsan", kept.get(0).getString("userid"));
    }

    @Test
    public void eachTicketModuleListsItsOwnKindUnderItsOwnTitle() throws Exception {
        // the seeded tickets, one of each kind
        String[][] modules = {{"MBMEG00005", "电气第一种工作票", "更换6kV开关柜"}, {"MBMEG00008", "热控第一种工作票", "检修热控机柜"}};
        for (String[] module : modules) {
            WorkBillListActivity screen = open(module[0]);
            assertEquals(module[1], ((TextView) screen.findViewById(R.id.titleView)).getText().toString());
            ListView list = (ListView) screen.findViewById(R.id.workbill_listview);
            // The item check waits for the row's data to arrive, not only for the row count.
            await(() -> rows(list) == 1 && list.getAdapter().getItem(1) != null);
            View row = list.getAdapter().getView(1, null, list);
            assertEquals(module[2], ((TextView) row.findViewById(R.id.ticket_dsc_text)).getText().toString());
        }
    }

    @Test
    public void aCardTypeNoLongerKeptIsRefusedAndNothingIsKept() throws Exception {
        ticket("T1", "ORG01", "更换开关柜");
        WorkBillListActivity screen = open("MBSEP00007");
        ListView list = (ListView) screen.findViewById(R.id.workbill_listview);
        // T1 plus the two seeded tickets make three rows.
        await(() -> rows(list) == 3);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The result carries the chosen type numbers separated by commas, and CT9 is a type the
        // server does not keep.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("no", "CT1,CT9"));
        await(() -> "检查卡类型CT9不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal keeps none of the batch, not even the valid CT1.
        assertTrue(server.getStore().table("ticketcardtype").isEmpty());
    }

    @Test
    public void theCheckCardsChosenWhileTheListIsRecreatedAreKeptForTheLongPressedTicket() throws Exception {
        ticket("T1", "ORG01", "更换开关柜");
        ActivityController<WorkBillListActivity> screen = start("MBSEP00007");
        ListView list = (ListView) screen.get().findViewById(R.id.workbill_listview);
        await(() -> rows(list) == 3);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // the list is recreated, as on a rotation, while the picker is open
        screen.recreate();
        // The result reaches the new instance, which never saw the long press, yet T1 is still the
        // ticket the cards are kept for.
        screen.get().onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("no", "CT1"));
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.getStore().findAll("ticketcardtype", "workticketno", "T1").size());
    }

    /** The module's first screen, as the home grid opens it. */
    private WorkBillListActivity open(String moduleId) {
        return start(moduleId).get();
    }

    private ActivityController<WorkBillListActivity> start(String moduleId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Modules.init(home);
        // Looks the module up by id and starts it as the grid would; Robolectric only records the
        // intent.
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get(moduleId));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Returns the controller so that a test can recreate the screen; setup has already run the
        // create-to-resume steps.
        return Robolectric.buildActivity(WorkBillListActivity.class, intent).setup();
    }

    /** A work ticket as the bill form keeps it (see WorkBillEndpoints). */
    private void ticket(String key, String orgno, String content) {
        // Every field except orgno and TTK_STANO is stored as a one-entry name/value list, and
        // orgno decides which company's list shows the ticket.
        server.getStore().insert("RMTTKAJMST", new JSONObject(true).fluentPut("TTK_NO", pair(key))
                .fluentPut("TKP_SHT", pair("WP-" + key)).fluentPut("TTK_ADR", pair(content))
                .fluentPut("TTK_PLACE", pair("汽机房")).fluentPut("PLABEG_DTM", pair("2024-06-01 08:00"))
                .fluentPut("PLAEND_DTM", pair("2024-06-01 18:00")).fluentPut("orgno", orgno).fluentPut("TTK_STANO", "01"));
    }

    private static Object pair(String value) {
        // Name and value carry the same text, and the array is parsed from JSON text built around
        // the value.
        return JSON.parseArray("[{\"name\":\"" + value + "\",\"value\":\"" + value + "\"}]");
    }
}
