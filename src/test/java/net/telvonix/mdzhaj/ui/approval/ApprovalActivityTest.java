/*
 * Tests the approval screen as opened from a to-do's detail, using three of its operations:
 * sending back, agreeing with people notified, and adding a signer. ticket seeds a work ticket and
 * starts its flow on the server. detail builds the to-do's detail screen. operation opens the
 * operation menu, picks the entry at a position and builds the approval screen that it started.
 * The tests show that position 0 agrees, position 1 sends back and position 2 adds a signer. Each
 * test presses 确定 through clickSure, first to see which input the screen asks for, then to
 * complete the step, and finally reads the server's flow, flowhistory and flownotice tables.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.entity.SelectInfo;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillListActivityTest.pair;
import static net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillListActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The steps a to-do's detail offers besides agreeing: sending back, adding a signer, telling people and marking read. */
public class ApprovalActivityTest extends ServerTestCase {

    @Test
    public void sendingBackAsksForAnOpinionTakenFromTheCommonOnesAndANode() throws Exception {
        // The ticket is sent to lisi and lisi signs in, so the to-do belongs to the signed-in
        // user.
        ticket("T-6", "lisi");
        signIn("lisi", "李四");
        ApprovalActivity back = operation(detail("T-6", todoNo("T-6")), 1);
        ListView nodes = (ListView) back.findViewById(R.id.approval_backnode_listview);
        // Nodes to send back to arrive asynchronously, and here there is exactly one.
        await(() -> nodes.getCount() == 1);
        clickSure(back);
        // The opinion is checked before the node, so an empty form reports the missing opinion
        // first.
        assertEquals("请输入处理意见", ShadowToast.getTextOfLatestToast());

        // a common opinion, added and then picked
        back.findViewById(R.id.uCommButton).performClick();
        Intent common = shadowOf(back).getNextStartedActivity();
        // The common-opinion screen is built from the intent the approval screen started, so it
        // can later hand its result back to that same request.
        CommActivity opinions = Robolectric.buildActivity(CommActivity.class, common).setup().get();
        ListView phrases = (ListView) opinions.findViewById(R.id.listView);
        opinions.findViewById(R.id.right_im).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        // The add dialog's text field is located by searching the dialog's view tree.
        editText(add.getWindow().getDecorView()).setText("安全措施不全，请补充");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> phrases.getCount() == 1);
        phrases.performItemClick(null, 0, 0);
        // The result intent set when the phrase was picked is fed back under the original request
        // intent, which fills approval_comm.
        shadowOf(back).receiveResult(common, Activity.RESULT_OK, shadowOf(opinions).getResultIntent());
        assertEquals("安全措施不全，请补充", ((EditText) back.findViewById(R.id.approval_comm)).getText().toString());

        clickSure(back);
        // With an opinion but no node chosen, the node is still required.
        assertEquals("请选择退回节点", ShadowToast.getTextOfLatestToast());
        nodes.performItemClick(null, 0, 0);
        clickSure(back);
        await(back::isFinishing);
        JSONObject flow = flow("T-6");
        // Sending back returns the flow to node 01 and to the starter, resets the ticket's
        // TTK_STANO to 01, and records the opinion in a history row of operTyp 04.
        assertEquals("01", flow.getString("node"));
        assertEquals("zhangsan", flow.getString("userId"));
        assertEquals("01", server.getStore().table("RMTTKAJMST").get(0).getString("TTK_STANO"));
        assertEquals("安全措施不全，请补充", server.getStore().find("flowhistory", "operTyp", "04").getString("operContent"));
    }

    @Test
    public void agreeingNeedsTheNextNodesPersonAndTellsThePeopleChosenWhoMarkItRead() throws Exception {
        ticket("T-8", "lisi");
        signIn("lisi", "李四");
        ApprovalActivity agree = operation(detail("T-8", todoNo("T-8")), 0);
        LinearLayout next = (LinearLayout) agree.findViewById(R.id.approval_multinexthandler_lnr);
        // One next-node block is expected, and a submit with no person ticked in it is refused.
        await(() -> next.getChildCount() == 1);
        clickSure(agree);
        assertEquals("请选择批准下一步处理人", ShadowToast.getTextOfLatestToast());
        tick(next, "王五");
        agree.findViewById(R.id.approval_notify).performClick();
        Intent people = shadowOf(agree).getNextStartedActivity();
        assertEquals(SelectPersonActivity.class.getName(), people.getComponent().getClassName());
        // The notify list is chosen through SelectPersonActivity, and its result is fed back under
        // that request's intent.
        shadowOf(agree).receiveResult(people, Activity.RESULT_OK, chosen("zhaoliu", "赵六"));
        clickSure(agree);
        await(agree::isFinishing);
        // The flow moves to the person ticked in the next-node block, and the notified person is
        // stored separately.
        assertEquals("wangwu", flow("T-8").getString("userId"));

        // 赵六 is told: the to-do's only step is 已阅, which closes it
        signIn("zhaoliu", "赵六");
        JSONObject notice = server.getStore().find("flownotice", "userId", "zhaoliu");
        ApprovalDetailActivity_new read = detail("T-8", notice.getString("todoNo"));
        TextView operate = (TextView) read.findViewById(R.id.approval_rightcontainer_operate);
        await(() -> operate.getVisibility() == View.VISIBLE);
        operate.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView steps = (ListView) popup.getContentView().findViewById(R.id.view_bottom_pop_listView);
        // A notice offers a single step, and picking it marks the notice read, so open becomes 0.
        assertEquals(1, steps.getCount());
        pick(0);
        await(read::isFinishing);
        assertEquals("0", server.getStore().find("flownotice", "userId", "zhaoliu").getString("open"));
    }

    @Test
    public void anAddedSignerChosenAmongThePeopleIsWaitedOnWithTheOpinionRequired() throws Exception {
        ticket("T-7", "lisi");
        signIn("lisi", "李四");
        // Position 2 opens the add-signer form, titled 加签.
        ApprovalActivity sign = operation(detail("T-7", todoNo("T-7")), 2);
        assertEquals("加签", ((TextView) sign.findViewById(R.id.titleView)).getText().toString());
        LinearLayout next = (LinearLayout) sign.findViewById(R.id.approval_multinexthandler_lnr);
        // The signer is added through the block's add button and the person picker, not by ticking
        // the listed people.
        next.getChildAt(0).findViewById(R.id.approval_multinext_add).performClick();
        Intent people = shadowOf(sign).getNextStartedActivity();
        shadowOf(sign).receiveResult(people, Activity.RESULT_OK, chosen("wangwu", "王五"));
        clickSure(sign);
        // The opinion check comes after the signer is given.
        assertEquals("请输入处理意见", ShadowToast.getTextOfLatestToast());
        ((EditText) sign.findViewById(R.id.approval_comm)).setText("请王五会签");
        clickSure(sign);
        await(sign::isFinishing);
        JSONObject flow = flow("T-7");
        assertEquals("wangwu", flow.getString("userId"));
        // The flow waits on the added signer with sign 01 at node 02.
        assertEquals("01", flow.getString("sign"));
        assertEquals("02", flow.getString("node"));
    }

    /** A work ticket of 张三's, sent to userId at 审核. */
    private void ticket(String key, String userId) throws Exception {
        // The ticket row starts at status 01 with its key and address wrapped by pair.
        // startWorkFlow is then posted as the starter, with userId as the first handler.
        server.getStore().insert("RMTTKAJMST", new JSONObject(true).fluentPut("TTK_STANO", "01").fluentPut("pgmId", "B1WOM52020")
                .fluentPut("userid", "zhangsan").fluentPut("orgno", "ORG01").fluentPut("TTK_NO", pair(key))
                .fluentPut("TTK_ADR", pair("检修2号磨煤机")));
        post(server, "startWorkFlow", "userId", "zhangsan", "pgmId", "B1WOM52020", "tblNam", "RMTTKAJMST", "pkValue", key,
                "todoUser", userId);
    }

    /** The to-do's detail, as a row of the approval list opens it. */
    private ApprovalDetailActivity_new detail(String key, String todoNo) {
        Intent intent = new Intent(context, ApprovalDetailActivity_new.class).putExtra("righttext", "").putExtra("module", "")
                .putExtra("pgmId", "B1WOM52020").putExtra("tblNam", "RMTTKAJMST").putExtra("pkValue", key)
                .putExtra("currentnode", "审核").putExtra("pgmNam", "工作票").putExtra("toDoListNo", todoNo).putExtra("todo", true);
        return Robolectric.buildActivity(ApprovalDetailActivity_new.class, intent).setup().get();
    }

    /** 操作 → the operation at this position: the approval screen it opens. */
    private ApprovalActivity operation(ApprovalDetailActivity_new detail, int position) throws Exception {
        TextView operate = (TextView) detail.findViewById(R.id.approval_rightcontainer_operate);
        // The operate button becomes visible only after the detail has loaded, so clicking earlier
        // would have no menu to show.
        await(() -> operate.getVisibility() == View.VISIBLE);
        operate.performClick();
        pick(position);
        // The intent the chosen operation started is built into the approval screen and returned.
        return Robolectric.buildActivity(ApprovalActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /**
     * Ticks a person in the first next-node block's list by SelectInfo.name. Every matching row is
     * clicked, so a name that appears twice is clicked twice, and a name with no match clicks
     * nothing.
     */
    private void tick(LinearLayout next, String name) {
        ListView people = (ListView) next.getChildAt(0).findViewById(R.id.approval_multinext_listview);
        for (int i = 0; i < people.getCount(); i++) {
            if (name.equals(((SelectInfo) people.getItemAtPosition(i)).name)) {
                people.performItemClick(null, i, i);
            }
        }
    }

    /** What the person picker hands back for one person. */
    private static Intent chosen(String id, String name) {
        // The three lists are parallel, each with one entry, and the position is given as an empty
        // string.
        return new Intent().putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList(id)))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList(name)))
                .putStringArrayListExtra("positions", new ArrayList<>(Arrays.asList("")));
    }

    /**
     * A depth-first search that returns the first EditText in the tree, or null. For a view that
     * is neither an EditText nor a ViewGroup, the loop never runs.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The approval screen's 确定, once (the screen may stay open, telling what is missing). */
    private static void clickSure(ApprovalActivity screen) {
        screen.findViewById(R.id.right_sure_text).performClick();
        // Idling the main looper runs the work the click posted, so the toast or the finish can be
        // observed right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String todoNo(String key) {
        return flow(key).getString("todoNo");
    }

    private JSONObject flow(String key) {
        // The flow row is looked up by its pkValue, the ticket key.
        return server.getStore().find("flow", "pkValue", key);
    }
}
