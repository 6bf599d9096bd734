/*
 * Exercises hot-work permits from their list screens through writing, measures and signing,
 * against the test server's store. The first test creates a first-level permit under module
 * MBMEG00012, checks the required-field and unit-before-group rules, adds a measure on
 * SafeOptActivity, submits it to 李四 and then signs in as him to find it waiting. The second seeds
 * a permit already at step 02 for 张三 and checks that the agreeing person is required and that a
 * status changed on the server is refused. The third opens a second-level permit from the own list
 * under MBMEG00013 and saves a changed measure without submitting.
 */
package net.telvonix.mdzhaj.ui.trainbill;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.TrainingTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.workbill.util.SafeOptActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TrainBillTest extends TrainingTestCase {

    @Test
    public void aFirstLevelPermitIsWrittenWithItsMeasuresAndSentToBeSigned() throws Exception {
        // 一级动火票: its list, then 新建 from the header
        TrainBillListActivity list = openModule("MBMEG00012", TrainBillListActivity.class);
        // right_im in the list header opens a new, empty permit form.
        list.findViewById(R.id.right_im).performClick();
        TrainBillStActivity bill = started(TrainBillStActivity.class);
        ListView measures = (ListView) bill.findViewById(R.id.safe_opt_listview);
        // The measure kinds arrive after the form opens, so the adapter may still be null at
        // first; this permit type shows two kinds.
        await(() -> measures.getAdapter() != null && measures.getAdapter().getCount() == 2);

        // nothing is saved while a required field is empty
        View root = bill.findViewById(R.id.trainbill_root_layout);
        bill.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请将必填项填写完整！", ShadowToast.getTextOfLatestToast());
        // The check is on the server side too: not a single saveOrUpdateFir request may have been
        // made.
        assertEquals(0, server.getRequests("saveOrUpdateFir").size());

        ((EditText) root.findViewWithTag("FIR_DSC")).setText("1号机组给水泵出口管道焊接");
        ((EditText) root.findViewWithTag("FIR_ADR")).setText("汽机房0米");
        // the group is chosen within a unit, so the unit first
        while (shadowOf(bill).getNextStartedActivityForResult() != null) {
            // what was started before
        }
        // Activities started earlier were drained just above, so the null check that follows
        // refers only to this click, which must start no picker.
        root.findViewWithTag("CRW_NO").performClick();
        assertEquals("请先选择单位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bill).getNextStartedActivityForResult());
        root.findViewWithTag("PLA_NO").performClick();
        ShadowActivity.IntentForResult pla = shadowOf(bill).getNextStartedActivityForResult();
        // Pickers answer with a value and a name extra; the unit is chosen as D20, named 检修部,
        // which later appears as PLA_NO in the store.
        shadowOf(bill).receiveResult(pla.intent, Activity.RESULT_OK, new Intent().putExtra("value", "D20").putExtra("name", "检修部"));
        root.findViewWithTag("CRW_NO").performClick();
        ShadowActivity.IntentForResult crw = shadowOf(bill).getNextStartedActivityForResult();
        shadowOf(bill).receiveResult(crw.intent, Activity.RESULT_OK, new Intent().putExtra("value", "D20").putExtra("name", "检修部"));
        root.findViewWithTag("FIRPER_ID").performClick();
        ShadowActivity.IntentForResult person = shadowOf(bill).getNextStartedActivityForResult();
        // The person picker answers with two parallel lists, userids and usernames, one entry each
        // here; FIRPER_ID is later checked as zhangsan.
        shadowOf(bill).receiveResult(person.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList("zhangsan")))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList("张三"))));
        ((TextView) root.findViewWithTag("PLANBEG_DTM")).setText("2024-05-20 08:00");
        ((TextView) root.findViewWithTag("PLANEND_DTM")).setText("2024-05-20 18:00");

        // a measure of the first kind, written on its own page
        measures.performItemClick(measures.getChildAt(0), 0, 0);
        // Robolectric only records the started intent, so SafeOptActivity is built by hand from
        // it, and its result intent is handed back to the bill through receiveResult.
        ShadowActivity.IntentForResult safe = shadowOf(bill).getNextStartedActivityForResult();
        SafeOptActivity page = Robolectric.buildActivity(SafeOptActivity.class, safe.intent).setup().get();
        page.findViewById(R.id.safe_opt_add_btn).performClick();
        ViewGroup rowsOf = (ViewGroup) page.findViewById(R.id.safe_opt_container);
        ((EditText) rowsOf.getChildAt(0).findViewById(R.id.safe_opt_item_text)).setText("清除动火点周围易燃物");
        page.findViewById(R.id.right_sure_text).performClick();
        // This delivery is what brings the measure text into the bill; without it the saved permit
        // would have no firesaflin row.
        shadowOf(bill).receiveResult(safe.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());

        // 提交: kept as a draft, then its flow started and sent to 李四 to sign
        bill.findViewById(R.id.right_sure_text).performClick();
        // Submitting starts ApprovalActivity with operation code 10, while signing an existing
        // step in the second test yields 00.
        Intent approval = startedIntent(ApprovalActivity.class);
        assertEquals("10", operation(approval));
        // The first firebill row is taken as the permit just saved; FIR_TYP 7 belongs to this
        // first-level module, whereas the second-level permit seeded below uses 6.
        JSONObject kept = server.getStore().table("firebill").get(0);
        assertEquals("1号机组给水泵出口管道焊接", kept.getString("FIR_DSC"));
        assertEquals("D20", kept.getString("PLA_NO"));
        assertEquals("zhangsan", kept.getString("FIRPER_ID"));
        assertEquals("7", kept.getString("FIR_TYP"));
        // Measures are kept in their own table firesaflin, linked to the permit by FIR_NO.
        assertEquals("清除动火点周围易燃物", server.getStore().findAll("firesaflin", "FIR_NO", kept.getString("FIR_NO")).get(0).getString("SAF_SHT"));
        ApprovalActivity start = Robolectric.buildActivity(ApprovalActivity.class, approval).setup().get();
        // 李四 is ticked as the next signer before the approval is confirmed.
        tick(start, "李四");
        start.findViewById(R.id.right_sure_text).performClick();
        await(start::isFinishing);
        // kept is the row read before the approval, so these checks rely on the store updating
        // that same object in place.
        assertEquals("02", kept.getString("FIR_STA"));
        assertEquals("签发", kept.getString("FIR_STANAM"));

        // 李四 finds it waiting on him
        signIn("lisi", "李四");
        TrainBillListActivity his = openModule("MBMEG00012", TrainBillListActivity.class);
        ListView todo = (ListView) his.findViewById(R.id.train_bill_pager).findViewById(R.id.common_xlistview);
        // The pull list wraps its adapter in a HeaderViewListAdapter, so the typed adapter is
        // unwrapped to read its items.
        TrainBillListAdapter adapter = (TrainBillListAdapter) ((android.widget.HeaderViewListAdapter) todo.getAdapter()).getWrappedAdapter();
        await(() -> adapter.getItem(0) != null);
        assertEquals(1, rows(todo));
        assertEquals("签发", adapter.getItem(0).FIR_STANAM);
        assertFalse(adapter.getItem(0).TODONO.isEmpty());
    }

    @Test
    public void theSignerMustNameTheAgreeingPersonAndSignThePermitAsItStands() throws Exception {
        // new JSONObject(true) keeps insertion order; the permit starts at status 01 and is moved
        // to 02 below to match the flow's node.
        server.getStore().insert("firebill", new JSONObject(true).fluentPut("FIR_NO", "F9").fluentPut("FIR_TYP", "7")
                .fluentPut("FIR_STA", "01").fluentPut("FIR_STANAM", "申请").fluentPut("FIR_DSC", "油箱动火").fluentPut("userid", "zhangsan"));
        // started and sent to 张三 himself as 签发
        server.getStore().insert("flow", new JSONObject(true).fluentPut("instNo", "I9").fluentPut("tblNam", "WOFIREMST")
                .fluentPut("pkValue", "F9").fluentPut("pgmId", "B1WOM51030").fluentPut("status", "running").fluentPut("node", "02")
                .fluentPut("nodeName", "签发").fluentPut("userId", "zhangsan").fluentPut("todoNo", "T9").fluentPut("starter", "zhangsan")
                .fluentPut("startDtm", "2024-05-20 08:00:00").fluentPut("arrivedDtm", "2024-05-20 08:00:00"));
        server.getStore().update("firebill", "FIR_NO", "F9", new JSONObject().fluentPut("FIR_STA", "02"));
        // A bare Activity serves as host for the static launcher, which in turn starts
        // TrainBillStActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrainBillInfoActivity.gotoTrainBillInfo(host, "DH1", "F9", "B1WOM51030", "T9", false, "02");
        TrainBillStActivity bill = started(TrainBillStActivity.class);
        TextView operate = (TextView) bill.findViewById(R.id.right_sure_text);
        // the permit and its operations come in either order: both in before anything is touched
        TextView work = (TextView) bill.findViewById(R.id.trainbill_root_layout).findViewWithTag("FIR_DSC");
        await(() -> "操作".equals(operate.getText().toString()) && operate.getVisibility() == View.VISIBLE
                && "油箱动火".equals(work.getText().toString()));
        View agree = bill.findViewById(R.id.trainbill_root_layout).findViewWithTag("AGREE_CL_ID");
        // At step 02 the agreeing-person field is editable.
        assertEquals(true, agree.isEnabled());

        // 同意 without the agreeing person: refused on the screen, nothing sent
        operate.performClick();
        // pick(0) chooses the first entry of the operate menu, which here is 同意.
        pick(0);
        assertNull(shadowOf(bill).getNextStartedActivity());
        assertEquals(0, server.getRequests("saveFirWithFlow").size());

        // with him, but the permit has meanwhile moved on: the server's refusal is shown
        agree.performClick();
        ShadowActivity.IntentForResult first = shadowOf(bill).getNextStartedActivityForResult();
        // Other activities may have been started while the form loaded, so the queue is skipped
        // until the person picker is reached.
        while (!net.telvonix.mdzhaj.ui.view.SelectPersonActivity.class.getName().equals(first.intent.getComponent().getClassName())) {
            first = shadowOf(bill).getNextStartedActivityForResult();
        }
        shadowOf(bill).receiveResult(first.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList("wangwu")))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList("王五"))));
        // Moving the stored status to 03 makes the stored permit no longer match the screen, so
        // the save with the flow is refused and AGREE_CL_ID stays unset.
        server.getStore().update("firebill", "FIR_NO", "F9", new JSONObject().fluentPut("FIR_STA", "03"));
        operate.performClick();
        pick(0);
        await(() -> "动火票状态已变化，请刷新".equals(toastText()));
        assertEquals(null, server.getStore().find("firebill", "FIR_NO", "F9").getString("AGREE_CL_ID"));
        // The status is put back to 02 so the next attempt can succeed.
        server.getStore().update("firebill", "FIR_NO", "F9", new JSONObject().fluentPut("FIR_STA", "02"));

        // as it stands: the field is saved with the step, then the approval opens
        agree.performClick();
        // The earlier loop already consumed what the form started on load, so the next started
        // activity is the person picker itself.
        ShadowActivity.IntentForResult person = shadowOf(bill).getNextStartedActivityForResult();
        shadowOf(bill).receiveResult(person.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList("wangwu")))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList("王五"))));
        operate.performClick();
        pick(0);
        Intent approval = startedIntent(ApprovalActivity.class);
        assertEquals("00", operation(approval));
        // The agreeing person is written to the permit in the same save as the step, before the
        // approval screen takes over.
        assertEquals("wangwu", server.getStore().find("firebill", "FIR_NO", "F9").getString("AGREE_CL_ID"));
    }

    @Test
    public void aSecondLevelPermitOpensFromTheOwnListAndAChangedMeasureIsSavedAlone() throws Exception {
        // A second-level permit of type 6 owned by zhangsan, with unit D10, whose name the form
        // must resolve.
        server.getStore().insert("firebill", new JSONObject(true).fluentPut("FIR_NO", "F8").fluentPut("FIR_TYP", "6")
                .fluentPut("FIR_STA", "01").fluentPut("FIR_STANAM", "申请").fluentPut("FIR_DSC", "凝汽器人孔门切割")
                .fluentPut("FIR_ADR", "2号机凝汽器").fluentPut("PLA_NO", "D10").fluentPut("userid", "zhangsan"));
        // One kept measure of kind 62, expected to appear under the second measure kind of the
        // form.
        server.getStore().insert("firesaflin", new JSONObject(true).fluentPut("SAF_NO", "S1").fluentPut("FIR_NO", "F8")
                .fluentPut("TTKTYP_NO", "62").fluentPut("SAF_SHT", "配备灭火器两具"));

        // 二级动火票, 我新建的
        TrainBillListActivity list = openModule("MBMEG00013", TrainBillListActivity.class);
        ((android.support.v4.view.ViewPager) list.findViewById(R.id.train_bill_pager)).setCurrentItem(2);
        // Paging to another tab triggers a second list request, and both must finish before the
        // fragments are searched.
        await(() -> server.getRequests("getTrainBillList").size() == 2);
        ListView mine = null;
        for (android.support.v4.app.Fragment page : list.getSupportFragmentManager().getFragments()) {
            // The own list is found by its queryTyp argument 01 rather than by the fragment's
            // position.
            if ("01".equals(page.getArguments().getString("queryTyp"))) {
                mine = (ListView) page.getView().findViewById(R.id.common_xlistview);
            }
        }
        // The loop variable is reassigned, so it is copied into a final local for the lambda.
        ListView own = mine;
        await(() -> ((TrainBillListAdapter) ((android.widget.HeaderViewListAdapter) own.getAdapter()).getWrappedAdapter()).getItem(0) != null);
        // Position 1 is used because position 0 of the wrapped list is its header.
        own.performItemClick(null, 1, 1);
        TrainBillNdActivity bill = started(TrainBillNdActivity.class);
        View root = bill.findViewById(R.id.trainbill_root_layout);
        // The form loads asynchronously; once D10 shows as 运行部, the other fields are filled too.
        await(() -> "运行部".equals(((TextView) root.findViewWithTag("PLA_NO")).getText().toString()));
        assertEquals("凝汽器人孔门切割", ((TextView) root.findViewWithTag("FIR_DSC")).getText().toString());
        // The second-level form labels the signer as 单位动火签发人.
        assertEquals("单位动火签发人", ((TextView) bill.findViewById(R.id.agree_dl_label_text)).getText().toString());

        // the kept measure shows under its kind; another is added there and saved at once
        ListView measures = (ListView) bill.findViewById(R.id.safe_opt_listview);
        await(() -> measures.getAdapter().getCount() == 2);
        measures.performItemClick(measures.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult safe = shadowOf(bill).getNextStartedActivityForResult();
        while (!SafeOptActivity.class.getName().equals(safe.intent.getComponent().getClassName())) {
            safe = shadowOf(bill).getNextStartedActivityForResult();
        }
        SafeOptActivity page = Robolectric.buildActivity(SafeOptActivity.class, safe.intent).setup().get();
        ViewGroup lines = (ViewGroup) page.findViewById(R.id.safe_opt_container);
        // The measure page opens with the kept measure already in its first line.
        assertEquals("配备灭火器两具", ((EditText) lines.getChildAt(0).findViewById(R.id.safe_opt_item_text)).getText().toString());
        page.findViewById(R.id.safe_opt_add_btn).performClick();
        ((EditText) lines.getChildAt(1).findViewById(R.id.safe_opt_item_text)).setText("设专人监护");
        page.findViewById(R.id.right_sure_text).performClick();
        shadowOf(bill).receiveResult(safe.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // The measures are saved as soon as the measure page returns, with no submit; the permit's
        // own fields stay as they were.
        await(() -> server.getStore().findAll("firesaflin", "FIR_NO", "F8").size() == 2);
        assertEquals("凝汽器人孔门切割", server.getStore().find("firebill", "FIR_NO", "F8").getString("FIR_DSC"));
    }
}
