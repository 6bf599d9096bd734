/*
 * Records non-conformities in module MBMCG00033 and reads them back. The add form fills its place
 * from a scanned QR code and chains its pickers: unit, then major, then rectifier. Saving sends
 * the record to 李四, after which the all tab and the detail show it. A search by failure kind lists
 * only the matching records from the store.
 */
package net.telvonix.mdzhaj.ui.unmatched.list;

import net.telvonix.mdzhaj.ui.unmatched.search.UnMatchedSearchResultActivity;
import net.telvonix.mdzhaj.ui.unmatched.search.UnMatchedSearchActivity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SafetyTestCase;
import net.telvonix.mdzhaj.ui.unmatched.add.UnMatchedAddActivity;
import net.telvonix.mdzhaj.ui.unmatched.detail.UnMatchedDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UnMatchedListActivityTest extends SafetyTestCase {

    @Test
    public void aNewNonConformityWithItsScannedPlaceIsKeptStartedAndShown() throws Exception {
        // The list screen is opened through the module id, and the add form comes from its new
        // action.
        UnMatchedListActivity list = openModule("MBMCG00033", UnMatchedListActivity.class).get();
        UnMatchedAddActivity add = addForm(list, UnMatchedAddActivity.class);
        View form = add.findViewById(R.id.safe_vision_add_container);
        form.findViewWithTag("checkcontentno").performClick();
        // choose answers the picker just started with the entry that has this label.
        choose(add, "消防器材");
        // the place from its QR code
        form.findViewWithTag("placenoscan").performClick();
        // The scan returns QR-PL02, which the form resolves through the server to place PL02 named
        // 汽机平台; the name is awaited since it comes from a reply.
        answer(add, new Intent().putExtra("return_result", "QR-PL02"));
        await(() -> "汽机平台".equals(text(form.findViewWithTag("placeno"))));
        // The failure kind is picked by label; its name 措施不符 is what is stored as failname.
        pick(form.findViewWithTag("failno"), "措施不符");
        ((EditText) form.findViewWithTag("content")).setText("动火作业未配灭火器");
        form.findViewWithTag("CST_NO").performClick();
        choose(add, "运行部");
        form.findViewWithTag("ZGSKL_NO").performClick();
        choose(add, "运行一值");
        form.findViewWithTag("ZR_USR").performClick();
        choose(add, "王五");
        ((EditText) form.findViewWithTag("score")).setText("3");
        ((EditText) form.findViewWithTag("money")).setText("300");
        ((TextView) form.findViewWithTag("PLAN_DTM")).setText("2030-07-01");

        // Saving starts the flow, and sendTo chooses 李四 as the next person.
        add.findViewById(R.id.right_sure_text).performClick();
        sendTo("李四");
        JSONObject kept = server.getStore().table("unmatched").get(0);
        // state keeps the step's code and name in one string split by a pipe, here 02 and 审核.
        assertEquals("02|审核", kept.getString("state"));
        assertEquals("PL02", kept.getString("placeno"));
        assertEquals("汽机平台", kept.getString("placename"));
        assertEquals("措施不符", kept.getString("failname"));
        assertEquals("消防器材", kept.getString("checkcontentname"));
        assertEquals("运行一值", kept.getString("rectifymajorname"));
        assertEquals("王五", kept.getString("rectifyusername"));

        // The all tab sits at index 2 of the tab view, and its list is what shows the new record.
        ListView all = tab(list, R.id.safe_vision_list_tabview, 2, R.id.safe_vision_listview);
        await(() -> showsOne(all, R.id.safe_vision_state, "审核"));
        clickRow(all, 0);
        UnMatchedDetailActivity detail = next(list, UnMatchedDetailActivity.class);
        View shown = detail.findViewById(R.id.safe_vision_detail_container);
        await(() -> "汽机平台".equals(text(shown.findViewWithTag("placeno"))));
        assertEquals("王五", text(shown.findViewWithTag("ZR_USR")));
        // The checker's name and unit come from the signed-in user, not from the form.
        assertEquals("张三", text(shown.findViewWithTag("checkusername")));
        assertEquals("检修部", text(shown.findViewWithTag("checkcstname")));
    }

    @Test
    public void pickersWaitForTheirParentAndAnUnknownCodeFindsNoPlace() throws Exception {
        UnMatchedListActivity list = openModule("MBMCG00033", UnMatchedListActivity.class).get();
        UnMatchedAddActivity add = addForm(list, UnMatchedAddActivity.class);
        View form = add.findViewById(R.id.safe_vision_add_container);
        form.findViewWithTag("ZR_USR").performClick();
        // The rectifier asks for a major first, and the major asks for a unit, each with a toast.
        assertEquals("请选择整改专业", toast());
        form.findViewWithTag("ZGSKL_NO").performClick();
        assertEquals("请选择整改单位", toast());
        // Neither refused click may start a picker.
        assertNull(asked(add));

        // a new rectifying unit clears the major and the rectifier chosen under the old one
        form.findViewWithTag("CST_NO").performClick();
        choose(add, "运行部");
        form.findViewWithTag("ZGSKL_NO").performClick();
        choose(add, "运行一值");
        form.findViewWithTag("ZR_USR").performClick();
        choose(add, "李四");
        // Choosing another unit clears the major and rectifier chosen under the old one, so the
        // rectifier again asks for a major.
        form.findViewWithTag("CST_NO").performClick();
        choose(add, "检修部");
        assertTrue(text(form.findViewWithTag("ZGSKL_NO")).isEmpty());
        assertTrue(text(form.findViewWithTag("ZR_USR")).isEmpty());
        form.findViewWithTag("ZR_USR").performClick();
        assertEquals("请选择整改专业", toast());

        form.findViewWithTag("placenoscan").performClick();
        // A code with no place gives the toast 未找到该二维码对应的地点 and leaves the place empty.
        answer(add, new Intent().putExtra("return_result", "QR-NONE"));
        await(() -> "未找到该二维码对应的地点".equals(toast()));
        assertTrue(text(form.findViewWithTag("placeno")).isEmpty());
    }

    @Test
    public void aSearchListsTheNonConformitiesOfAKind() throws Exception {
        // Two records of the same org differ only by failno: 01 is to match 资质不符 and 02 is not.
        server.getStore().insert("unmatched", new JSONObject(true).fluentPut("visionno", "620").fluentPut("state", "02|审核")
                .fluentPut("orgno", "ORG01").fluentPut("failno", "01").fluentPut("content", "不符合620"));
        server.getStore().insert("unmatched", new JSONObject(true).fluentPut("visionno", "621").fluentPut("state", "02|审核")
                .fluentPut("orgno", "ORG01").fluentPut("failno", "02").fluentPut("content", "不符合621"));
        UnMatchedListActivity list = openModule("MBMCG00033", UnMatchedListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_seach).performClick();
        UnMatchedSearchActivity search = next(list, UnMatchedSearchActivity.class);
        pick(search.findViewById(R.id.search_vision_unqualified), "资质不符");
        search.findViewById(R.id.safe_vision_search).performClick();
        UnMatchedSearchResultActivity found = next(search, UnMatchedSearchResultActivity.class);
        ListView rows = (ListView) found.findViewById(R.id.safe_vision_listview);
        // Only record 620 matches; the adapter's position 0 is taken by a header, so it is read at
        // 1.
        await(() -> rows(rows) == 1);
        assertEquals("不符合620", text(rows.getAdapter().getView(1, null, rows).findViewById(R.id.safe_vision_content)));
    }

}
