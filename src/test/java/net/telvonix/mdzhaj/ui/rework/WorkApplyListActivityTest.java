/*
 * Tests the resumption-of-work application screens. It covers creating one from a stop-work
 * record, its required fields and photo, submitting it into the flow, the verifier's view of it,
 * the verifier's required site-check answer, and search by applicant and date range. apply opens
 * the add screen the way the stop-work detail does: a CeaseWorkInfoBean is serialised to JSON and
 * passed to WorkApplyInfoActivity.jumpWorkApply from a plain Activity, which prefills the form
 * from that record. Form fields are found by tag inside their container, not by id.
 */
package net.telvonix.mdzhaj.ui.rework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.SiteTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.rework.add.WorkApplyAddActivity;
import net.telvonix.mdzhaj.ui.rework.detail.WorkApplyDetailActivity;
import net.telvonix.mdzhaj.ui.rework.list.WorkApplyListActivity;
import net.telvonix.mdzhaj.ui.rework.list.WorkApplyListBean;
import net.telvonix.mdzhaj.ui.rework.search.WorkApplySearchActivity;
import net.telvonix.mdzhaj.ui.rework.search.WorkApplySearchResultActivity;
import net.telvonix.mdzhaj.ui.stopwork.detail.CeaseWorkInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plantserver.FileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkApplyListActivityTest extends SiteTestCase {

    @Test
    public void anApplicationForAStopWorkIsSentForVerificationAndShownToTheVerifier() throws Exception {
        WorkApplyListActivity list = open("MBSEP00009", WorkApplyListActivity.class).get();
        ListView todo = (ListView) list.findViewById(R.id.base_fragment_listview);
        settle();
        // The to-do list must be empty before the application exists, so the count of one later
        // comes from this test.
        assertEquals(0, items(todo).size());

        // as the stop-work detail opens it: 申请复工
        WorkApplyAddActivity add = apply();
        ViewGroup form = (ViewGroup) add.findViewById(R.id.work_apply_add_container);
        // The area is prefilled from the stop-work bean.
        assertEquals("1号机汽机房", ((TextView) form.findViewWithTag("area")).getText().toString());
        ((EditText) form.findViewWithTag("project")).setText("汽机房管道改造");
        ((EditText) form.findViewWithTag("action")).setText("整改完成，具备复工条件");
        // Clicking the IS_JZ field opens a choice, and 是 is picked from it.
        form.findViewWithTag("IS_JZ").performClick();
        pick("是");
        add.findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult selector = shadowOf(add).getNextStartedActivityForResult();
        // One photo is returned from the picker; submitting needs it.
        shadowOf(add).receiveResult(selector.intent, Activity.RESULT_OK, photos("IMG_0201.jpg"));

        // 提交: kept with its photo, then its flow started and sent to 王五 for the site check
        add.findViewById(R.id.right_sure_text).performClick();
        settle();
        List<JSONObject> kept = server.getStore().table("workapply");
        assertEquals(1, kept.size());
        JSONObject apply = kept.get(0);
        String key = apply.getString("workapplyno");
        assertEquals("汽机房管道改造", apply.getString("project"));
        // The picked 是 is kept as isfinishname, and the link to the stop-work record is kept as
        // ceaseworkno.
        assertEquals("是", apply.getString("isfinishname"));
        assertEquals("CW01", apply.getString("ceaseworkno"));
        // The photo is stored under table name HSEFGLMST and the new application's key.
        assertEquals(1, FileEndpoints.listFor(server.getStore(), "HSEFGLMST", key).size());
        // the list was told: the new application waits on its applicant
        assertEquals(1, items(todo).size());
        sendTo(startedScreen(ApprovalActivity.class).get(), "王五");
        // After sending, the state moves to "01|现场验证".
        assertEquals("01|现场验证", server.getStore().find("workapply", "workapplyno", key).getString("state"));

        // 王五 finds it among his to-dos and opens its detail, where only the site check is open
        signIn("wangwu", "王五");
        WorkApplyListActivity his = open("MBSEP00009", WorkApplyListActivity.class).get();
        ListView hisTodo = (ListView) his.findViewById(R.id.base_fragment_listview);
        settle();
        assertEquals(1, items(hisTodo).size());
        hisTodo.performItemClick(null, 1, 0);
        WorkApplyDetailActivity detail = next(his, WorkApplyDetailActivity.class).get();
        settle();
        ViewGroup shown = (ViewGroup) detail.findViewById(R.id.work_apply_detail_container);
        assertEquals("汽机房管道改造", ((TextView) shown.findViewWithTag("project")).getText().toString());
        assertEquals("是", ((TextView) shown.findViewWithTag("IS_JZ")).getText().toString());
        // For the verifier only the IS_YZ site-check field is enabled; project is read-only, and
        // the more menu that carries the operations is shown.
        assertTrue(shown.findViewWithTag("IS_YZ").isEnabled());
        assertEquals(false, shown.findViewWithTag("project").isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.common_rightcontainer_more).getVisibility());
    }

    @Test
    public void theApplicationAndEachStepNeedTheirFields() throws Exception {
        WorkApplyAddActivity add = apply();
        ViewGroup form = (ViewGroup) add.findViewById(R.id.work_apply_add_container);
        add.findViewById(R.id.right_sure_text).performClick();
        // Each submit stops at the first missing part, in this order: project, then reason, then
        // attachment.
        assertEquals("请输入工程项目", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewWithTag("project")).setText("汽机房管道改造");
        add.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请输入复工原因", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewWithTag("action")).setText("整改完成");
        form.findViewWithTag("IS_JZ").performClick();
        // Even with 否 picked, an attachment is still required.
        pick("否");
        add.findViewById(R.id.right_sure_text).performClick();
        assertEquals("请选择附件", ShadowToast.getTextOfLatestToast());
        settle();
        // No addWorkApply request was sent while any check failed.
        assertTrue(server.getRequests("addWorkApply").isEmpty());

        // at the site check, its result is required of the verifier
        server.getStore().insert("workapply", new JSONObject(true).fluentPut("workapplyno", "W9").fluentPut("orgno", "ORG01")
                .fluentPut("createuserid", "zhangsan").fluentPut("state", "01|现场验证").fluentPut("project", "汽机房管道改造"));
        server.getStore().insert("flow", new JSONObject(true).fluentPut("instNo", "F9").fluentPut("tblNam", "HSEFGLMST")
                .fluentPut("pkValue", "W9").fluentPut("status", "running").fluentPut("node", "02").fluentPut("nodeName", "现场验证")
                .fluentPut("userId", "wangwu").fluentPut("todoNo", "T9").fluentPut("starter", "zhangsan"));
        signIn("wangwu", "王五");
        Activity todo = Robolectric.buildActivity(Activity.class).setup().get();
        // The other jumpWorkApply form takes the key, the state code, the creator and the list's
        // class name, and opens the detail screen.
        WorkApplyInfoActivity.jumpWorkApply(todo, "W9", "01", "zhangsan", WorkApplyListActivity.class.getName());
        WorkApplyDetailActivity detail = next(todo, WorkApplyDetailActivity.class).get();
        settle();
        detail.findViewById(R.id.common_rightcontainer_more).performClick();
        pick("同意");
        // 同意 without a site-check answer shows the toast. No request is sent, and the flow stays
        // at node "02".
        assertEquals("请选择是否现场验证", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.getRequests("addWorkApply").isEmpty());
        assertEquals("02", server.getStore().find("flow", "pkValue", "W9").getString("node"));
    }

    @Test
    public void theSearchFindsByApplicantAndDate() throws Exception {
        // W1 is lisi's and inside the searched range. W2 is lisi's but outside it, and W3 is
        // inside it but created by zhangsan. Only W1 passes both filters.
        for (String[] row : new String[][]{{"W1", "lisi", "2024-03-02 10:00:00"}, {"W2", "lisi", "2024-04-10 10:00:00"},
                {"W3", "zhangsan", "2024-03-05 10:00:00"}}) {
            server.getStore().insert("workapply", new JSONObject(true).fluentPut("workapplyno", row[0]).fluentPut("orgno", "ORG01")
                    .fluentPut("createuserid", row[1]).fluentPut("createdate", row[2]).fluentPut("state", "01|现场验证"));
        }
        WorkApplyListActivity list = open("MBSEP00009", WorkApplyListActivity.class).get();
        list.findViewById(R.id.common_rightcontainer_seach).performClick();
        WorkApplySearchActivity search = next(list, WorkApplySearchActivity.class).get();
        search.findViewById(R.id.apply_work_committer).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        // The applicant picker answers with two parallel lists, the user ids and their names.
        shadowOf(search).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("userids", new ArrayList<>(Arrays.asList("lisi")))
                .putStringArrayListExtra("usernames", new ArrayList<>(Arrays.asList("李四"))));
        ((TextView) search.findViewById(R.id.apply_work_startdate)).setText("2024-03-01");
        ((TextView) search.findViewById(R.id.apply_work_enddate)).setText("2024-03-31");
        search.findViewById(R.id.apply_work_search).performClick();
        WorkApplySearchResultActivity found = next(search, WorkApplySearchResultActivity.class).get();
        settle();
        List<?> rows = items((ListView) found.findViewById(R.id.base_fragment_listview));
        assertEquals(1, rows.size());
        assertEquals("W1", ((WorkApplyListBean) rows.get(0)).getWorkapplyno());
    }

    /** The new application as the stop-work detail's 申请复工 opens it. */
    private WorkApplyAddActivity apply() throws Exception {
        // A plain Activity is the caller, so next can read the intent that jumpWorkApply started
        // from it.
        Activity ceaseWork = Robolectric.buildActivity(Activity.class).setup().get();
        CeaseWorkInfoBean cease = new CeaseWorkInfoBean();
        cease.setCeaseworkno("CW01");
        cease.setCeaseworkid("TG-2024-001");
        cease.setArea("1号机汽机房");
        cease.setContractorname("华电检修公司");
        // The form reads the number, area and other fields from this JSON.
        WorkApplyInfoActivity.jumpWorkApply(ceaseWork, JSON.toJSONString(cease));
        WorkApplyAddActivity add = next(ceaseWork, WorkApplyAddActivity.class).get();
        settle();
        return add;
    }
}
