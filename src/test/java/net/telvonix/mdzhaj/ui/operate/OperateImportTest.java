/*
 * Fills the lines of ticket E1, which is being edited, by importing twice. Three tickets are
 * seeded: E1 in state "01", and H1 and H2 in state "04", started in May and March. H1 has one
 * danger point. E1 is opened from the 我的新建 tab, and the typical ticket DX-001, found by the
 * keyword "IA段", brings it two items and two danger points. A history search limited to May starts
 * then keeps only H1, and choosing it copies H1's danger point as E1's third. Each picker's result
 * intent is handed back to its caller with answer.
 */
package net.telvonix.mdzhaj.ui.operate;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.operate.add.AddOperateActivity;
import net.telvonix.mdzhaj.ui.operate.add.OperateHistoryListActivity;
import net.telvonix.mdzhaj.ui.operate.add.OperateHistorySearchActivity;
import net.telvonix.mdzhaj.ui.operate.add.OperateStandardListActivity;
import net.telvonix.mdzhaj.ui.operate.list.OperateListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import plantserver.Store;

import static net.telvonix.mdzhaj.ui.operate.OperateTicketTest.tab;
import static net.telvonix.mdzhaj.ui.operate.OperateTicketTest.text;
import static net.telvonix.mdzhaj.ui.operate.Steps.popup;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.answer;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.tap;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A ticket being edited takes the lines of a typical ticket and of an earlier one found by the history search. */
public class OperateImportTest extends ServerTestCase {

    /**
     * Each ticket is keyed by pkvalue, and its child rows refer to it through operateNo. The shown
     * number is "DQ-" plus that key.
     */
    private static void ticket(Store store, String key, String states, String start, String name) {
        store.insert("operate", new JSONObject(true).fluentPut("pkvalue", key).fluentPut("id", "DQ-" + key).fluentPut("type", "0")
                .fluentPut("ttkType", "00").fluentPut("orgno", "ORG01").fluentPut("unitno", "U1").fluentPut("operateName", name)
                .fluentPut("statesNo", states).fluentPut("creator", "zhangsan").fluentPut("START_DTM", start));
    }

    @Test
    public void aTypicalTicketAndAFoundEarlierOneAreImported() throws Exception {
        Store store = server.getStore();
        // E1 has an empty start time and state "01", unlike the two finished history tickets.
        ticket(store, "E1", "01", "", "2号主变由运行转检修");
        ticket(store, "H1", "04", "2024-05-02 09:00", "2号主变由检修转运行");
        ticket(store, "H2", "04", "2024-03-01 09:00", "1号主变由检修转运行");
        store.insert("operatedanger", new JSONObject(true).fluentPut("dangerNo", "HD1").fluentPut("operateNo", "H1").fluentPut("id", "1")
                .fluentPut("dangePoint", "带地线合闸").fluentPut("handlerOperate", "合闸前检查地线已拆除").fluentPut("execStatus", "1"));

        // the ticket being edited opens from 我的新建 in its form
        OperateListActivity list = Robolectric.buildActivity(OperateListActivity.class).setup().get();
        ListView created = tab(list, 2);
        // All three seeded tickets are listed, with E1 expected at index 2, the row offering 编辑.
        await(() -> rows(created).size() == 3 && texts(rows(created).get(2)).contains("编辑"));
        tap(created, 2);
        AddOperateActivity form = next(list, AddOperateActivity.class);
        await(() -> "DQ-E1".equals(text(form, R.id.text_id)));

        // 导入典型票: found by a word of its task
        form.findViewById(R.id.right_sure_text).performClick();
        // The import choices are picked from the popup by label after the form's right button.
        popup("导入典型票");
        OperateStandardListActivity standards = next(form, OperateStandardListActivity.class);
        ListView standardList = (ListView) standards.findViewById(R.id.goods_listview);
        await(() -> texts(rows(standardList).get(0)).contains("厂用电系统"));
        EditText keyword = (EditText) standards.findViewById(R.id.search_content);
        keyword.setText("IA段");
        // The keyword search is fired by an Enter key-up on the field, and it narrows the list to
        // the single ticket DX-001.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> rows(standardList).size() == 1 && texts(rows(standardList).get(0)).contains("DX-001"));
        rows(standardList).get(0).performClick();
        answer(form, OperateStandardListActivity.class, shadowOf(standards).getResultIntent());
        // DX-001's two items and two danger points come from the server's own data, since none are
        // seeded here. They are copied under E1.
        await(() -> store.findAll("operateproject", "operateNo", "E1").size() == 2);
        assertEquals(2, store.findAll("operatedanger", "operateNo", "E1").size());

        // 导入历史票: the search for those started in May finds one
        form.findViewById(R.id.right_sure_text).performClick();
        popup("导入历史票");
        OperateHistoryListActivity history = next(form, OperateHistoryListActivity.class);
        ListView historyList = (ListView) history.findViewById(R.id.listview);
        // Only H1 and H2 are listed before the search, so E1 in state "01" is left out.
        await(() -> rows(historyList).size() == 2);
        history.findViewById(R.id.right_im).performClick();
        OperateHistorySearchActivity search = next(history, OperateHistorySearchActivity.class);
        ((TextView) search.findViewById(R.id.search_startdate)).setText("2024-05-01");
        ((TextView) search.findViewById(R.id.search_startenddate)).setText("2024-05-31");
        search.findViewById(R.id.operate_search).performClick();
        // The search screen's result intent carries the dates back to the history list, which
        // reloads with them. H2, started in March, drops out.
        answer(history, OperateHistorySearchActivity.class, shadowOf(search).getResultIntent());
        await(() -> rows(historyList).size() == 1 && texts(rows(historyList).get(0)).contains("2号主变由检修转运行"));
        tap(historyList, 0);
        answer(form, OperateHistoryListActivity.class, shadowOf(history).getResultIntent());
        // The danger count goes from two to three: the two from the typical ticket plus H1's one.
        await(() -> store.findAll("operatedanger", "operateNo", "E1").size() == 3);
        // The copy gets id "3", carrying on after the two imported ones rather than keeping H1's
        // id "1".
        assertEquals("带地线合闸", store.find("operatedanger", "id", "3").getString("dangePoint"));
    }
}
