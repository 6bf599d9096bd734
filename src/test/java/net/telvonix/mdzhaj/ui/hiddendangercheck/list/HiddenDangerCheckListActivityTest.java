/*
 * Tests the hidden-danger check module. A new check is filled on the add form, whose fields are
 * found by view tags, given a photo and submitted so its flow goes to a reviewer. The reviewer
 * then finds it on the to-do tab, sees its fields and photo, and agrees, which sends it on for 整改.
 * A second test puts three checks into the store, searches by place and type expecting one match,
 * then pulls the result list down and waits for the refresh to end. The image loader is set up
 * before any screen that shows photos opens.
 */
package net.telvonix.mdzhaj.ui.hiddendangercheck.list;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SafetyTestCase;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.hiddendangercheck.add.HiddenDangerCheckAddActivity;
import net.telvonix.mdzhaj.ui.hiddendangercheck.detail.HiddenDangerCheckDetailActivity;
import net.telvonix.mdzhaj.ui.hiddendangercheck.search.HiddenDangerSearchActivity;
import net.telvonix.mdzhaj.ui.hiddendangercheck.search.HiddenDangerSearchResultActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HiddenDangerCheckListActivityTest extends SafetyTestCase {

    @Test
    public void aNewCheckWithItsPhotoIsKeptStartedAndApprovedByTheReviewer() throws Exception {
        App.initImageLoader(context);
        HiddenDangerCheckListActivity list = openModule("MBSEP00053", HiddenDangerCheckListActivity.class).get();
        HiddenDangerCheckAddActivity add = addForm(list, HiddenDangerCheckAddActivity.class);
        View form = add.findViewById(R.id.safe_vision_add_container);
        // the first level comes chosen; the checker is the user
        await(() -> "一般隐患".equals(text(form.findViewWithTag("levelno"))));
        assertEquals("张三", text(form.findViewWithTag("checkuserids")));
        form.findViewWithTag("placeno").performClick();
        // The place is picked on a separate chooser screen opened by the field's click.
        choose(add, "汽机平台");
        pick(form.findViewWithTag("levelno"), "重大隐患");
        pick(form.findViewWithTag("failno"), "设备隐患");
        ((EditText) form.findViewWithTag("content")).setText("汽机平台栏杆锈蚀断裂");
        ((TextView) form.findViewWithTag("PLAN_DTM")).setText("2030-07-01");
        add.findViewById(R.id.take_photo).performClick();
        answer(add, photo("YH_01.jpg"));

        // 提交: kept with its photo, its flow started and sent to 李四 for 审核
        add.findViewById(R.id.right_sure_text).performClick();
        sendTo("李四");
        // The new check is the store's only safevision row, and its generated visionno is the key
        // for the photo and later lookups.
        JSONObject hazard = server.getStore().table("safevision").get(0);
        String key = hazard.getString("visionno");
        assertEquals("02|审核", hazard.getString("state"));
        assertEquals("汽机平台", hazard.getString("placename"));
        // The level is stored as its code while the fail type is stored by name.
        assertEquals("02", hazard.getString("levelno"));
        assertEquals("设备隐患", hazard.getString("failname"));
        assertEquals("zhangsan", hazard.getString("checkuserid"));
        // The single photo is filed under table RMBGBMST with the check's visionno as key.
        assertEquals("0", onlyPhoto("RMBGBMST", key).getString("stage"));

        // 李四 finds it to do, opens it with its photo and agrees: on to 张三 for 整改
        signIn("lisi", "李四");
        HiddenDangerCheckListActivity lisi = openModule("MBSEP00053", HiddenDangerCheckListActivity.class).get();
        // Tab 0 of the tab view holds the to-do list.
        ListView todo = tab(lisi, R.id.safe_vision_list_tabview, 0, R.id.safe_vision_listview);
        await(() -> rows(todo) == 1);
        // Position 1, the first row after the header, is built with getView so its cells can be
        // read without scrolling.
        View row = todo.getAdapter().getView(1, null, todo);
        assertEquals("审核", text(row.findViewById(R.id.safe_vision_state)));
        assertEquals("汽机平台", text(row.findViewById(R.id.safe_vision_place)));
        clickRow(todo, 0);
        HiddenDangerCheckDetailActivity detail = next(lisi, HiddenDangerCheckDetailActivity.class);
        View shown = detail.findViewById(R.id.safe_vision_detail_container);
        await(() -> "汽机平台栏杆锈蚀断裂".equals(text(shown.findViewWithTag("content"))));
        assertEquals("设备隐患", text(shown.findViewWithTag("failno")));
        assertEquals("张三", text(shown.findViewWithTag("recorduserid")));
        assertEquals(1, photosShown(detail, R.id.safe_vision_detail_check_imagelayout));
        View operate = detail.findViewById(R.id.common_rightcontainer_more);
        // The operate button shows only once the flow's actions have loaded, so the command waits
        // for it.
        await(() -> operate.getVisibility() == View.VISIBLE);
        command(operate, "同意");
        sendTo("张三");
        assertEquals("03|整改", server.getStore().find("safevision", "visionno", key).getString("state"));
    }

    @Test
    public void aSearchListsTheChecksOfAPlaceAndAType() throws Exception {
        // Checks 810 and 811 share place PL01 but differ in failno, and 812 is at PL02. Searching
        // 一号锅炉房 with 设备隐患 leaves only 810, the one with failno "01".
        server.getStore().insert("safevision", hazard("810", "PL01", "一号锅炉房", "01", "02|审核"));
        server.getStore().insert("safevision", hazard("811", "PL01", "一号锅炉房", "02", "02|审核"));
        server.getStore().insert("safevision", hazard("812", "PL02", "汽机平台", "01", "02|审核"));
        HiddenDangerCheckListActivity list = openModule("MBSEP00053", HiddenDangerCheckListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_seach).performClick();
        HiddenDangerSearchActivity search = next(list, HiddenDangerSearchActivity.class);
        search.findViewById(R.id.search_vision_place).performClick();
        choose(search, "一号锅炉房");
        pick(search.findViewById(R.id.search_vision_unqualified), "设备隐患");
        search.findViewById(R.id.safe_vision_search).performClick();
        HiddenDangerSearchResultActivity found = next(search, HiddenDangerSearchResultActivity.class);
        ListView hazards = (ListView) found.findViewById(R.id.safe_vision_listview);
        await(() -> rows(hazards) == 1);
        assertEquals("排查发现810", text(hazards.getAdapter().getView(1, null, hazards).findViewById(R.id.safe_vision_content)));
        // The result list is an XListView, which is what allows the pull-down refresh.
        XListView pulled = (XListView) hazards;
        pullDown(pulled);
        // The test passes only if the refresh started by the pull ends.
        await(() -> !pulled.getPullRefreshing());
    }

    /**
     * Each row is in org ORG01, is checked by lisi, and has content "排查发现" followed by its number,
     * which is the text the result row shows.
     */
    private static JSONObject hazard(String no, String placeno, String placename, String failno, String state) {
        return new JSONObject(true).fluentPut("visionno", no).fluentPut("state", state).fluentPut("orgno", "ORG01")
                .fluentPut("placeno", placeno).fluentPut("placename", placename).fluentPut("content", "排查发现" + no)
                .fluentPut("failno", failno).fluentPut("checkuserid", "lisi").fluentPut("checkdate", "2024-05-06");
    }
}
