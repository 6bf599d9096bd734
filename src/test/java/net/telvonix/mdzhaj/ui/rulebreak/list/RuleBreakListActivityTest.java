/*
 * Exercises the rule-break module against the test server. A filled add form triggers a
 * confirmation built from the server's count of the person's breaks this year. Confirming stores
 * the break in the audit state with its photo, and it then shows under 我的发现 and in its detail.
 * Cancelling stores nothing and sends no add request. A search fills in the user's plate and unit,
 * and with a nature chosen it lists only the matching breaks. fill and confirmation are shared by
 * the tests and expect the add form to be open.
 */
package net.telvonix.mdzhaj.ui.rulebreak.list;

import net.telvonix.mdzhaj.ui.rulebreak.search.RuleBreakSearchResultActivity;
import net.telvonix.mdzhaj.ui.rulebreak.search.RuleBreakSearchActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SafetyTestCase;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.rulebreak.add.RuleBreakAddActivity;
import net.telvonix.mdzhaj.ui.rulebreak.detail.RuleBreakDetailActivity;
import net.telvonix.mdzhaj.util.DateFormatUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import plantserver.FileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RuleBreakListActivityTest extends SafetyTestCase {

    @Test
    public void aNewRuleBreakIsConfirmedKeptStartedAndShown() throws Exception {
        // The image loader is set up for the photo taken on the form and later counted in the
        // detail.
        App.initImageLoader(context);
        RuleBreakListActivity list = openModule("MBSEP00002", RuleBreakListActivity.class).get();
        RuleBreakAddActivity add = addForm(list, RuleBreakAddActivity.class);
        fill(add);
        add.findViewById(R.id.take_photo).performClick();
        // The photo is returned to the form as the camera's result.
        answer(add, photo("RB_01.jpg"));

        // 提交: the server's count of the person's breaks is confirmed, then kept and started
        add.findViewById(R.id.right_sure_text).performClick();
        AlertDialog confirm = confirmation();
        assertEquals("李四本年度已违章0次，累计扣0分，本次扣6分，确定提交？",
                text(confirm.findViewById(android.R.id.message)));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The flow step is sent on to 王五; the kept record is read after this.
        sendTo("王五");
        JSONObject kept = server.getStore().table("rulebreak").get(0);
        // The state is stored as code and label joined by a bar.
        assertEquals("02|审核", kept.getString("state"));
        assertEquals("严重违章", kept.getString("naturename"));
        assertEquals("检修部", kept.getString("cstname"));
        assertEquals("输煤栈桥", kept.getString("placename"));
        assertEquals("行为违章", kept.getString("checktypename"));
        assertEquals("李四", kept.getString("chargeusername"));
        assertEquals("6", kept.getString("score"));
        // Exactly one file is stored under RMWZGLMST for this break's number: the photo taken on
        // the form.
        assertEquals(1, FileEndpoints.listFor(server.getStore(), "RMWZGLMST", kept.getString("breakno")).size());

        // among 我的发现 it opens in its detail, as the server holds it
        ListView mine = tab(list, R.id.rule_break_list_tabview, 1, R.id.rule_break_listview);
        // (the lists reload once the flow step is done)
        await(() -> showsOne(mine, R.id.rule_break_state, "审核"));
        clickRow(mine, 0);
        RuleBreakDetailActivity detail = next(list, RuleBreakDetailActivity.class);
        View form = detail.findViewById(R.id.rule_break_detail_container);
        // The detail fills its form after loading, so the test waits for one field before reading
        // the others.
        await(() -> "严重违章".equals(text(form.findViewWithTag("natureno"))));
        assertEquals("李四", text(form.findViewWithTag("ZR_USR")));
        assertEquals("张三", text(form.findViewWithTag("checkusername")));
        assertEquals(1, photosShown(detail, R.id.rule_break_detail_check_imagelayout));
    }

    @Test
    public void theConfirmationCountsThePersonsBreaksAndCancelKeepsNothing() throws Exception {
        // The year comes from today's date, so break 500 always falls in the current year. Break
        // 501, dated 2001, always falls outside it.
        String year = DateFormatUtil.getNowDateSFString().substring(0, 4);
        server.getStore().insert("rulebreak", new JSONObject(true).fluentPut("breakno", "500").fluentPut("state", "99|已完成")
                .fluentPut("chargeuserid", "lisi").fluentPut("score", "2").fluentPut("checkdate", year + "-01-05"));
        server.getStore().insert("rulebreak", new JSONObject(true).fluentPut("breakno", "501").fluentPut("state", "99|已完成")
                .fluentPut("chargeuserid", "lisi").fluentPut("score", "6").fluentPut("checkdate", "2001-03-05"));
        RuleBreakListActivity list = openModule("MBSEP00002", RuleBreakListActivity.class).get();
        RuleBreakAddActivity add = addForm(list, RuleBreakAddActivity.class);
        // a required field left empty stops it before the server is asked
        add.findViewById(R.id.right_sure_text).performClick();
        assertEquals(0, server.getRequests("checkBreakBeforeAdd").size());
        // The toast text begins with 请, the prompt for the empty field.
        assertTrue(toast().startsWith("请"));

        fill(add);
        add.findViewById(R.id.right_sure_text).performClick();
        AlertDialog confirm = confirmation();
        // Only break 500 counts, so the total is one break and 2 points; break 501's 6 points are
        // left out. The 6 for this time is the score the chosen nature set on the form.
        assertEquals("李四本年度已违章1次，累计扣2分，本次扣6分，确定提交？",
                text(confirm.findViewById(android.R.id.message)));
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is idled so that anything the cancel posted has run before the store is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The two rows are the seeded breaks 500 and 501; nothing was added.
        assertEquals(2, server.getStore().table("rulebreak").size());
        assertTrue(server.getRequests("addBreak").isEmpty());
    }


    @Test
    public void aSearchListsTheBreaksOfTheUsersUnitAndANature() throws Exception {
        // Both breaks share the org and differ only in nature. Only 510 is expected after choosing
        // 严重违章, so the nature filter alone separates them.
        server.getStore().insert("rulebreak", new JSONObject(true).fluentPut("breakno", "510").fluentPut("state", "99|已完成")
                .fluentPut("orgno", "ORG01").fluentPut("natureno", "N02").fluentPut("content", "违章510"));
        server.getStore().insert("rulebreak", new JSONObject(true).fluentPut("breakno", "511").fluentPut("state", "99|已完成")
                .fluentPut("orgno", "ORG01").fluentPut("natureno", "N01").fluentPut("content", "违章511"));
        RuleBreakListActivity list = openModule("MBSEP00002", RuleBreakListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_seach).performClick();
        RuleBreakSearchActivity search = next(list, RuleBreakSearchActivity.class);
        // the user's plate and unit are filled in
        await(() -> "一号电厂".equals(text(search, R.id.safe_vision_add_modify_unit)));
        assertEquals("火电板块", text(search, R.id.safe_vision_add_modify_plate));
        search.findViewById(R.id.rule_break_nature).performClick();
        choose(search, "严重违章");
        search.findViewById(R.id.rule_break_search).performClick();
        RuleBreakSearchResultActivity found = next(search, RuleBreakSearchResultActivity.class);
        ListView breaks = (ListView) found.findViewById(R.id.rule_break_listview);
        await(() -> rows(breaks) == 1);
        // The break is read at adapter position 1, so the adapter's position 0 is not this break's
        // row.
        assertEquals("违章510", text(breaks.getAdapter().getView(1, null, breaks).findViewById(R.id.rule_break_content)));
        // The last list request carries the plate code PT1, so the search sends the plate that was
        // filled in for the user.
        assertEquals("PT1", server.getRequests("getBreakList").get(server.getRequests("getBreakList").size() - 1)
                .param("plateno"));
    }

    /**
     * Fills every field the add form requires. Choosing 严重违章 sets the score to 6 by itself. The
     * responsible person is answered with parallel id and name lists, in the form a person picker
     * returns.
     */
    private void fill(RuleBreakAddActivity add) throws Exception {
        View form = add.findViewById(R.id.rule_break_add_container);
        form.findViewWithTag("cstno").performClick();
        choose(add, "检修部");
        form.findViewWithTag("natureno").performClick();
        choose(add, "严重违章");
        assertEquals("6", text(form.findViewWithTag("score")));
        form.findViewWithTag("placeno").performClick();
        choose(add, "输煤栈桥");
        pick(form.findViewWithTag("checktypeno"), "行为违章");
        ((EditText) form.findViewWithTag("content")).setText("皮带运行中跨越皮带");
        form.findViewWithTag("ZR_USR").performClick();
        answer(add, new Intent().putStringArrayListExtra("userids", new ArrayList<String>(Arrays.asList("lisi")))
                .putStringArrayListExtra("usernames", new ArrayList<String>(Arrays.asList("李四"))));
        ((EditText) form.findViewWithTag("money")).setText("500");
        ((TextView) form.findViewWithTag("PLAN_DTM")).setText("2030-05-30");
    }

    /**
     * The dialog appears only after the server's count comes back, so the helper waits for the
     * latest dialog to be an AlertDialog that is showing.
     */
    private AlertDialog confirmation() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
