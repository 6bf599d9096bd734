/*
 * Runs the batch-approval path against the test server. Two tickets are stored, and their flows
 * are started toward lisi. Signed in as lisi, the test opens the batch list from the approval
 * home, selects both tickets with a long press, confirms, and picks the first popup action, which
 * lands on ApprovalActivity with both keys in pkValues. agreeBoth stops before the final confirm,
 * so each test chooses what happens between ticking the next person and confirming. One test
 * expects both flows to move to node 03 waiting on wangwu. The other withdraws one ticket first
 * and expects a partial result, with the screen left open.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static net.telvonix.mdzhaj.ui.approval.ApprovalHomeActivityTest.approvalModule;
import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillListActivityTest.pair;
import static net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillListActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Batch approval (批量审批), reached from the approval module's header: several to-dos agreed at once. */
public class ApprovalHomeListActivityTest extends ServerTestCase {

    @Test
    public void theToDosPickedTogetherAreAgreedAndSentOnAtOnce() throws Exception {
        ApprovalActivity agree = agreeBoth();
        agree.findViewById(R.id.right_sure_text).performClick();
        // The toast is read only once the screen is finishing, so it is the batch's own result.
        await(agree::isFinishing);
        assertEquals("批量处理成功", ShadowToast.getTextOfLatestToast());
        for (String key : new String[]{"T-11", "T-12"}) {
            // Both keys are checked, so advancing only the first item of the batch would fail
            // here.
            JSONObject flow = server.getStore().find("flow", "pkValue", key);
            assertEquals("03", flow.getString("node"));
            assertEquals("wangwu", flow.getString("userId"));
        }
    }

    @Test
    public void aToDoTakenMeanwhileIsCountedAsFailedAndTheScreenStays() throws Exception {
        ApprovalActivity agree = agreeBoth();
        // 张三 takes T-12 back before 李四 confirms
        post(server, "starterReplevyWorkFlow", "userId", "zhangsan", "pgmId", "B1WOM52020", "tblNam", "RMTTKAJMST",
                "pkValue", "T-12");
        // The withdrawal happens after the approval screen was built from both keys, so the screen
        // still sends T-12, which no longer waits on lisi.
        agree.findViewById(R.id.right_sure_text).performClick();
        // The expected count is one success and one failure out of the two keys.
        await(() -> "批量处理完成：成功1条，失败1条".equals(ShadowToast.getTextOfLatestToast()));
        // A partial failure keeps the screen open instead of finishing it.
        assertFalse(agree.isFinishing());
        assertEquals("03", server.getStore().find("flow", "pkValue", "T-11").getString("node"));
        // T-11 moved on to 03, while the withdrawn T-12 is back at node 01.
        assertEquals("01", server.getStore().find("flow", "pkValue", "T-12").getString("node"));
    }

    /** Two tickets waiting on 李四, both ticked in the batch list and 同意 chosen, 王五 picked for 批准. */
    private ApprovalActivity agreeBoth() throws Exception {
        for (String key : new String[]{"T-11", "T-12"}) {
            // The ticket row is stored before its flow is started, so each flow refers to an
            // existing record in RMTTKAJMST.
            server.getStore().insert("RMTTKAJMST", new JSONObject(true).fluentPut("TTK_STANO", "01").fluentPut("pgmId", "B1WOM52020")
                    .fluentPut("userid", "zhangsan").fluentPut("orgno", "ORG01").fluentPut("TTK_NO", pair(key)));
            post(server, "startWorkFlow", "userId", "zhangsan", "pgmId", "B1WOM52020", "tblNam", "RMTTKAJMST", "pkValue", key,
                    "todoUser", "lisi");
        }
        // Signing in after both flows are started makes the two to-dos lisi's.
        signIn("lisi", "李四");
        ApprovalHomeActivity home = approvalModule();
        // The header's filter button opens the batch list; its intent is read from the shadow and
        // built by hand.
        home.findViewById(R.id.eventhome_rightcontainer_filter).performClick();
        ApprovalHomeListActivity batch = Robolectric.buildActivity(ApprovalHomeListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) batch.findViewById(R.id.approvalhomelist_list);
        await(() -> rows(list) == 2);

        // a long press starts choosing, with every to-do of its kind ticked
        list.getAdapter().getView(1, null, list).performLongClick();
        // Runs the work the long click posted, so the selection is in place before sure is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        batch.findViewById(R.id.sure).performClick();
        // The action popup appears asynchronously, so the test waits for it before reading it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.view_bottom_pop_listView)).performItemClick(null, 0, 0);
        Intent open = shadowOf(batch).getNextStartedActivity();
        // The keys are joined with ";" and the later-started ticket comes first.
        assertEquals("T-12;T-11", open.getStringExtra("pkValues"));
        ApprovalActivity agree = Robolectric.buildActivity(ApprovalActivity.class, open).setup().get();
        tick(agree, "王五");
        return agree;
    }
}
