/*
 * Covers safe-observation cards: creating one, its listing and detail, and the rules that block
 * submitting. It also covers the multi-select of observation types, read-only access to another
 * observer's card and the search by observer and period. Cards are seeded with the card helper and
 * read back from the server store. Screens pass results through intents returned by answer, or
 * through a MultiSelectActivity built directly from the intent the add screen asked for.
 */
package net.telvonix.mdzhaj.ui.safeobserve.list;

import net.telvonix.mdzhaj.ui.safeobserve.search.SafeObserveSearchActivity;
import android.widget.TextView;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SafetyTestCase;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.safeobserve.add.SafeObserveAddActivity;
import net.telvonix.mdzhaj.ui.safeobserve.detail.SafeObserveDetailActivity;
import net.telvonix.mdzhaj.ui.view.MultiSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import plantserver.FileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SafeObserveListActivityTest extends SafetyTestCase {

    @Test
    public void aNewCardIsKeptListedAndShownInItsDetail() throws Exception {
        // The image loader is set up before the screens that show photos are opened.
        App.initImageLoader(context);
        // A card by another observer puts one row in the list before the new card is added.
        server.getStore().insert("safeobserve", card("900", "lisi", "李四", "2024-05-06"));
        ActivityController<SafeObserveListActivity> controller = openModule("MBSEP00003", SafeObserveListActivity.class);
        SafeObserveListActivity list = controller.get();
        ListView cards = (ListView) list.findViewById(R.id.safe_observe_list_listview);
        await(() -> rows(cards) == 1);

        list.findViewById(R.id.eventhome_rightcontainer_add).performClick();
        SafeObserveAddActivity add = next(list, SafeObserveAddActivity.class);
        pick(add.findViewById(R.id.safe_observe_add_orgname), "一号电厂");
        pick(add.findViewById(R.id.safe_observe_add_observedname), "承包商员工");
        pick(add.findViewById(R.id.safe_observe_add_naturenam), "不安全行为");
        ((EditText) add.findViewById(R.id.safe_observe_add_task)).setText("水冷壁检修");
        ((EditText) add.findViewById(R.id.safe_observe_add_area)).setText("一号锅炉房");
        // the observation types from the multi-select screen
        add.findViewById(R.id.safe_observe_add_type).performClick();
        // The intent is only peeked, so the multi-select screen is built from it by hand and its
        // result answered back to the add screen.
        Intent types = shadowOf(add).peekNextStartedActivityForResult().intent;
        MultiSelectActivity select = Robolectric.buildActivity(MultiSelectActivity.class, types).setup().get();
        ListView options = (ListView) select.findViewById(R.id.multi_select_listview);
        await(() -> rows(options) == 3);
        // Options 0 and 2 give ids 01 and 03, which are stored joined by a comma as observetypeno.
        clickRow(options, 0);
        clickRow(options, 2);
        select.findViewById(R.id.right_sure_text).performClick();
        answer(add, shadowOf(select).getResultIntent());
        assertEquals("个人防护,作业环境", text(add, R.id.safe_observe_add_type));
        ((EditText) add.findViewById(R.id.safe_observe_add_content)).setText("高处作业未系安全带");
        pick(add.findViewById(R.id.safe_observe_add_iscorrect), "已纠正");
        pick(add.findViewById(R.id.safe_observe_add_dangertype), "较大风险");
        add.findViewById(R.id.take_photo).performClick();
        // The photo is answered as the camera result, and its file is checked through
        // FileEndpoints after saving.
        answer(add, photo("OBS_01.jpg"));

        add.findViewById(R.id.right_sure_text).performClick();
        await(() -> "提交成功".equals(toast()));
        // The seeded card has a different observer, so only the new card matches this user id.
        List<JSONObject> kept = server.getStore().findAll("safeobserve", "observeuserid", "zhangsan");
        assertEquals(1, kept.size());
        JSONObject card = kept.get(0);
        assertEquals("02", card.getString("observedno"));
        assertEquals("承包商员工", card.getString("observedname"));
        assertEquals("01,03", card.getString("observetypeno"));
        assertEquals("个人防护,作业环境", card.getString("observetypename"));
        assertEquals("检修部", card.getString("observecstname"));
        // The photo is stored as one file under the table key AQGCKMST and the new card's number.
        assertEquals(1, FileEndpoints.listFor(server.getStore(), "AQGCKMST", card.getString("observeno")).size());

        // back on the list the new card comes first; it opens in its detail
        back(controller);
        await(() -> rows(cards) == 2 && "高处作业未系安全带".equals(text(cards.getAdapter()
                .getView(1, null, cards).findViewById(R.id.safe_observe_list_item_desc))));
        clickRow(cards, 0);
        SafeObserveDetailActivity detail = next(list, SafeObserveDetailActivity.class);
        await(() -> "水冷壁检修".equals(text(detail, R.id.safe_observe_add_task)));
        assertEquals("张三", text(detail, R.id.safe_observe_detail_name));
        assertEquals("检修部", text(detail, R.id.safe_observe_detail_dept));
        assertEquals("承包商员工", text(detail, R.id.safe_observe_add_observedname));
        assertEquals("个人防护,作业环境", text(detail, R.id.safe_observe_add_type));
        // The grid shows the single photo attached on creation.
        assertEquals(1, ((GridView) detail.findViewById(R.id.grid_photo)).getAdapter().getCount());
        // the observer changes his card and saves it
        ((EditText) detail.findViewById(R.id.safe_observe_add_area)).setText("一号锅炉房十二米层");
        detail.findViewById(R.id.right_sure_text).performClick();
        // Saving from the detail updates the existing record.
        await(() -> "保存成功".equals(toast()));
        assertEquals("一号锅炉房十二米层", server.getStore().find("safeobserve", "observeno", card.getString("observeno"))
                .getString("observearea"));
        // There are still two records: the save changed the card and did not add one.
        assertEquals(2, server.getStore().table("safeobserve").size());
    }

    @Test
    public void aCardIsNotSentWithoutWhatItNeeds() throws Exception {
        // The add screen is built on its own, without the list, because only its validation is
        // tested.
        SafeObserveAddActivity add = Robolectric.buildActivity(SafeObserveAddActivity.class).setup().get();
        pick(add.findViewById(R.id.safe_observe_add_orgname), "一号电厂");
        add.findViewById(R.id.right_sure_text).performClick();
        // With only the organisation chosen, the first missing field reported is the observed
        // party.
        assertEquals("请选择被观察对象", toast());

        pick(add.findViewById(R.id.safe_observe_add_observedname), "本单位员工");
        pick(add.findViewById(R.id.safe_observe_add_naturenam), "不安全状态");
        ((EditText) add.findViewById(R.id.safe_observe_add_task)).setText("巡检");
        ((EditText) add.findViewById(R.id.safe_observe_add_area)).setText("汽机平台");
        add.findViewById(R.id.safe_observe_add_type).performClick();
        // The types are answered directly as ids and names lists, skipping the multi-select
        // screen.
        answer(add, new Intent().putStringArrayListExtra("ids", list("02")).putStringArrayListExtra("names", list("工具设备")));
        ((EditText) add.findViewById(R.id.safe_observe_add_content)).setText("砂轮机护罩缺失");
        // an unsafe finding needs its photo; a correct one does not
        add.findViewById(R.id.right_sure_text).performClick();
        // An unsafe finding without a photo is refused with a request for an attachment.
        assertEquals("请选择附件", toast());
        assertTrue(server.getRequests("addSafeObserve").isEmpty());
        pick(add.findViewById(R.id.safe_observe_add_naturenam), "正确项");
        // Switching the nature to 正确项 lets the same card submit without a photo.
        add.findViewById(R.id.right_sure_text).performClick();
        await(() -> "提交成功".equals(toast()));
        assertEquals("正确项", server.getStore().table("safeobserve").get(0).getString("observenaturename"));
    }

    @Test
    public void aTypeTickedBeforeAPullToRefreshIsNotHandedBack() throws Exception {
        SafeObserveAddActivity add = Robolectric.buildActivity(SafeObserveAddActivity.class).setup().get();
        add.findViewById(R.id.safe_observe_add_type).performClick();
        // asked gives the intent the add screen started for a result, which the multi-select
        // screen is built from.
        MultiSelectActivity select = Robolectric.buildActivity(MultiSelectActivity.class, asked(add).intent).setup().get();
        ListView options = (ListView) select.findViewById(R.id.multi_select_listview);
        await(() -> rows(options) == 3);
        clickRow(options, 0);
        // The load count is taken before the refresh, so the await can tell that a reload has
        // happened.
        int loads = server.getRequests("getFieldOption").size();
        select.onRefresh();
        // Waiting for both the new request and the three rows means the list was rebuilt.
        await(() -> server.getRequests("getFieldOption").size() > loads && rows(options) == 3);
        select.findViewById(R.id.right_sure_text).performClick();
        // The tick made before the refresh is gone, so confirming with nothing selected is refused
        // and the screen stays open.
        assertEquals("请选择！", toast());
        assertFalse(select.isFinishing());
    }

    @Test
    public void anotherObserversCardIsReadOnly() throws Exception {
        server.getStore().insert("safeobserve", card("900", "lisi", "李四", "2024-05-06"));
        // The detail opens straight from an intent carrying observeno 900, a card of another
        // observer.
        SafeObserveDetailActivity detail = Robolectric.buildActivity(SafeObserveDetailActivity.class,
                new Intent(context, SafeObserveDetailActivity.class).putExtra("observeno", "900")).setup().get();
        await(() -> "李四".equals(text(detail, R.id.safe_observe_detail_name)));
        // For someone else's card the save button is hidden and the fields are disabled.
        assertFalse(detail.findViewById(R.id.right_sure_text).isShown());
        assertFalse(detail.findViewById(R.id.safe_observe_add_task).isEnabled());
    }


    @Test
    public void aSearchListsTheObserversCardsOfThePeriod() throws Exception {
        // Card 900 matches the observer and May; 901 falls in July, and 902 has another observer.
        server.getStore().insert("safeobserve", card("900", "lisi", "李四", "2024-05-06"));
        server.getStore().insert("safeobserve", card("901", "lisi", "李四", "2024-07-02"));
        server.getStore().insert("safeobserve", card("902", "wangwu", "王五", "2024-05-08"));
        SafeObserveListActivity list = openModule("MBSEP00003", SafeObserveListActivity.class).get();
        list.findViewById(R.id.eventhome_rightcontainer_seach).performClick();
        SafeObserveSearchActivity search = next(list, SafeObserveSearchActivity.class);
        search.findViewById(R.id.safe_observe_search_observeuser).performClick();
        answer(search, new Intent().putStringArrayListExtra("userids", list("lisi"))
                .putStringArrayListExtra("usernames", list("李四")));
        ((TextView) search.findViewById(R.id.safe_observe_search_starttime)).setText("2024-05-01");
        ((TextView) search.findViewById(R.id.safe_observe_search_endtime)).setText("2024-05-31");
        // The search opens a second list screen, filtered by the chosen observer and dates.
        search.findViewById(R.id.safe_observe_search_search).performClick();
        SafeObserveListActivity found = next(search, SafeObserveListActivity.class);
        ListView cards = (ListView) found.findViewById(R.id.safe_observe_list_listview);
        // Two getSafeObserveList calls are expected: the module list's own load and the result
        // list's load.
        await(() -> server.getRequests("getSafeObserveList").size() == 2 && rows(cards) == 1);
        assertEquals("2024-05-06", text(cards.getAdapter().getView(1, null, cards)
                .findViewById(R.id.safe_observe_list_item_date)));
    }

    /**
     * Builds a card record in insertion order with the given number, observer and date;
     * organisation, task, content and area are fixed.
     */
    private static JSONObject card(String no, String userid, String username, String date) {
        return new JSONObject(true).fluentPut("observeno", no).fluentPut("observeuserid", userid)
                .fluentPut("observeusername", username).fluentPut("observedate", date).fluentPut("orgno", "ORG01")
                .fluentPut("observetask", "巡检").fluentPut("content", "通道堵塞").fluentPut("observearea", "输煤栈桥");
    }

    /**
     * putStringArrayListExtra takes an ArrayList, so the values are copied into a new one.
     */
    private static java.util.ArrayList<String> list(String... values) {
        return new java.util.ArrayList<String>(java.util.Arrays.asList(values));
    }
}
