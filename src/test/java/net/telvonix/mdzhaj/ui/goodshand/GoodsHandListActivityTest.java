/*
 * Covers the goods hand-over module. The first test creates a hand-over whose goods rows come from
 * the server, chooses its shift through the foreign-key picker, marks a loss on the first row and
 * submits it. It then finds the record back on the list, where it opens read-only. The other tests
 * check that saving without a shift is refused before any request, and that the search filters by
 * shift and end date over records put straight into the store. The first test keeps the list's
 * ActivityController so the list can be paused and resumed to reload.
 */
package net.telvonix.mdzhaj.ui.goodshand;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SiteTestCase;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.goodshand.info.GoodsHandInfoActivity;
import net.telvonix.mdzhaj.ui.goodshand.list.GoodsHandListActivity;
import net.telvonix.mdzhaj.ui.goodshand.list.GoodsHandListBean;
import net.telvonix.mdzhaj.ui.goodshand.search.GoodsHandSearchActivity;
import net.telvonix.mdzhaj.ui.goodshand.search.GoodsHandSearchResultActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsHandListActivityTest extends SiteTestCase {

    @Test
    public void aHandOverIsFilledSubmittedListedAndShown() throws Exception {
        ActivityController<GoodsHandListActivity> screen = open("MBMCG00037", GoodsHandListActivity.class);
        GoodsHandListActivity list = screen.get();
        settle();
        ListView mine = (ListView) list.findViewById(R.id.goods_hand_listview);
        // The list starts empty, so the record counted later can only come from this test's
        // submit.
        assertEquals(0, items(mine).size());

        // 新建: the goods to hand over come from the server
        list.findViewById(R.id.common_rightcontainer_add).performClick();
        GoodsHandInfoActivity hand = next(list, GoodsHandInfoActivity.class).get();
        settle();
        ListView form = (ListView) hand.findViewById(R.id.good_hand_listview);
        // The new form's two goods rows are loaded from the server, not typed in.
        assertEquals(2, items(form).size());

        // 班次 from its picker, then the value set on duty
        hand.findViewById(R.id.goods_hand_info_shift_add_text).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(hand).getNextStartedActivityForResult();
        assertEquals(SelectForeignActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The shift is chosen through SelectForeignActivity with request_action getShiftList; its
        // answer carries the picked shift's no and name as extras.
        assertEquals("getShiftList", picker.intent.getStringExtra("request_action"));
        shadowOf(hand).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("no", "S1").putExtra("name", "白班"));
        settle();
        // Choosing a shift also fills the value-set field; only that it is no longer empty is
        // checked.
        assertFalse(((TextView) hand.findViewById(R.id.goods_hand_info_vauleset_add_text)).getText().toString().isEmpty());

        // the first row: one lost, 补齐
        View row = row(form, form.getHeaderViewsCount());
        ((EditText) row.findViewById(R.id.form_good_losenum_text)).setText("1");
        row.findViewById(R.id.form_good_complete_text).performClick();
        // The deal for the row comes from a menu opened by the click above.
        pick("补齐");

        // 操作, 提交
        hand.findViewById(R.id.pick_operate_text).performClick();
        pick("提交");
        settle();
        // A successful submit closes the info screen.
        assertTrue(hand.isFinishing());
        List<JSONObject> kept = server.getStore().table("goodshand");
        assertEquals(1, kept.size());
        JSONObject record = kept.get(0);
        assertEquals("白班", record.getString("shift"));
        // 提交 stores the record with status 02|已提交, and the shift by its name.
        assertEquals("02|已提交", record.getString("status"));
        JSONObject goods = record.getJSONArray("rows").getJSONObject(0);
        assertEquals("1", goods.getString("losenum"));
        assertEquals("补齐", goods.getString("deal"));

        // back on the list: the record, which opens read-only
        screen.pause().resume();
        settle();
        assertEquals(1, items(mine).size());
        // Position 1 is the first record after the list's header.
        mine.performItemClick(null, 1, 0);
        GoodsHandInfoActivity shown = next(list, GoodsHandInfoActivity.class).get();
        settle();
        assertEquals("白班", ((TextView) shown.findViewById(R.id.goods_hand_info_shift_text)).getText().toString());
        // For a submitted record, the operate action is hidden and the row's deal stays readable
        // but disabled.
        assertEquals(View.GONE, shown.findViewById(R.id.pick_operate_text).getVisibility());
        ListView shownForm = (ListView) shown.findViewById(R.id.good_hand_listview);
        TextView deal = (TextView) row(shownForm, shownForm.getHeaderViewsCount()).findViewById(R.id.form_good_complete_text);
        assertEquals("补齐", deal.getText().toString());
        assertFalse(deal.isEnabled());
    }

    @Test
    public void aHandOverNeedsItsShift() throws Exception {
        GoodsHandListActivity list = open("MBMCG00037", GoodsHandListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_add).performClick();
        GoodsHandInfoActivity hand = next(list, GoodsHandInfoActivity.class).get();
        settle();
        hand.findViewById(R.id.pick_operate_text).performClick();
        // Saving with no shift chosen must stop at the shift check.
        pick("保存");
        assertEquals("请选择班次！", ShadowToast.getTextOfLatestToast());
        settle();
        // The refusal happens before any saveAndUpdateGoodsHand request is sent.
        assertTrue(server.getRequests("saveAndUpdateGoodsHand").isEmpty());
    }

    @Test
    public void theSearchFindsByShiftAndDate() throws Exception {
        // Three records: H1 has shift S1, H2 and H3 have S2, and H3's date falls after the end
        // date set below. Filtering by S2 drops H1 and the end date drops H3, leaving only H2.
        for (String[] row : new String[][]{{"H1", "S1", "2024-05-01"}, {"H2", "S2", "2024-05-01"}, {"H3", "S2", "2024-06-01"}}) {
            server.getStore().insert("goodshand", new JSONObject(true).fluentPut("handno", row[0]).fluentPut("orgno", "ORG01")
                    .fluentPut("handerid", "lisi").fluentPut("shiftno", row[1]).fluentPut("date", row[2])
                    .fluentPut("status", "02|已提交"));
        }
        GoodsHandListActivity list = open("MBMCG00037", GoodsHandListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_seach).performClick();
        GoodsHandSearchActivity search = next(list, GoodsHandSearchActivity.class).get();
        search.findViewById(R.id.goods_hand_shift).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        // Only the picked no and name come back from the picker.
        shadowOf(search).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("no", "S2").putExtra("name", "夜班"));
        ((TextView) search.findViewById(R.id.goods_hand_enddate)).setText("2024-05-31");
        search.findViewById(R.id.goods_hand_search).performClick();
        GoodsHandSearchResultActivity found = next(search, GoodsHandSearchResultActivity.class).get();
        settle();
        List<?> rows = items((ListView) found.findViewById(R.id.goods_hand_listview));
        assertEquals(1, rows.size());
        assertEquals("H2", ((GoodsHandListBean.RowsBean) rows.get(0)).getHandno());
    }
}
