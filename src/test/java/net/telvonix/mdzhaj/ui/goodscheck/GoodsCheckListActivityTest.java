/*
 * Tests the emergency-goods check module against the site test server. One test fills a planned
 * check (header fields, per-row counts and completeness, a photo) and starts its flow to a
 * reviewer. Another has the reviewer agree from the module's own to-do tab, a third shows the
 * checks that block an incomplete start, and the last searches by checker and date. The private
 * helpers open the one check on the signed-in user's to-do tab and fill the header and the two
 * goods rows, so each test starts from the same form. fillHeader must run before 启动流程, or the
 * first validation toast appears instead.
 */
package net.telvonix.mdzhaj.ui.goodscheck;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SiteTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.goodscheck.detail.GoodsCheckInfoActivity;
import net.telvonix.mdzhaj.ui.goodscheck.list.GoodsCheckListActivity;
import net.telvonix.mdzhaj.ui.goodscheck.list.GoodsCheckListBean;
import net.telvonix.mdzhaj.ui.goodscheck.search.GoodsCheckSearchActivity;
import net.telvonix.mdzhaj.ui.goodscheck.search.GoodsCheckSearchResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plantserver.FileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsCheckListActivityTest extends SiteTestCase {

    @Test
    public void aPlannedCheckIsFilledWithItsPhotoAndSentForReview() throws Exception {
        GoodsCheckInfoActivity check = openCheck();
        ListView form = (ListView) check.findViewById(R.id.good_form_listview);
        // The check arrives with two goods rows, which fillRows later fills by position.
        assertEquals(2, items(form).size());
        assertEquals("一季度应急物资检查", ((TextView) check.findViewById(R.id.check_info_explain_text)).getText().toString());

        fillHeader(check);
        fillRows(form);
        check.findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult selector = shadowOf(check).getNextStartedActivityForResult();
        // The photo selector is answered as if one image had been picked; later it shows up as one
        // file under table SFWZMST and key GC01.
        shadowOf(check).receiveResult(selector.intent, Activity.RESULT_OK, photos("IMG_0301.jpg"));

        // 操作, 启动流程: kept with its photo, then sent to 赵六 for review
        check.findViewById(R.id.pick_operate_text).performClick();
        pick("启动流程");
        // The store is read only after settle(), once the save started by 启动流程 has had its turn.
        settle();
        JSONObject kept = server.getStore().find("goodscheck", "checkno", "GC01");
        assertEquals("缺1套", kept.getString("problem"));
        // Row 0 is the first goods row: nownum is 3, and the 不完备 choice is stored both as the code
        // N and as its label.
        JSONObject first = kept.getJSONArray("rows").getJSONObject(0);
        assertEquals("3", first.getString("nownum"));
        assertEquals("N", first.getString("completeid"));
        assertEquals("不完备", first.getString("complete"));
        assertEquals(1, FileEndpoints.listFor(server.getStore(), "SFWZMST", "GC01").size());
        // Picking the next handler on the approval screen is what moves the status to 02|审核.
        sendTo(startedScreen(ApprovalActivity.class).get(), "赵六");
        assertEquals("02|审核", server.getStore().find("goodscheck", "checkno", "GC01").getString("status"));

        // its flow: started by 张三, waiting on 赵六 at 审核
        check.findViewById(R.id.pick_flow_image).performClick();
        ApprovalDetailSPActivity flow = next(check, ApprovalDetailSPActivity.class).get();
        settle();
        ListView steps = (ListView) flow.findViewById(R.id.approvaldetail_sp_listview);
        // Header and footer views are subtracted so only the flow's steps are counted.
        assertEquals(2, steps.getAdapter().getCount() - steps.getHeaderViewsCount() - steps.getFooterViewsCount());
    }

    @Test
    public void theReviewerAgreesFromTheModulesOwnToDoList() throws Exception {
        GoodsCheckInfoActivity check = openCheck();
        fillHeader(check);
        fillRows((ListView) check.findViewById(R.id.good_form_listview));
        check.findViewById(R.id.pick_operate_text).performClick();
        pick("启动流程");
        // The check is started exactly as in the first test, without a photo, so the reviewer has
        // something on their to-do tab.
        sendTo(startedScreen(ApprovalActivity.class).get(), "赵六");

        // 赵六, from 应急物资检查's to-do tab: 操作, 同意, on to 张三 at 整改
        signIn("zhaoliu", "赵六");
        GoodsCheckInfoActivity review = fromToDo();
        review.findViewById(R.id.pick_operate_text).performClick();
        pick("同意");
        // Agreeing and sending it back to the checker moves the status to 03|整改.
        sendTo(startedScreen(ApprovalActivity.class).get(), "张三");
        assertEquals("03|整改", server.getStore().find("goodscheck", "checkno", "GC01").getString("status"));
    }

    @Test
    public void theCheckersFieldsAndEachRowsCountsAreRequired() throws Exception {
        GoodsCheckInfoActivity check = openCheck();
        // Nothing is filled yet, so the first rule to fail is the check time.
        check.findViewById(R.id.pick_operate_text).performClick();
        pick("启动流程");
        assertEquals("检查时间不能为空", ShadowToast.getTextOfLatestToast());
        fillHeader(check);
        check.findViewById(R.id.pick_operate_text).performClick();
        pick("启动流程");
        // With the header filled but no rows, validation stops at the current count of detail row
        // (1).
        assertEquals("请填写需求计划明细(1)的现存数量！", ShadowToast.getTextOfLatestToast());
        settle();
        // Neither refused attempt may reach the server's addEmergencyGoodsCheck action.
        assertTrue(server.getRequests("addEmergencyGoodsCheck").isEmpty());
    }

    @Test
    public void theSearchFindsByCheckerAndDate() throws Exception {
        GoodsCheckListActivity list = open("MBMCG00034", GoodsCheckListActivity.class).get();
        list.findViewById(R.id.right_im).performClick();
        GoodsCheckSearchActivity search = next(list, GoodsCheckSearchActivity.class).get();
        search.findViewById(R.id.goods_check_check_user).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        // The checker picker answers with parallel lists of user ids and names, here one entry
        // each.
        shadowOf(search).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList("lisi")))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList("李四"))));
        ((TextView) search.findViewById(R.id.goods_check_startdate)).setText("2024-04-01");
        search.findViewById(R.id.goods_check_search).performClick();
        GoodsCheckSearchResultActivity found = next(search, GoodsCheckSearchResultActivity.class).get();
        settle();
        List<?> rows = items((ListView) found.findViewById(R.id.goods_check_listview));
        assertEquals(1, rows.size());
        // Only GC02 matches both the chosen checker and the start date.
        assertEquals("GC02", ((GoodsCheckListBean.RowsBean) rows.get(0)).getCheckno());
    }

    /** 张三's check GC01, from his to-do tab. */
    private GoodsCheckInfoActivity openCheck() throws Exception {
        GoodsCheckInfoActivity check = fromToDo();
        // The 操作 label shows the check can be acted on by the signed-in user.
        assertEquals("操作", ((TextView) check.findViewById(R.id.pick_operate_text)).getText().toString());
        return check;
    }

    /** The one check on the signed-in user's to-do tab, opened. */
    private GoodsCheckInfoActivity fromToDo() throws Exception {
        GoodsCheckListActivity list = open("MBMCG00034", GoodsCheckListActivity.class).get();
        settle();
        ListView todo = (ListView) list.findViewById(R.id.goods_check_listview);
        // Exactly one check is expected on the tab, so position 1 after the header is always that
        // check.
        assertEquals(1, items(todo).size());
        todo.performItemClick(null, 1, 0);
        GoodsCheckInfoActivity check = next(list, GoodsCheckInfoActivity.class).get();
        settle();
        return check;
    }

    private static void fillHeader(GoodsCheckInfoActivity check) {
        ((TextView) check.findViewById(R.id.text_CHECK_DAT)).setText("2024-03-05 09:00");
        ((TextView) check.findViewById(R.id.text_CHECK_PRO)).setText("缺1套");
        ((TextView) check.findViewById(R.id.text_WZ_METHOD)).setText("补充采购");
        ((TextView) check.findViewById(R.id.text_FINISH_STA)).setText("已申请采购");
    }

    /** GC01's rows: 3 breathing sets of 4 (1 to add, 不完备), 10 lamps of 10 (完备). */
    private static void fillRows(ListView form) {
        // Rows are addressed by adapter position, so the header count is added to reach the first
        // goods row.
        View goods = row(form, form.getHeaderViewsCount());
        ((EditText) goods.findViewById(R.id.form_good_nownum_text)).setText("3");
        ((EditText) goods.findViewById(R.id.form_good_shouldnum_text)).setText("1");
        // The completeness choice comes from a menu opened by this click, so pick must follow it.
        goods.findViewById(R.id.form_good_complete_text).performClick();
        pick("不完备");
        View lamps = row(form, form.getHeaderViewsCount() + 1);
        ((EditText) lamps.findViewById(R.id.form_good_nownum_text)).setText("10");
        ((EditText) lamps.findViewById(R.id.form_good_shouldnum_text)).setText("0");
        lamps.findViewById(R.id.form_good_complete_text).performClick();
        pick("完备");
    }
}
