/*
 * Walks the hazard module, MBMCG00001, through its flow and its search. The first test fills the
 * add form and attaches a check photo, then submits to 李四; signed in as 李四, it agrees so the
 * hazard goes on to 张三. The second seeds a hazard and its flow row at 整改, has the rectifier write
 * the action and add a photo, then has 李四 end the flow. The third filters seeded hazards by place
 * and state. Each step is checked on the screens and in the store, where the hazard state moves
 * through 02, 03, 04 and 99.
 */
package net.telvonix.mdzhaj.ui.safevision.list;

import net.telvonix.mdzhaj.ui.safevision.search.SafeVisionSearchResultActivity;
import net.telvonix.mdzhaj.ui.safevision.search.SafeVisionSearchActivity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SafetyTestCase;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.safevision.add.SafeVisionAddActivity;
import net.telvonix.mdzhaj.ui.safevision.detail.SafeVisionDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SafeVisionListActivityTest extends SafetyTestCase {

    @Test
    public void aNewHazardWithItsPhotoGoesIntoItsFlowAndOnToTheRectifier() throws Exception {
        App.initImageLoader(context);
        SafeVisionListActivity list = openModule("MBMCG00001", SafeVisionListActivity.class).get();
        SafeVisionAddActivity add = addForm(list, SafeVisionAddActivity.class);
        View form = add.findViewById(R.id.safe_vision_add_container);
        form.findViewWithTag("checkcontentno").performClick();
        choose(add, "安全防护设施");
        form.findViewWithTag("placeno").performClick();
        choose(add, "一号锅炉房");
        // pick sets failno by its shown entry rather than through a picker activity, unlike the
        // clicked fields above.
        pick(form.findViewWithTag("failno"), "设备隐患");
        ((EditText) form.findViewWithTag("content")).setText("一号炉零米平台护栏缺失");
        ((EditText) form.findViewWithTag("ZGYQ_NOT")).setText("三日内恢复护栏");
        form.findViewWithTag("CST_NO").performClick();
        choose(add, "检修部");
        form.findViewWithTag("ZGSKL_NO").performClick();
        choose(add, "锅炉班");
        form.findViewWithTag("GLUSR_ID").performClick();
        // The person picker is answered with the two one-entry lists built by people, and that
        // name later shows up as rectifyusername.
        answer(add, people("lisi", "李四"));
        ((EditText) form.findViewWithTag("KH_FS")).setText("2");
        ((EditText) form.findViewWithTag("KH_NUM")).setText("200");
        ((TextView) form.findViewWithTag("PLAN_DTM")).setText("2030-06-30");
        add.findViewById(R.id.take_photo).performClick();
        answer(add, photo("HZ_01.jpg"));

        // 提交: kept, its photo uploaded, its flow started and sent to 李四 for 审核
        add.findViewById(R.id.right_sure_text).performClick();
        // The state read below is 02|审核 only once sendTo has named 李四 as the flow's next handler.
        sendTo("李四");
        JSONObject hazard = server.getStore().table("safevision").get(0);
        // visionno is the hazard's key, used below both to find the hazard again and to look up
        // its photo under the RMBGBMST table key.
        String key = hazard.getString("visionno");
        assertEquals("02|审核", hazard.getString("state"));
        assertEquals("一号锅炉房", hazard.getString("placename"));
        assertEquals("设备隐患", hazard.getString("failname"));
        assertEquals("锅炉班", hazard.getString("rectifymajorname"));
        assertEquals("李四", hazard.getString("rectifyusername"));
        assertEquals("zhangsan", hazard.getString("checkuserid"));
        // The photo taken on the add form is filed with stage 0, while the one added at 整改 in the
        // next test is filed with stage 1.
        assertEquals("0", onlyPhoto("RMBGBMST", key).getString("stage"));

        // 李四 finds it to do, sees it with its photo, and agrees: on to 张三 for 整改
        signIn("lisi", "李四");
        SafeVisionListActivity lisi = openModule("MBMCG00001", SafeVisionListActivity.class).get();
        ListView todo = tab(lisi, R.id.safe_vision_list_tabview, 0, R.id.safe_vision_listview);
        await(() -> rows(todo) == 1);
        // Adapter position 1 is read for the one hazard, one ahead of the row index that clickRow
        // is given.
        assertEquals("审核", text(todo.getAdapter().getView(1, null, todo).findViewById(R.id.safe_vision_state)));
        clickRow(todo, 0);
        SafeVisionDetailActivity detail = next(lisi, SafeVisionDetailActivity.class);
        View shown = detail.findViewById(R.id.safe_vision_detail_container);
        await(() -> "一号锅炉房".equals(text(shown.findViewWithTag("placeno"))));
        assertEquals("设备隐患", text(shown.findViewWithTag("failno")));
        assertEquals("李四", text(shown.findViewWithTag("GLUSR_ID")));
        assertEquals(1, photosShown(detail, R.id.safe_vision_detail_check_imagelayout));
        View operate = detail.findViewById(R.id.common_rightcontainer_more);
        // command is only called once the operations button is visible, since it chooses an entry
        // from that button.
        await(() -> operate.getVisibility() == View.VISIBLE);
        command(operate, "同意");
        sendTo("张三");
        // Agreeing and naming 张三 moves the stored state from 02|审核 to 03|整改.
        assertEquals("03|整改", server.getStore().find("safevision", "visionno", key).getString("state"));
    }

    @Test
    public void theRectifierGivesTheActionAndItsPhotoAndTheFlowEnds() throws Exception {
        App.initImageLoader(context);
        // The hazard is seeded at 03|整改 with zhangsan as rectifier and lisi as checker, matching
        // the flow row inserted next.
        server.getStore().insert("safevision", new JSONObject(true).fluentPut("visionno", "600").fluentPut("state", "03|整改")
                .fluentPut("orgno", "ORG01").fluentPut("checkuserid", "lisi").fluentPut("checkusername", "李四")
                .fluentPut("placeno", "PL02").fluentPut("placename", "汽机平台").fluentPut("content", "油管路渗油")
                .fluentPut("rectifyuserid", "zhangsan").fluentPut("rectifyusername", "张三"));
        // The flow row ties instance I600 to the hazard through tblNam RMBGBMST and pkValue 600,
        // and places it at node 03 with zhangsan as its user. That is why zhangsan finds the
        // hazard in tab 0 without going through the earlier steps.
        server.getStore().insert("flow", new JSONObject(true).fluentPut("instNo", "I600").fluentPut("tblNam", "RMBGBMST")
                .fluentPut("pkValue", "600").fluentPut("pgmId", "B1RMG70010").fluentPut("typeName", "隐患管理")
                .fluentPut("status", "running").fluentPut("node", "03").fluentPut("nodeName", "整改")
                .fluentPut("userId", "zhangsan").fluentPut("todoNo", "T600").fluentPut("starter", "lisi"));
        SafeVisionListActivity list = openModule("MBMCG00001", SafeVisionListActivity.class).get();
        ListView todo = tab(list, R.id.safe_vision_list_tabview, 0, R.id.safe_vision_listview);
        SafeVisionDetailActivity detail = openOnly(list, todo, SafeVisionDetailActivity.class);
        View form = detail.findViewById(R.id.safe_vision_detail_container);
        View operate = detail.findViewById(R.id.common_rightcontainer_more);
        await(() -> operate.getVisibility() == View.VISIBLE);
        // at 整改 the action is to be written and the rectification photos may be added
        EditText action = (EditText) form.findViewWithTag("JZ_NOT");
        // At node 03 the action field must be editable, and the text typed here is saved to the
        // hazard's action column.
        assertTrue(action.isEnabled());
        action.setText("更换密封垫，渗油消除");
        // The rectification photo is taken with the modify image layout's own take_photo button,
        // not the check layout's.
        View rectifyPhotos = detail.findViewById(R.id.safe_vision_detail_modify_imagelayout);
        rectifyPhotos.findViewById(R.id.take_photo).performClick();
        answer(detail, photo("HZ_02.jpg"));
        command(operate, "同意");
        sendTo("李四");
        JSONObject hazard = server.getStore().find("safevision", "visionno", "600");
        assertEquals("更换密封垫，渗油消除", hazard.getString("action"));
        // Agreeing at 整改 and naming 李四 moves the state on to 04|验收.
        assertEquals("04|验收", hazard.getString("state"));
        assertEquals("1", onlyPhoto("RMBGBMST", "600").getString("stage"));

        // 李四 accepts it at the last node and ends the flow, once the acceptance date is given
        signIn("lisi", "李四");
        SafeVisionListActivity lisi = openModule("MBMCG00001", SafeVisionListActivity.class).get();
        ListView lisiTodo = tab(lisi, R.id.safe_vision_list_tabview, 0, R.id.safe_vision_listview);
        SafeVisionDetailActivity accept = openOnly(lisi, lisiTodo, SafeVisionDetailActivity.class);
        View done = accept.findViewById(R.id.common_rightcontainer_more);
        await(() -> done.getVisibility() == View.VISIBLE);
        command(done, "结束流程");
        // Ending the flow without DO_DTM is refused with this toast. The same command succeeds
        // once the date has been set.
        assertEquals("请选择验证时间", toast());
        ((TextView) accept.findViewById(R.id.safe_vision_detail_container).findViewWithTag("DO_DTM")).setText("2030-06-20");
        command(done, "结束流程");
        // The detail screen finishing shows the flow was ended. The date typed into DO_DTM is then
        // saved as acceptdate, and the state becomes 99|已完成.
        await(accept::isFinishing);
        assertEquals("2030-06-20", server.getStore().find("safevision", "visionno", "600").getString("acceptdate"));
        assertEquals("99|已完成", server.getStore().find("safevision", "visionno", "600").getString("state"));
    }


    @Test
    public void aSearchListsTheHazardsOfAPlaceAndState() throws Exception {
        // Only 610 has both place PL01 and state 99|已完成: 611 shares the place but not the state,
        // and 612 the state but not the place.
        server.getStore().insert("safevision", hazard("610", "PL01", "一号锅炉房", "99|已完成"));
        server.getStore().insert("safevision", hazard("611", "PL01", "一号锅炉房", "02|审核"));
        server.getStore().insert("safevision", hazard("612", "PL02", "汽机平台", "99|已完成"));
        SafeVisionListActivity list = openModule("MBMCG00001", SafeVisionListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_seach).performClick();
        SafeVisionSearchActivity search = next(list, SafeVisionSearchActivity.class);
        search.findViewById(R.id.search_vision_place).performClick();
        choose(search, "一号锅炉房");
        pick(search.findViewById(R.id.search_vision_status), "已完成");
        search.findViewById(R.id.safe_vision_search).performClick();
        SafeVisionSearchResultActivity found = next(search, SafeVisionSearchResultActivity.class);
        ListView hazards = (ListView) found.findViewById(R.id.safe_vision_listview);
        await(() -> rows(hazards) == 1);
        // The expected text is the content that the hazard helper builds from the number 610.
        assertEquals("巡检发现610", text(hazards.getAdapter().getView(1, null, hazards).findViewById(R.id.safe_vision_content)));
    }

    /**
     * Builds a seeded hazard row in org ORG01, checked by lisi, whose content is 巡检发现 followed by
     * its number. Passing true to JSONObject keeps the keys in insertion order.
     */
    private static JSONObject hazard(String no, String placeno, String placename, String state) {
        return new JSONObject(true).fluentPut("visionno", no).fluentPut("state", state).fluentPut("orgno", "ORG01")
                .fluentPut("placeno", placeno).fluentPut("placename", placename).fluentPut("content", "巡检发现" + no)
                .fluentPut("checkuserid", "lisi").fluentPut("checkdate", "2024-05-06");
    }

    /**
     * Builds the person picker's answer: userids and usernames as one-entry lists, matched by
     * index.
     */
    private static Intent people(String id, String name) {
        return new Intent().putStringArrayListExtra("userids", new ArrayList<String>(Arrays.asList(id)))
                .putStringArrayListExtra("usernames", new ArrayList<String>(Arrays.asList(name)));
    }
}
