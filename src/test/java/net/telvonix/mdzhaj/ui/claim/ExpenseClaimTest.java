/*
 * Tests the expense claim screens. In the first test, a travel claim tied to the claimant's trip
 * is saved, started into its approval flow, sent to 李四, and then found in the list with its
 * detail. The second test checks that switching to an expense claim drops a chosen trip and that
 * an amount of 0 is refused. The department stored in the LoginUser preferences is what the saved
 * claim carries. The trip picker's answer goes back to the form through receiveResult, and the
 * list keeps its controller so it can be paused and resumed to reload.
 */
package net.telvonix.mdzhaj.ui.claim;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.TrainingTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ExpenseClaimTest extends TrainingTestCase {

    @Test
    public void aTravelClaimOnATripIsMadeSentOnAndShownInTheList() throws Exception {
        // The claim screen reads the department written here, and the saved claim's deptname 检修部
        // comes from it.
        context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().putString("deptNo", "D20").putString("deptName", "检修部").commit();
        server.getStore().insert("evection", new JSONObject(true).fluentPut("evectionid", "CC101").fluentPut("evectionno", "CC101")
                .fluentPut("ownerid", "zhangsan").fluentPut("evectionreason", "参加集团安全培训").fluentPut("evectionplace", "北京")
                .fluentPut("evectionstarttime", "2024-05-06").fluentPut("evectionendtime", "2024-05-08"));
        // A trip owned by lisi is seeded next to zhangsan's so the picker can be checked to list
        // only the claimant's trips.
        server.getStore().insert("evection", new JSONObject(true).fluentPut("evectionid", "CC102").fluentPut("ownerid", "lisi")
                .fluentPut("evectionreason", "设备监造"));
        // 费用报销列表 (no module of the grid names it: opened by its class), then 新建
        ActivityController<ExpenseClaimActivity> listing = Robolectric.buildActivity(ExpenseClaimActivity.class,
                new Intent(context, ExpenseClaimActivity.class)).setup();
        // The controller is kept as listing so the list can be paused and resumed after the claim
        // is sent.
        ExpenseClaimActivity list = listing.get();
        list.findViewById(R.id.right_im).performClick();
        NewExpenseClaimActivity claim = started(NewExpenseClaimActivity.class);
        // The claimant field is already filled with the signed-in user's name, 张三.
        assertEquals("张三", ((TextView) claim.findViewById(R.id.expenseclaim_new_claimor)).getText().toString());

        // a travel claim needs the claimant's trip
        claim.findViewById(R.id.expenseclaim_new_claimtype).performClick();
        // The type choice opens a popup window. Item 1 of its list is the travel type, which
        // requires a trip. Item 0, used in the second test, is the expense type.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) types.getContentView().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        ((TextView) claim.findViewById(R.id.expenseclaim_new_claimreason)).setText("集团安全培训差旅费");
        ((TextView) claim.findViewById(R.id.expenseclaim_new_detaildate)).setText("2024-05-08");
        ((TextView) claim.findViewById(R.id.expenseclaim_new_feetype)).setText("住宿费");
        ((TextView) claim.findViewById(R.id.expenseclaim_new_fee)).setText("680");
        claim.findViewById(R.id.right_sure_text).performClick();
        // Every other field is filled, so the missing trip alone stops the submit.
        assertEquals("请选择出差申请", ShadowToast.getTextOfLatestToast());
        claim.findViewById(R.id.expenseclaim_new_evection).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(claim).getNextStartedActivityForResult();
        // The picker is built from the intent the form started it with, so it receives the same
        // extras.
        EvectionSelectActivity trips = Robolectric.buildActivity(EvectionSelectActivity.class, pick.intent).setup().get();
        ListView tripRows = (ListView) trips.findViewById(R.id.projectselect_list);
        // The wait ties the adapter's count, less two, to zhangsan's trips in the store. So lisi's
        // trip must not be listed, and at least one trip must have loaded. With the one trip
        // seeded here, the count is 3.
        await(() -> tripRows.getAdapter().getCount() - 2 >= 1
                && server.getStore().findAll("evection", "ownerid", "zhangsan").size() == tripRows.getAdapter().getCount() - 2);
        // his trip of the test, the last one kept
        tripRows.performItemClick(null, tripRows.getAdapter().getCount() - 2, 0);
        // The click at count minus two, here position 1, picks the last trip. Its result intent is
        // handed back to the form as a RESULT_OK answer to the same request.
        shadowOf(claim).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(trips).getResultIntent());
        assertEquals("参加集团安全培训", ((TextView) claim.findViewById(R.id.expenseclaim_new_evection)).getText().toString());

        // 提交: kept, then its flow started and sent to 李四
        claim.findViewById(R.id.right_sure_text).performClick();
        // Submit saves the claim and starts ApprovalActivity. The saved row carries trip CC101 and
        // the department taken from the preferences.
        Intent approval = startedIntent(ApprovalActivity.class);
        JSONObject kept = server.getStore().table("expenseclaim").get(0);
        assertEquals("CC101", kept.getString("evectionid"));
        assertEquals("检修部", kept.getString("deptname"));
        // The approval screen is built from the started intent. 李四 is ticked and confirmed, which
        // moves the claim to the 审核 node.
        ApprovalActivity start = Robolectric.buildActivity(ApprovalActivity.class, approval).setup().get();
        tick(start, "李四");
        confirm(start);
        assertEquals("审核", kept.getString("approvenode"));

        // the list shows it at its node and opens its detail
        listing.pause().resume();
        // After the pause and resume the list reloads. Its count less two is the number of claims,
        // so exactly one claim must be listed, at position 1.
        ListView rows = (ListView) list.findViewById(R.id.expenseclaim_list);
        await(() -> rows.getAdapter().getCount() - 2 == 1);
        rows.performItemClick(null, 1, 1);
        ApprovalDetailActivity detail = started(ApprovalDetailActivity.class);
        TextView fee = (TextView) detail.findViewById(R.id.expenseclaimetail_totalfee);
        // The detail loads asynchronously. Its total of 680 is the single fee line's amount, and
        // the fee list holds just that line.
        await(() -> "680".equals(fee.getText().toString()));
        ListView details = (ListView) detail.findViewById(R.id.newtravlefee_listview);
        assertEquals(1, details.getAdapter().getCount());
    }

    @Test
    public void anExpenseClaimNeedsNoTripAndAnAmountAboveNothing() throws Exception {
        // The same department is set as in the first test, because the claim screen reads it.
        context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().putString("deptNo", "D20").putString("deptName", "检修部").commit();
        // as the list's 新建 opens it
        NewExpenseClaimActivity claim = Robolectric.buildActivity(NewExpenseClaimActivity.class,
                new Intent(context, NewExpenseClaimActivity.class)).setup().get();

        // a trip chosen for a travel claim is dropped when the claim becomes an expense one
        claim.findViewById(R.id.expenseclaim_new_claimtype).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview)).performItemClick(null, 1, 1);
        // The trip picker is never built. Its answer, trip CC101, goes straight to the form so
        // that a trip is in place before the type changes.
        claim.findViewById(R.id.expenseclaim_new_evection).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(claim).getNextStartedActivityForResult();
        shadowOf(claim).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("evectionid", "CC101").putExtra("evectionreason", "参加集团安全培训"));
        claim.findViewById(R.id.expenseclaim_new_claimtype).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Switching to item 0, the expense type, hides the trip row.
        assertEquals(android.view.View.GONE, claim.findViewById(R.id.expenseclaim_new_evection_layout).getVisibility());

        ((TextView) claim.findViewById(R.id.expenseclaim_new_claimreason)).setText("购买劳保用品");
        ((TextView) claim.findViewById(R.id.expenseclaim_new_detaildate)).setText("2024-05-09");
        ((TextView) claim.findViewById(R.id.expenseclaim_new_feetype)).setText("办公费");
        ((TextView) claim.findViewById(R.id.expenseclaim_new_fee)).setText("0");
        claim.findViewById(R.id.right_sure_text).performClick();
        // An amount of 0 is refused on the form, and no addNewExpenseClaim request reaches the
        // server.
        assertEquals("请输入正确的报销金额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequests("addNewExpenseClaim").size());
        ((TextView) claim.findViewById(R.id.expenseclaim_new_fee)).setText("120.5");
        // With 120.5 the submit goes through to the approval screen. The stored claim is of the
        // expense type with an empty evectionid, so the trip chosen earlier was dropped, and its
        // total is kept as 120.5.
        claim.findViewById(R.id.right_sure_text).performClick();
        startedIntent(ApprovalActivity.class);
        JSONObject kept = server.getStore().table("expenseclaim").get(0);
        assertEquals("费用报销", kept.getString("claimtype"));
        assertEquals("", kept.getString("evectionid"));
        assertEquals("120.5", kept.getString("totalfee"));
    }
}
