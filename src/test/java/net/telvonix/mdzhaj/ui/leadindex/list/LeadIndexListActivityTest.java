/*
 * Checks the lead index card flow: a card is added with its check rows, then listed, opened and
 * edited. It also checks that input is refused without a card type and that a search by type
 * filters the list. Each test reaches its screens through clicks and next, then compares what the
 * server's store kept with what the screens show. Screens load asynchronously, so reads wait on
 * toasts, row counts or field texts. Cards of another checker are inserted straight into the store
 * to test the read-only detail and the type search.
 */
package net.telvonix.mdzhaj.ui.leadindex.list;

import net.telvonix.mdzhaj.ui.leadindex.search.LeadIndexSearchActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SafetyTestCase;
import net.telvonix.mdzhaj.ui.leadindex.add.LeadIndexAddActivity;
import net.telvonix.mdzhaj.ui.leadindex.detail.LeadIndexDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeadIndexListActivityTest extends SafetyTestCase {

    @Test
    public void aNewCardWithItsChecksIsKeptListedAndShown() throws Exception {
        // The controller is kept so the list can be brought back to the front after the add
        // screen.
        ActivityController<LeadIndexListActivity> controller = openModule("MBSEP00004", LeadIndexListActivity.class);
        LeadIndexListActivity list = controller.get();
        ListView cards = (ListView) list.findViewById(R.id.lead_index_list_listview);

        list.findViewById(R.id.eventhome_rightcontainer_add).performClick();
        LeadIndexAddActivity add = next(list, LeadIndexAddActivity.class);
        add.findViewById(R.id.lead_index_add_type).performClick();
        choose(add, "高处作业检查卡");
        ListView checks = (ListView) add.findViewById(R.id.lead_index_add_listview);
        // Choosing a card type fills in its check rows, here two of them.
        assertEquals(2, checks.getAdapter().getCount());
        ((EditText) add.findViewById(R.id.lead_index_add_place)).setText("一号锅炉房");
        ((EditText) add.findViewById(R.id.lead_index_add_content)).setText("检修现场高处作业检查");
        View first = row(checks, 0);
        ((EditText) first.findViewById(R.id.lead_index_add_item_safecount)).setText("3");
        ((EditText) first.findViewById(R.id.lead_index_add_item_havedangercount)).setText("1");
        pick(first.findViewById(R.id.lead_index_add_item_isapply), "适用");

        add.findViewById(R.id.right_sure_text).performClick();
        // The toast is awaited before the store is read, so the save has been handled by then.
        await(() -> "提交成功".equals(toast()));
        JSONObject card = server.getStore().table("leadindex").get(0);
        // Only the type name was chosen on screen; the stored number comes with it from the type
        // list.
        assertEquals("CT1", card.getString("cardtypeno"));
        assertEquals("高处作业检查卡", card.getString("cardtypename"));
        assertEquals("张三", card.getString("checkusername"));
        JSONArray kept = card.getJSONArray("checks");
        // Both check rows are kept, although only the first was filled in.
        assertEquals(2, kept.size());
        assertEquals("3", kept.getJSONObject(0).getString("safenum"));
        assertEquals("1", kept.getJSONObject(0).getString("fitno"));
        assertEquals("适用", kept.getJSONObject(0).getString("fitname"));

        // The row wait comes after back, so the new card is counted once the list is in front
        // again.
        back(controller);
        await(() -> rows(cards) == 1);
        clickRow(cards, 0);
        LeadIndexDetailActivity detail = next(list, LeadIndexDetailActivity.class);
        // The detail loads asynchronously, and its place text marks that the loading is done.
        await(() -> "一号锅炉房".equals(text(detail, R.id.lead_index_add_place)));
        assertEquals("高处作业检查卡", text(detail, R.id.lead_index_add_type));
        assertEquals("张三", text(detail, R.id.lead_index_detail_checkperson));
        // The department was never entered on the add form.
        assertEquals("检修部", text(detail, R.id.lead_index_detail_checkdept));
        ListView detailChecks = (ListView) detail.findViewById(R.id.lead_index_add_listview);
        assertEquals(2, detailChecks.getAdapter().getCount());
        assertEquals("3", text(row(detailChecks, 0).findViewById(R.id.lead_index_add_item_safecount)));
        // the checker changes a count and saves the card
        ((EditText) row(detailChecks, 1).findViewById(R.id.lead_index_add_item_seriousdangercount)).setText("2");
        detail.findViewById(R.id.right_sure_text).performClick();
        await(() -> "保存成功".equals(toast()));
        // Rows keep their order between the screen and the stored checks, so the edit on row 1
        // lands in checks[1].
        assertEquals("2", server.getStore().table("leadindex").get(0).getJSONArray("checks").getJSONObject(1)
                .getString("bigdangernum"));
    }

    @Test
    public void aCardNeedsItsTypeAndAnotherCheckersCardIsReadOnly() throws Exception {
        // Built without an intent, the add screen starts with no card type chosen.
        LeadIndexAddActivity add = Robolectric.buildActivity(LeadIndexAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.lead_index_add_place)).setText("汽机平台");
        add.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请选择检查卡类型", toast());
        // The place is filled in, so the missing type alone stops the submit before any request is
        // made.
        assertTrue(server.getRequests("addLeadIndex").isEmpty());

        server.getStore().insert("leadindex", new JSONObject(true).fluentPut("indexno", "700")
                .fluentPut("checkuserid", "lisi").fluentPut("checkusername", "李四").fluentPut("cardtypeno", "CT2")
                .fluentPut("cardtypename", "受限空间检查卡").fluentPut("place", "凝汽器").fluentPut("content", "进入检查"));
        // The detail is opened through its indexno extra, which must match the inserted card.
        LeadIndexDetailActivity detail = Robolectric.buildActivity(LeadIndexDetailActivity.class,
                new Intent(context, LeadIndexDetailActivity.class).putExtra("indexno", "700")).setup().get();
        await(() -> "凝汽器".equals(text(detail, R.id.lead_index_add_place)));
        // The card's checker differs from the one the cards added in the other test are saved
        // under, and the screen then offers no save and locks its fields.
        assertFalse(detail.findViewById(R.id.right_sure_text).isShown());
        assertFalse(detail.findViewById(R.id.lead_index_add_place).isEnabled());
    }

    /** The list's row as it is drawn. */

    @Test
    public void aSearchListsTheCardsOfAType() throws Exception {
        // The two cards have different types, so a search by type must drop one of them.
        server.getStore().insert("leadindex", new JSONObject(true).fluentPut("indexno", "700").fluentPut("checkuserid", "lisi")
                .fluentPut("cardtypeno", "CT2").fluentPut("cardtypename", "受限空间检查卡").fluentPut("place", "凝汽器")
                .fluentPut("checkdate", "2024-05-06"));
        server.getStore().insert("leadindex", new JSONObject(true).fluentPut("indexno", "701").fluentPut("checkuserid", "lisi")
                .fluentPut("cardtypeno", "CT1").fluentPut("cardtypename", "高处作业检查卡").fluentPut("place", "锅炉房")
                .fluentPut("checkdate", "2024-05-07"));
        LeadIndexListActivity list = openModule("MBSEP00004", LeadIndexListActivity.class).get();
        list.findViewById(R.id.eventhome_rightcontainer_seach).performClick();
        LeadIndexSearchActivity search = next(list, LeadIndexSearchActivity.class);
        search.findViewById(R.id.lead_index_search_type).performClick();
        choose(search, "受限空间检查卡");
        search.findViewById(R.id.lead_index_search_search).performClick();
        // The results open as a new list instance rather than refreshing the first list.
        LeadIndexListActivity found = next(search, LeadIndexListActivity.class);
        ListView cards = (ListView) found.findViewById(R.id.lead_index_list_listview);
        // The first list already made one getLeadIndexList request. Waiting for two means the
        // filtered request is in before the row count is trusted.
        await(() -> server.getRequests("getLeadIndexList").size() == 2 && rows(cards) == 1);
        assertEquals("凝汽器", text(cards.getAdapter().getView(1, null, cards).findViewById(R.id.lead_index_list_item_place)));
    }

    private static View row(ListView list, int position) {
        // Running the main looper's queue first lets pending layout and adapter work finish.
        // getChildAt counts only attached views, starting from the first visible row, and gives
        // null where no view is attached.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }
}
