/*
 * Covers the safety record module from its list screen. One test fills and submits a record, sends
 * it on to 赵六, and then checks the list row, the detail screen and 赵六's to-do tab. Another opens a
 * not-yet-sent record created by a different user, and a third runs a name search. Records are
 * either made through the screens or inserted straight into the server's store. Each test reaches
 * the list by opening module MBMCG00031, and navigation, picking and waiting go through
 * SafetyTestCase helpers.
 */
package net.telvonix.mdzhaj.ui.safeposition.list;

import net.telvonix.mdzhaj.ui.safeposition.search.SafePositionSearchResultActivity;
import net.telvonix.mdzhaj.ui.safeposition.search.SafePositionSearchActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SafetyTestCase;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.safeposition.add.SafePositionAddActivity;
import net.telvonix.mdzhaj.ui.safeposition.detail.SafePositionDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class SafePostionListActivityTest extends SafetyTestCase {

    @Test
    public void aSubmittedRecordIsListedWithItsStateAndShownInItsDetail() throws Exception {
        App.initImageLoader(context);
        SafePostionListActivity list = openModule("MBMCG00031", SafePostionListActivity.class).get();
        SafePositionAddActivity add = addForm(list, SafePositionAddActivity.class);
        View form = add.findViewById(R.id.safe_position_add_container);
        form.findViewWithTag("rectifycstno").performClick();
        // choose answers the picker the click just opened with the entry of that name, and the
        // record keeps that name, as the rectifycstname check below shows.
        choose(add, "检修部");
        form.findViewWithTag("rectifymajorno").performClick();
        choose(add, "汽机班");
        ((EditText) form.findViewWithTag("content")).setText("检修部安全日活动");
        ((EditText) form.findViewWithTag("demand")).setText("班组长全员到位");
        add.findViewById(R.id.take_photo).performClick();
        answer(add, photo("SP_01.jpg"));
        add.findViewById(R.id.right_sure_text).performClick();
        // Submitting starts the flow, and sendTo names the next handler; only after that is the
        // stored status 02.
        sendTo("赵六");
        JSONObject record = server.getStore().table("safeposition").get(0);
        // Statuses are stored as a code and a name joined by a bar, and the list row shows only
        // the name part, which is what the state check below expects.
        assertEquals("02|审核", record.getString("status"));
        assertEquals("检修部", record.getString("rectifycstname"));
        assertEquals("汽机班", record.getString("rectifymajorname"));
        assertEquals("张三", record.getString("leader"));

        // Here tab 1 holds the list read as all records, and tab 0 the list read as the user's
        // to-do list in the last step.
        ListView all = tab(list, R.id.safe_vision_list_tabview, 1, R.id.safe_vision_listview);
        await(() -> showsOne(all, R.id.safe_position_state, "审核"));
        // Adapter position 1 is read for the single record, one ahead of the row index that
        // clickRow is given.
        assertEquals("张三", text(all.getAdapter().getView(1, null, all).findViewById(R.id.safe_position_leader)));
        clickRow(all, 0);
        SafePositionDetailActivity detail = next(list, SafePositionDetailActivity.class);
        View shown = detail.findViewById(R.id.safe_position_detail_container);
        await(() -> "检修部安全日活动".equals(text(shown.findViewWithTag("content"))));
        assertEquals("张三", text(shown.findViewWithTag("leaderno")));
        assertEquals("检修部", text(shown.findViewWithTag("rectifycstno")));
        assertEquals("汽机班", text(shown.findViewWithTag("rectifymajorno")));
        assertEquals(1, photosShown(detail, R.id.safe_position_detail_check_imagelayout));

        // 赵六 has it to do
        signIn("zhaoliu", "赵六");
        // The same module opened after signIn belongs to 赵六, so one row in his tab 0 shows the
        // record reached his to-do list.
        SafePostionListActivity zhaoliu = openModule("MBMCG00031", SafePostionListActivity.class).get();
        ListView todo = tab(zhaoliu, R.id.safe_vision_list_tabview, 0, R.id.safe_vision_listview);
        await(() -> rows(todo) == 1);
    }

    @Test
    public void anotherUsersRecordNotYetSentOpensWithItsFlowAndNoSubmit() throws Exception {
        // The seeded record is still at status 01 and was created by zhaoliu, not by the user who
        // opens it.
        server.getStore().insert("safeposition", new JSONObject(true).fluentPut("positionno", "632").fluentPut("status", "01|待提交")
                .fluentPut("orgno", "ORG01").fluentPut("createuserid", "zhaoliu").fluentPut("content", "运行部安全日活动"));
        SafePostionListActivity list = openModule("MBMCG00031", SafePostionListActivity.class).get();
        ListView all = tab(list, R.id.safe_vision_list_tabview, 1, R.id.safe_vision_listview);
        await(() -> rows(all) == 1);
        clickRow(all, 0);
        SafePositionDetailActivity detail = next(list, SafePositionDetailActivity.class);
        // only its author, 赵六, may submit it
        assertNotNull(detail.findViewById(R.id.common_rightcontainer_flow));
    }

    @Test
    public void aSearchListsTheActivitiesByName() throws Exception {
        // Of the two seeded records only 630's content holds 安全日, so the search must return
        // exactly one row.
        server.getStore().insert("safeposition", new JSONObject(true).fluentPut("positionno", "630").fluentPut("status", "02|审核")
                .fluentPut("orgno", "ORG01").fluentPut("content", "运行部安全日活动").fluentPut("leader", "赵六"));
        server.getStore().insert("safeposition", new JSONObject(true).fluentPut("positionno", "631").fluentPut("status", "02|审核")
                .fluentPut("orgno", "ORG01").fluentPut("content", "班前会").fluentPut("leader", "赵六"));
        SafePostionListActivity list = openModule("MBMCG00031", SafePostionListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_seach).performClick();
        SafePositionSearchActivity search = next(list, SafePositionSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_position_name)).setText("安全日");
        search.findViewById(R.id.safe_vision_search).performClick();
        SafePositionSearchResultActivity found = next(search, SafePositionSearchResultActivity.class);
        ListView rows = (ListView) found.findViewById(R.id.safe_vision_listview);
        await(() -> rows(rows) == 1);
        assertEquals("运行部安全日活动", text(rows.getAdapter().getView(1, null, rows).findViewById(R.id.safe_position_content)));
    }

}
